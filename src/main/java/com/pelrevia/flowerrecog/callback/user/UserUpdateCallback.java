/*
 * Single-method listener handed the updated UserBean, with no request start or finish hooks.
 */
package com.pelrevia.flowerrecog.callback.user;

import com.pelrevia.flowerrecog.bean.UserBean;

public interface UserUpdateCallback {
    void onUserUpdated(UserBean data);
}
