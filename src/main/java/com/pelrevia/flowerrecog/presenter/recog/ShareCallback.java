package com.pelrevia.flowerrecog.presenter.recog;

public interface ShareCallback {
    void onError(String errorMsg);
}
