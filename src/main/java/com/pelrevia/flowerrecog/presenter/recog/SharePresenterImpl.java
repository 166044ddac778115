/*
 * Presenter that starts the view's loading state and asks RecogApiImpl for the share pictures of a
 * recogId. As its own SharePicsCallback, it ends the loading state before passing the list to the
 * view.
 */
package com.pelrevia.flowerrecog.presenter.recog;

import com.pelrevia.flowerrecog.api.recog.RecogApi;
import com.pelrevia.flowerrecog.api.recog.RecogApiImpl;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.callback.recog.SharePicCallback;

import java.util.List;

public class SharePresenterImpl implements RecogApiImpl.SharePicsCallback, ShareCallback {

    private SharePicCallback view;
    private RecogApi api;

    public SharePresenterImpl(SharePicCallback view) {
        this.view = view;
        api = new RecogApiImpl(view);
    }

    @Override
    public void loadSharePics(String recogId) {
        view.onRequestStart();
        api.getSharePics(recogId, this);
    }

    /**
     * onRequestFinish comes first, so the view leaves the loading state before it receives the
     * pictures.
     */
    @Override
    public void onSuccess(List<RecogSharePicBean> data) {
        view.onRequestFinish();
        view.onSharePicsLoaded(data);
    }
}
