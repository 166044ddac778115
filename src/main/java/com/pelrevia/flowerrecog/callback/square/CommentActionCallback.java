/*
 * Reports a posted comment's success or failure, each carrying a summary string.
 */
package com.pelrevia.flowerrecog.callback.square;

import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface CommentActionCallback extends BaseCallback{
    void onCommentPosted(String summary);
    void onCommentFailed(String summary);
}
