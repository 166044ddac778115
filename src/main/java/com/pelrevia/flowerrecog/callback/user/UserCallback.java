/*
 * Delivers a loaded UserBean and a separate clearing hook, alongside the start and finish hooks of
 * BaseCallback.
 */
package com.pelrevia.flowerrecog.callback.user;

import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface UserCallback extends BaseCallback{
    void onUserLoaded(UserBean user);
    void clearSavedPhoneAndCode();//获取到用户后, 移除保存的手机号和验证码
}
