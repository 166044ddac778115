/*
 * Provides login and user lookup as form POSTs whose replies are parsed into a UserBean and passed
 * to UserCallback.onSuccess. Neither method looks at the result code, so the callback also runs
 * for error replies with whatever data the parser produced.
 */
package com.pelrevia.flowerrecog.api.user;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.http.TypedResponseCallback;

import java.util.HashMap;
import java.util.Map;

//用户api实现类

public class UserApiImpl implements UserApi {
    private Object host;

    public UserApiImpl(Object host) {
        this.host = host;
    }

    @Override
    public void login(String loginType, String phone, String accessToken, String signature, String genderType, String headImage, String nick, final UserCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("LoginType", loginType);
        params.put("Nick", nick);
        params.put("HeadImage", headImage);
        params.put("GenderType", genderType);
        params.put("AccessToken", accessToken);
        params.put("Phone", phone);
        // UAgent is not taken from the arguments; it is filled from AppUtil.getSystemInfo() on
        // each call.
        params.put("UAgent", AppUtil.getSystemInfo());
        params.put("Signature", "");
        HttpClient.getInstance().postForm(host, "https://recog.greenleaf.example/api/UserInfo/Login", params, new TypedResponseCallback<UserBean>(new TypedResponseCallback.TypedListener<UserBean>() {
            @Override
            public void onResult(String code, Response response, UserBean data) {
                // A null callback means the parsed UserBean is simply dropped.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        }, UserBean.class));
    }

    @Override
    public void getUserInfo(String userId, final UserCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Only UserId is sent. The reply goes through the same UserBean parsing and unfiltered
        // callback as login.
        params.put("UserId", userId);
        HttpClient.getInstance().postForm(host, "", params, new TypedResponseCallback<UserBean>(new TypedResponseCallback.TypedListener<UserBean>() {
            @Override
            public void onResult(String code, Response response, UserBean data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        }, UserBean.class));
    }


    public interface UserCallback {
        void onSuccess(UserBean userBean);
    }
}
