package com.pelrevia.flowerrecog.presenter.user;

public interface ValidatePresenter {
    void validate(String about, String content);
}
