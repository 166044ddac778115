/*
 * Presenter that submits feedback through FeedbackApiImpl and, as its own FeedbackCallback, ends
 * the loading state and tells the view the feedback was submitted.
 */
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
    public void submitFeedback(String feedContent, String feedType) {
        view.onRequestStart();
        api.submitFeedback(feedContent, feedType, this);
    }

    /**
     * No data comes back, so success alone is reported, after the loading state ends.
     */
    @Override
    public void onSuccess() {
        view.onRequestFinish();
        view.onFeedbackSubmitted();
    }

    @Override
    public void onFailure(String errorMsg) {

    }
}
