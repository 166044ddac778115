/*
 * Stores the logged-in user's profile in a private preferences file, one string key per field.
 * saveUser writes a whole UserBean at login, the getters read single fields back, and a few
 * setters update edited fields afterwards. clear empties the file, after which every getter
 * returns an empty string.
 */
package com.pelrevia.flowerrecog.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelrevia.flowerrecog.bean.UserBean;

/**
 * 登录用户信息
 */
public class LoginPrefs {
    /**
     * This file name is separate from the one SharedPrefsHelper uses, so clear affects only these
     * keys.
     */
    private static final String PREFS_NAME = "login_user";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NICK_NAME = "nick_name";
    private static final String KEY_HEAD_IMAGE = "head_image";
    private static final String KEY_USER_SEX = "user_sex";
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_PHONE = "phone";

    private final SharedPreferences prefs;

    public LoginPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Uses one editor and one apply, so all seven values land together; apply writes to disk in
     * the background. A null field from the bean is put as null, which removes that key.
     */
    public void saveUser(UserBean user) {
        prefs.edit()
                .putString(KEY_USER_ID, user.getId())
                .putString(KEY_NICK_NAME, user.getNick())
                .putString(KEY_HEAD_IMAGE, user.getHeadImage())
                .putString(KEY_USER_SEX, user.getGenderType())
                .putString(KEY_SIGNATURE, user.getSignature())
                .putString(KEY_LOGIN_TYPE, user.getLoginType())
                .putString(KEY_PHONE, user.getPhone())
                .apply();
    }

    /**
     * Returns "" instead of null both when the key is missing and when a null value is stored, so
     * callers can compare without null checks.
     */
    private String get(String key) {
        String value = prefs.getString(key, "");
        return value == null ? "" : value;
    }

    /**
     * Updates a single field and saves it asynchronously with apply.
     */
    private void set(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getUserId() {
        return get(KEY_USER_ID);
    }

    public String getNickName() {
        return get(KEY_NICK_NAME);
    }

    public void setNickName(String nickName) {
        set(KEY_NICK_NAME, nickName);
    }

    public String getHeadImageUrl() {
        return get(KEY_HEAD_IMAGE);
    }

    public void setHeadImageUrl(String headImageUrl) {
        set(KEY_HEAD_IMAGE, headImageUrl);
    }

    public String getUserSex() {
        return get(KEY_USER_SEX);
    }

    public void setUserSex(String sex) {
        set(KEY_USER_SEX, sex);
    }

    public String getSignature() {
        return get(KEY_SIGNATURE);
    }

    public void setSignature(String signature) {
        set(KEY_SIGNATURE, signature);
    }

    public String getLoginType() {
        return get(KEY_LOGIN_TYPE);
    }

    /**
     * Removes every key in this file, which drops the stored login; the getters then return "".
     */
    public void clear() {
        prefs.edit().clear().apply();
    }
}
