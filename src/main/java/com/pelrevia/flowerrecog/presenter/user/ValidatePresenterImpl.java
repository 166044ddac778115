package com.pelrevia.flowerrecog.presenter.user;

import com.pelrevia.flowerrecog.api.user.FeedbackApi;
import com.pelrevia.flowerrecog.api.user.FeedbackApiImpl;
import com.pelrevia.flowerrecog.callback.user.UserActionCallback;

public class ValidatePresenterImpl implements FeedbackApiImpl.FeedbackCallback, ValidatePresenter {
    private UserActionCallback view;
    private FeedbackApi api;

    public ValidatePresenterImpl(UserActionCallback view) {
        this.view = view;
        api = new FeedbackApiImpl(view);
    }

    @Override
    public void validate(String about, String content) {
        view.onRequestStart();
        api.submitFeedback(about, content, this);
    }

    @Override
    public void onSuccess() {
        view.onRequestFinish();
        view.onFeedbackSubmitted();
    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
