/*
 * Submits a login through an external account as a form POST and parses the reply into a UserBean.
 * The form carries the phone, access token, outer account id, nickname, avatar URL and sex. When
 * the error code in the Response is "200", the UserBean goes to LoginCallback.onSuccess; any other
 * code shows the error message as a toast.
 */
package com.pelrevia.flowerrecog.api.user;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.http.TypedResponseCallback;

import java.util.HashMap;
import java.util.Map;

//第三账户登陆Api实现类

public class ThirdPartyLoginApiImpl implements ThirdPartyLoginApi{
    private Object host;

    public ThirdPartyLoginApiImpl(Object host) {
        this.host = host;
    }

    @Override
    public void thirdPartyLogin(String userPhone, String accessToken, String outerAccount, String userNickName, String userHeadImageUrl, String userSex, final LoginCallback callback){
        // Each argument goes in under its own capitalised key. HashMap accepts null values, so a
        // null argument is stored as a null entry.
        Map<String, String> params = new HashMap<>();
        params.put("UserPhone", userPhone);
        params.put("AccessToken", accessToken);
        params.put("OuterAccount", outerAccount);
        params.put("UserNickName", userNickName);
        params.put("UserHeadImageUrl", userHeadImageUrl);
        params.put("UserSex", userSex);
        HttpClient.getInstance().postForm(host, "", params, new TypedResponseCallback<UserBean>(new TypedResponseCallback.TypedListener<UserBean>() {
            @Override
            public void onResult(String code, Response response, UserBean data){
                if (callback != null) {
                    // The test reads response.getErrCode() rather than the code parameter, so a
                    // null response here would throw a NullPointerException. With a null callback
                    // the reply is dropped with no toast.
                    if (!"200".equals(response.getErrCode())) {
                        AppUtil.showToast(response.getErrMsg());
                    } else {
                        callback.onSuccess(data);
                    }
                }
            }
        }, UserBean.class));
    }



    public interface LoginCallback {
        void onSuccess(UserBean userBean);

        void onFailure(String errorMsg, Exception e);
    }
}
