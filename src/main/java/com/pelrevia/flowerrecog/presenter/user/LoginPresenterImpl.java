/*
 * Presenter that sends a profile update through UserInfoApiImpl and forwards the returned UserBean
 * to the view, with no loading state shown.
 */
package com.pelrevia.flowerrecog.presenter.user;

import com.pelrevia.flowerrecog.api.user.UserInfoApi;
import com.pelrevia.flowerrecog.api.user.UserInfoApiImpl;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.user.UserInfoCallback;

public class LoginPresenterImpl implements LoginPresenter {
    private UserInfoCallback view;
    private UserInfoApi api;

    public LoginPresenterImpl(UserInfoCallback view) {
        this.view = view;
        api = new UserInfoApiImpl(view);
    }
    
    @Override
    public void updateUserInfo(String id, String nick, String headImage, String genderType ,String signature) {
        // Arguments keep the order they were received in. The anonymous UpdateCallback gives the
        // returned bean to onUserInfo without a null check.
        api.updateUserInfo(id, nick, headImage, genderType, signature, new UserInfoApiImpl.UpdateCallback() {
            @Override
            public void onSuccess(UserBean data) {
                view.onUserInfo(data);
            }

            @Override
            public void onFailure(String errorMsg, Exception e) {

            }
        });
    }
}
