package com.pelrevia.flowerrecog.presenter.recog;

public interface RecogPresenter {
    void recognize(String path, String prob);
    void requestHelp(String recogId);
}
