package com.pelrevia.flowerrecog.presenter.recog;

public interface CityGoodsPresenter {
    void loadCityGoods(String cityName, String name);
}
