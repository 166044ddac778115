/*
 * Contract for logging in with account and profile details, and for loading a user by id.
 */
package com.pelrevia.flowerrecog.presenter.user;

public interface AccountPresenter {
    void login(String loginType, String phone, String accessToken, String signature, String genderType, String headImage, String nick);
    void loadUser(String userId);
}
