package com.pelrevia.flowerrecog.api.user;

//第三账户登陆api

public interface ThirdPartyLoginApi {
    /**
     * 第三方账户登录接口
     * @param userPhone
     * @param accessToken
     * @param outerAccount
     * @param userNickName
     * @param userHeadImageUrl
     * @param userSex */

    void thirdPartyLogin(String userPhone, String accessToken, String outerAccount, String userNickName, String userHeadImageUrl, String userSex, ThirdPartyLoginApiImpl.LoginCallback callback);
}
