/*
 * Presenter that loads comment pages through SocialApiImpl and, as its own
 * OnCommentsLoadedListener, passes each loaded page to the view after ending the loading state.
 */
package com.pelrevia.flowerrecog.presenter.square;

import com.pelrevia.flowerrecog.api.social.SocialApi;
import com.pelrevia.flowerrecog.api.social.SocialApiImpl;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerCommentBean;
import com.pelrevia.flowerrecog.callback.square.CommentListCallback;

import java.util.List;

public class CommentListPresenterImpl implements SocialApiImpl.OnCommentsLoadedListener, CommentListPresenter {
    private CommentListCallback view;
    private SocialApi api;

    public CommentListPresenterImpl(CommentListCallback view) {
        this.view = view;
        api = new SocialApiImpl(view);
    }

    /**
     * Worked case: page 0 or 1 shows the loading state and page 2 does not. onLoaded still calls
     * onRequestFinish for every page either way.
     */
    @Override
    public void loadComments(String recogId, int page) {
        // The loading state is shown only for the first page
        if (page <= 1) {
            view.onRequestStart();
        }
        api.loadComments(recogId, page, this);
    }

    @Override
    public void onLoaded(List<RecogniseFlowerCommentBean> comments) {
        view.onRequestFinish();
        view.onCommentsLoaded(comments);
    }
}
