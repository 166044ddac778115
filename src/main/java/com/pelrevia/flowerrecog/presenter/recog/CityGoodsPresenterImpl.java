/*
 * Presenter that forwards a goods search to GoodSearchApiImpl and relays the returned list to the
 * view, acting as the search callback itself. The view is also handed to the API object at
 * construction.
 */
package com.pelrevia.flowerrecog.presenter.recog;

import android.text.TextUtils;

import com.pelrevia.flowerrecog.api.recog.GoodSearchApi;
import com.pelrevia.flowerrecog.api.recog.GoodSearchApiImpl;
import com.pelrevia.flowerrecog.bean.recog.FlowerCityGoodBean;
import com.pelrevia.flowerrecog.callback.recog.CityGoodCallback;

import java.util.List;

public class CityGoodsPresenterImpl implements GoodSearchApiImpl.GoodSearchCallback, CityGoodsPresenter {

    private CityGoodCallback view;
    private GoodSearchApi api;

    public CityGoodsPresenterImpl(CityGoodCallback view) {
        this.view = view;
        api = new GoodSearchApiImpl(view);
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one shows the loading state. A
     * goodId such as "12" skips it, yet onSuccess still calls onRequestFinish.
     */
    @Override
    public void loadCityGoods(String goodName, String goodId) {
        // The loading state is shown only for the initial request
        if (TextUtils.isEmpty(goodId)) {
            view.onRequestStart();
        }
        api.searchGoods(goodName, goodId, this);
    }

    @Override
    public void onSuccess(List<FlowerCityGoodBean> data) {
        view.onRequestFinish();
        view.onCityGoodsLoaded(data);
    }
}
