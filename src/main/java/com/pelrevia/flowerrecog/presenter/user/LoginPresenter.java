package com.pelrevia.flowerrecog.presenter.user;

public interface LoginPresenter {
    void login(String type, String username, String nickName, String userImg, String sign);
}
