package com.pelrevia.flowerrecog.presenter.user;

public interface AccountPresenter {
    void loginByCode(String id, String hashId, String token, String userFid, String type, String header, String isMain);
    void loadUser(String userId);
}
