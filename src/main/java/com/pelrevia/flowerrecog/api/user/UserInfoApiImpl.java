/*
 * Sends a profile update as a form POST and parses the reply into a UserBean; the update carries
 * the id, nickname, avatar URL, gender type and signature. Only a Response whose error code is
 * "200" reaches UpdateCallback.onSuccess. Otherwise the server's error message is shown as a
 * toast.
 */
package com.pelrevia.flowerrecog.api.user;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.http.TypedResponseCallback;

import java.util.HashMap;
import java.util.Map;

/** 用户信息网络api实现 */

public class UserInfoApiImpl implements UserInfoApi {

    private Object host;

    public  UserInfoApiImpl(Object host) {
        this.host = host;
    }

    //修改/更新用户信息
    @Override
    public void updateUserInfo(String id, String nick, String headImage, String genderType, String signature, final  UpdateCallback callback){
        // Every argument is forwarded as given; a null argument goes in as a null map value.
        Map<String,String> params =new HashMap<>();
        params.put("Id", id);
        params.put("Nick", nick);
        params.put("HeadImage", headImage);
        params.put("GenderType",genderType);
        params.put("Signature",signature);
        HttpClient.getInstance().postForm(host,"https://recog.greenleaf.example/api/UserInfo/UpdateUserInfoAsync" ,params, new TypedResponseCallback<UserBean>(new TypedResponseCallback.TypedListener<UserBean>() {
            @Override
            public void onResult(String code, Response response, UserBean data) {
                if (callback != null) {
                    // This is the same check as the third-party login: it reads the code from the
                    // Response object, not from the code parameter. With a null callback the reply
                    // is dropped without any toast.
                    if (!"200".equals(response.getErrCode())) {
                        AppUtil.showToast(response.getErrMsg());
                    } else {
                        callback.onSuccess(data);
                    }
                }
            }
        }, UserBean.class));
    }


    public interface UpdateCallback {
        void onSuccess(UserBean userBean);
        void onFailure(String errorMsg, Exception e);
    }
}
