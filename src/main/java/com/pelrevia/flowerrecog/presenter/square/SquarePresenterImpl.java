/*
 * Presenter that loads pages of square items through SocialApiImpl and, as its own
 * OnSquaresLoadedListener, ends the loading state and hands each page to the view.
 */
package com.pelrevia.flowerrecog.presenter.square;

import com.pelrevia.flowerrecog.api.social.SocialApi;
import com.pelrevia.flowerrecog.api.social.SocialApiImpl;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.callback.square.SquareListCallback;

import java.util.List;

public class SquarePresenterImpl implements SocialApiImpl.OnSquaresLoadedListener, SquarePresenter {
    private SquareListCallback view;
    private SocialApi api;

    public SquarePresenterImpl(SquareListCallback view) {
        this.view = view;
        api = new SocialApiImpl(view);
    }

    /**
     * Page numbers of 1 or less, such as 0 or 1, show the loading state. Page 2 and later load
     * without it, though onLoaded still calls onRequestFinish.
     */
    @Override
    public void loadSquares(String baseUrl, String type, int page) {
        // The loading state is shown only for the first page
        if (page <= 1) {
            view.onRequestStart();
        }
        api.loadSquares(baseUrl, type, page, this);
    }

    @Override
    public void onLoaded(List<RecogniseFlowerSquareBean> squares) {
        view.onRequestFinish();
        view.onSquaresLoaded(squares);
    }

    @Override
    public void onError(String message) {
    }
}
