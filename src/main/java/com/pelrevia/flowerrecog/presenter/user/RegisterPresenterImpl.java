package com.pelrevia.flowerrecog.presenter.user;

import com.pelrevia.flowerrecog.api.user.ThirdPartyLoginApi;
import com.pelrevia.flowerrecog.api.user.ThirdPartyLoginApiImpl;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.user.UserUpdateCallback;

public class RegisterPresenterImpl implements RegisterPresenter {

    UserUpdateCallback view;
    ThirdPartyLoginApi api;

    public RegisterPresenterImpl(UserUpdateCallback view) {
        this.view = view;
        api = new ThirdPartyLoginApiImpl(view);
    }

    @Override
    public void register(String id, String hashId, String token, String userFid, String flag, String ip) {
        api.thirdPartyLogin(id, hashId, token, userFid, flag, ip, new ThirdPartyLoginApiImpl.LoginCallback() {
            @Override
            public void onSuccess(UserBean bean) {
                if (bean != null) {
                    view.onUserUpdated(bean);
                }
            }

            @Override
            public void onFailure(String msg, Exception e) {
            }
        });
    }
}
