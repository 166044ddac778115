/*
 * Contract for requesting goods by name and goodId, where an empty goodId marks the initial
 * request.
 */
package com.pelrevia.flowerrecog.presenter.recog;

public interface CityGoodsPresenter {
    void loadCityGoods(String goodName, String goodId);
}
