/*
 * Presenter for login and user lookup through UserApiImpl, using a fresh anonymous callback per
 * request. Both paths give a non-null UserBean to the view and then ask it to clear the saved
 * phone and code. Only login toggles the loading state and reports a null bean.
 */
package com.pelrevia.flowerrecog.presenter.user;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.api.user.UserApi;
import com.pelrevia.flowerrecog.api.user.UserApiImpl;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.user.UserCallback;
import com.pelrevia.flowerrecog.util.AppUtil;

public class AccountPresenterImpl implements AccountPresenter {
    private UserCallback view;
    private UserApi api;

    public AccountPresenterImpl(UserCallback callback) {
        this.view = callback;
        api = new UserApiImpl(view);
    }

    @Override
    public void login(String loginType, String phone, String accessToken, String signature, String genderType, String headImage, String nick) {
        view.onRequestStart();
        // All seven arguments are forwarded unchanged and in the same order.
        api.login(loginType, phone, accessToken, signature, genderType, headImage, nick, new UserApiImpl.UserCallback() {
            @Override
            public void onSuccess(UserBean bean) {
                view.onRequestFinish();
                // A null bean counts as a failed login and is shown as a long toast from a string
                // resource, not through the view.
                if (bean != null) {
                    view.onUserLoaded(bean);
                    view.clearSavedPhoneAndCode();
                } else {
                    AppUtil.showLongToast(AppUtil.getString(R.string.text_login_failure));
                }
            }
        });
    }

    @Override
    public void loadUser(String userId) {
        // No loading state is shown here, and a null bean is ignored without any message.
        api.getUserInfo(userId, new UserApiImpl.UserCallback() {
            @Override
            public void onSuccess(UserBean bean) {
                if (bean != null) {
                    view.onUserLoaded(bean);
                    view.clearSavedPhoneAndCode();
                }
            }
        });
    }
}
