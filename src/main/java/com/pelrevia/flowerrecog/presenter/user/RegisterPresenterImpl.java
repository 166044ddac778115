/*
 * Presenter whose register call performs a third-party login through ThirdPartyLoginApiImpl and
 * reports any non-null UserBean to the view as updated.
 */
package com.pelrevia.flowerrecog.presenter.user;

import com.pelrevia.flowerrecog.api.user.ThirdPartyLoginApi;
import com.pelrevia.flowerrecog.api.user.ThirdPartyLoginApiImpl;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.user.UserUpdateCallback;

public class RegisterPresenterImpl implements RegisterPresenter {

    /**
     * These are package-private fields set once in the constructor, and the view is also passed
     * into the API object.
     */
    UserUpdateCallback view;
    ThirdPartyLoginApi api;

    public RegisterPresenterImpl(UserUpdateCallback view) {
        this.view = view;
        api = new ThirdPartyLoginApiImpl(view);
    }

    @Override
    public void register(String userPhone, String accessToken, String outerAccount, String userNickName, String userHeadImageUrl, String userSex) {
        // The parameter names differ from the API call's, but the order is kept, so all six values
        // pass through as given. A null bean produces no call on the view.
        api.thirdPartyLogin(userPhone, accessToken, outerAccount, userNickName, userHeadImageUrl, userSex, new ThirdPartyLoginApiImpl.LoginCallback() {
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
