/*
 * Contract for registering a user from a phone number, an access token, an outer account and
 * profile fields.
 */
package com.pelrevia.flowerrecog.presenter.user;

public interface RegisterPresenter {
    void register(String userPhone, String accessToken, String outerAccount, String userNickName, String userHeadImageUrl, String userSex);
}
