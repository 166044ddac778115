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
    public void loginByCode(String id, String hashId, String token, String userFid, String type, String header, String isMain) {
        view.onRequestStart();
        api.login(id, hashId, token, userFid, type, header, isMain, new UserApiImpl.UserCallback() {
            @Override
            public void onSuccess(UserBean bean) {
                view.onRequestFinish();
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
    public void loadUser(String token) {
        api.getUserInfo(token, new UserApiImpl.UserCallback() {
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
