/*
 * Contract for submitting feedback text together with a feedback type.
 */
package com.pelrevia.flowerrecog.presenter.user;

public interface ValidatePresenter {
    void submitFeedback(String feedContent, String feedType);
}
