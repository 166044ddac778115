/*
 * Profile of a logged-in user, with every field kept as a string, including the numeric codes for
 * gender and login type. LoginPrefs.saveUser copies all seven fields into preferences, one key
 * each.
 */
package com.pelrevia.flowerrecog.bean;

public class UserBean {
    private String Id;          // 用户id
    private String Nick;        // 昵称
    private String HeadImage;   // 头像
    /**
     * Stored as a string, so checking for male means comparing with "1" as text, not with the
     * number 1.
     */
    private String GenderType;  // 性别 1 男 2 女
    private String Signature;   // 签名
    private String Phone;       // 手机号
    /**
     * A string code as well, compared as text in the same way as GenderType.
     */
    private String LoginType;   // 1 手机 2 微信

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getNick() {
        return Nick;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getGenderType() {
        return GenderType;
    }

    public void setGenderType(String genderType) {
        GenderType = genderType;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String signature) {
        Signature = signature;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getLoginType() {
        return LoginType;
    }

    public void setLoginType(String loginType) {
        LoginType = loginType;
    }
}
