/*
 * Receives the loaded list of city goods, plus the request start and finish hooks from
 * BaseCallback.
 */
package com.pelrevia.flowerrecog.callback.recog;

import com.pelrevia.flowerrecog.bean.recog.FlowerCityGoodBean;
import com.pelrevia.flowerrecog.callback.BaseCallback;

import java.util.List;

public interface CityGoodCallback extends BaseCallback {
    void onCityGoodsLoaded(List<FlowerCityGoodBean> data);
}
