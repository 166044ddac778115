/*
 * Sends a goods search as a form POST carrying a name and an id, and hands the parsed list of
 * goods to a caller-supplied callback. The host object given to the constructor is stored and
 * passed to the HTTP client on every request.
 */
package com.pelrevia.flowerrecog.api.recog;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.recog.FlowerCityGoodBean;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.http.TypedResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 商品查询 */

public class GoodSearchApiImpl implements GoodSearchApi {

    /**
     * Only ever passed into HttpClient.postForm; this class does nothing else with it.
     */
    private Object host;

    public GoodSearchApiImpl(Object host) {
        this.host = host;
    }

    /**  商品查询 */
    @Override
    public void searchGoods(String goodName, String goodId, final GoodSearchCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("GoodName", goodName);
        params.put("GoodId", goodId);

        HttpClient.getInstance().postForm(host, "http://api.greenleaf.example/API/3_2/GoodSearch.aspx", params, new TypedResponseCallback<List<FlowerCityGoodBean>>(new TypedResponseCallback.TypedListener<List<FlowerCityGoodBean>>() {
            @Override
            public void onResult(String code, Response response, List<FlowerCityGoodBean> data) {
                // A null callback is allowed, and the parsed list is then dropped. onSuccess
                // receives whatever list TypedResponseCallback produced, and the result code is
                // not checked first.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        }, FlowerCityGoodBean.class));
    }

    public interface GoodSearchCallback {
        void onSuccess(List<FlowerCityGoodBean> flowerCityGoodBeans);
    }

}
