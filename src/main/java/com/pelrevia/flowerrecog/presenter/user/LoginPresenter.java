/*
 * Contract for updating a user's nick, head image, gender type and signature by id.
 */
package com.pelrevia.flowerrecog.presenter.user;

public interface LoginPresenter {
    void updateUserInfo(String id, String nick, String headImage, String genderType, String signature);
}
