package com.pelrevia.flowerrecog.presenter.recog;

public interface RecogResultCallback {
    void onResult(String name);
}
