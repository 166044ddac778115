package com.pelrevia.flowerrecog.callback.square;

import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface CommentActionCallback extends BaseCallback{
    void onLikeResult(String summary);
    void onCommentResult(String summary);
}
