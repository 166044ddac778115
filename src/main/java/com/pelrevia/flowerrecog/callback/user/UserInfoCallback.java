/*
 * Single-method listener that receives user info; it does not extend BaseCallback.
 */
package com.pelrevia.flowerrecog.callback.user;

import com.pelrevia.flowerrecog.bean.UserBean;

public interface UserInfoCallback{
    void onUserInfo(UserBean data);
}
