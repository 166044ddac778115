package com.pelrevia.flowerrecog.api.user;

//用户api接口

public interface UserApi {
    /**
     * 登录接口
     *
     * @param loginType   登陆类型
     * @param phone       手机号
     * @param accessToken 验证码
     * @param signature   签名
     * @param genderType  性别
     * @param headImage   头像地址
     * @param nick        用户昵称 */

    void login(String loginType, String phone, String accessToken, String signature, String genderType, String headImage, String nick, UserApiImpl.UserCallback callback);


    /**
     * 根据userId获取用户信息
     * @param userId
     */

    void getUserInfo(String userId,UserApiImpl.UserCallback callback);
}
