/*
 * Presenter that posts a comment through SocialApiImpl and, as its own OnCommentAddedListener,
 * turns the returned code into a success or failure report to the view.
 */
package com.pelrevia.flowerrecog.presenter.square;

import com.pelrevia.flowerrecog.api.social.SocialApi;
import com.pelrevia.flowerrecog.api.social.SocialApiImpl;
import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.callback.square.CommentActionCallback;

public class CommentPresenterImpl implements SocialApiImpl.OnCommentAddedListener, CommentPresenter {
    private CommentActionCallback view;
    private SocialApi api;

    public CommentPresenterImpl(CommentActionCallback view) {
        this.view = view;
        api = new SocialApiImpl(view);
    }

    @Override
    public void addComment(String recogId, String content) {
        view.onRequestStart();
        api.addComment(recogId, content, this);
    }

    @Override
    public void onResult(String errorCode, Response body) {
        // The loading state ends before the code is checked, so it also ends on failure. Only
        // "200" counts as success, and the response's message goes to the view in both branches.
        view.onRequestFinish();
        if ("200".equals(errorCode)) {
            view.onCommentPosted(String.valueOf(body.getErrMsg()));
        } else {
            view.onCommentFailed(String.valueOf(body.getErrMsg()));
        }
    }
}
