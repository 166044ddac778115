/*
 * Receives a loaded list of comment beans from the square package, with BaseCallback's request
 * start and finish hooks.
 */
package com.pelrevia.flowerrecog.callback.square;

import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerCommentBean;
import com.pelrevia.flowerrecog.callback.BaseCallback;

import java.util.List;

public interface CommentListCallback extends BaseCallback {
    void onCommentsLoaded(List<RecogniseFlowerCommentBean> data);
}
