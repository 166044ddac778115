package com.pelrevia.flowerrecog.api.recog;

//商品查询api接口

public interface GoodSearchApi {

    /**商品查询
     * @param goodName
     * @param goodId
     */
    void searchGoods(String goodName, String goodId,GoodSearchApiImpl.GoodSearchCallback callback);
}
