/*
 * Presenter that, on confirmResult, starts the view's loading state and calls getThisFlower with
 * the recogId, receiving the reply itself through ThisFlowerCallback.
 */
package com.pelrevia.flowerrecog.presenter.recog;

import com.pelrevia.flowerrecog.api.recog.RecogApi;
import com.pelrevia.flowerrecog.api.recog.RecogApiImpl;
import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.callback.recog.PlantDetailCallback;

public class ResultPresenterImpl implements RecogApiImpl.ThisFlowerCallback, PlantInfoPresenter {
    private PlantDetailCallback view;
    private RecogApi api;

    public ResultPresenterImpl(PlantDetailCallback view) {
        this.view = view;
        api = new RecogApiImpl(view);
    }

    @Override
    public void confirmResult(String recogId) {
        view.onRequestStart();
        api.getThisFlower(recogId, this);
    }

    /**
     * Success means errorCode equals "200" exactly, and anything else, null included, reports
     * failure. Either way the view gets the response's message, and onRequestFinish is not called
     * here.
     */
    @Override
    public void onResult(String errorCode, Response body) {
        if ("200".equals(errorCode)) {
            view.onResultConfirmed(String.valueOf(body.getErrMsg()));
        } else {
            view.onConfirmFailed(String.valueOf(body.getErrMsg()));
        }
    }
}
