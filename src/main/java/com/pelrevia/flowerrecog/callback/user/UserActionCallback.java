/*
 * Signals a successful feedback submission on top of BaseCallback's request hooks.
 */
package com.pelrevia.flowerrecog.callback.user;

import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface UserActionCallback extends BaseCallback{
    void onFeedbackSubmitted();//反馈提交成功
}
