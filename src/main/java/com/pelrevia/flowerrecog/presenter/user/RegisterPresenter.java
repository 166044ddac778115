package com.pelrevia.flowerrecog.presenter.user;

public interface RegisterPresenter {
    void register(String userId, String token, String hashId, String nickName, String headImg, String signature);
}
