/*
 * Presenter that implements both RecogApiImpl callback interfaces it passes itself to. It receives
 * a result list in onSuccess and an error code with the raw response in onResult. Both recognize
 * and requestHelp start the view's loading state before calling the API.
 */
package com.pelrevia.flowerrecog.presenter.recog;

import com.pelrevia.flowerrecog.api.recog.RecogApi;
import com.pelrevia.flowerrecog.api.recog.RecogApiImpl;
import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.callback.recog.RecogResultCallback;

import java.util.List;

public class RecogPresenterImpl implements RecogApiImpl.RecogNoResultCallback, RecogApiImpl.RecogResultsCallback, RecogPresenter {

    private RecogResultCallback view;
    private RecogApi api;

    public RecogPresenterImpl(RecogResultCallback view) {
        this.view = view;
        api = new RecogApiImpl(view);
    }

    @Override
    public void recognize(String imageData, String cameraType) {
        view.onRequestStart();
        api.recog(imageData, cameraType, this);
    }

    @Override
    public void requestHelp(String recogId) {
        view.onRequestStart();
        api.getNoRecoged(recogId, this);
    }

    /**
     * The loading state ends before the result list is handed to the view.
     */
    @Override
    public void onSuccess(List<RecogResultBean> result) {
        view.onRequestFinish();
        view.onResults(result);
    }

    /**
     * Only the exact code "200" counts as success, so a null or any other code goes to
     * onHelpRequestFailed. Both branches pass on the response's message, and unlike onSuccess
     * neither ends the loading state.
     */
    @Override
    public void onResult(String errorCode, Response body) {
        if ("200".equals(errorCode)) {
            view.onHelpRequested(String.valueOf(body.getErrMsg()));
        } else {
            view.onHelpRequestFailed(String.valueOf(body.getErrMsg()));
        }
    }
}
