package com.pelrevia.flowerrecog.api.user;

//用户信息api接口

public interface UserInfoApi {
    /**
     * * 修改/更新用户信息
     *
     * @param id         用户Id
     * @param nick       用户昵称
     * @param headImage  头像地址
     * @param genderType 性别
     * @param signature  用户签名 */

    void updateUserInfo(String id, String nick, String headImage, String genderType, String signature, UserInfoApiImpl.UpdateCallback callback);


}
