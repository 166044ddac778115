/*
 * Wraps four recognition endpoints: image recognition, a share-picture lookup, and two calls that
 * report a wrong match or an unrecognised flower. Each method builds its request and sends it
 * through the shared HttpClient singleton with the stored host object. It then forwards the
 * outcome to its own callback interface. The two list calls parse the reply into typed beans
 * through TypedResponseCallback and pass on only the data. The two report calls use
 * ResponseCallback and pass on the raw code and Response, so the caller decides what counts as
 * success.
 */
package com.pelrevia.flowerrecog.api.recog;

import com.pelrevia.flowerrecog.config.RecogUrls;
import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.http.ResponseCallback;
import com.pelrevia.flowerrecog.util.http.TypedResponseCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 识别网络api实现 */

public class RecogApiImpl implements RecogApi {

    private Object host;

    public RecogApiImpl(Object host) {
        this.host = host;
    }

    /**  识别 */
    @Override
    public void recog(String imageData, String cameraType, final RecogResultsCallback callback) {
        Map<String, String> params = new HashMap<>();
        try {
            // URLEncoder turns characters such as '+', '/' and '=' into %2B, %2F and %3D before
            // the value goes into the form.
            params.put("ImageData", URLEncoder.encode(imageData, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // If encoding threw, ImageData would be left out of the map and the request would be
            // sent without it.
            e.printStackTrace();
        }
        params.put("CameraType", cameraType);
        HttpClient.getInstance().postForm(host, "https://recog.greenleaf.example/api/Recog/Recog", params, new TypedResponseCallback<List<RecogResultBean>>(new TypedResponseCallback.TypedListener<List<RecogResultBean>>() {
            @Override
            public void onResult(String code, Response response, List<RecogResultBean> data) {
                // onSuccess is called for every reply, whatever its code, with whatever list
                // TypedResponseCallback parsed into RecogResultBean objects.
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        }, RecogResultBean.class));
    }

    /** 获取多张分享图片 */
    @Override
    public void getSharePics(String recogId, final SharePicsCallback callback) {
        // RecogUrls builds the URL and decides how recogId is placed in it. This request is a GET
        // with no form body.
        String url = RecogUrls.getSharePicsUrl(recogId);
        HttpClient.getInstance().get(host, url, new TypedResponseCallback<List<RecogSharePicBean>>(new TypedResponseCallback.TypedListener<List<RecogSharePicBean>>() {
            @Override
            public void onResult(String code, Response response, List<RecogSharePicBean> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        }, RecogSharePicBean.class));
    }
    //此花卉信息纠错接口
    @Override
    public void getThisFlower(String recogId, final ThisFlowerCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("recogId", recogId);
        // recogId is sent twice: appended to the query string without encoding, and as a form
        // field.
        HttpClient.getInstance().postForm(host, "https://recog.greenleaf.example/api/Recog/ThisFlower?recogId=" + recogId, params, new ResponseCallback(new ResponseCallback.ResponseListener() {
            @Override
            public void onResult(String code, Response response) {
                if (callback != null) {
                    callback.onResult(code, response);
                }
            }
        }));
    }

    //未识别花卉上传接口
    @Override
    public void getNoRecoged(String guid,final  RecogNoResultCallback callback){
        Map<String, String> params = new HashMap<>();
        params.put("guid", guid);
        // guid travels in both the query string and the form body, the same way recogId does in
        // getThisFlower.
        HttpClient.getInstance().postForm(host, "https://recog.greenleaf.example/api/Recog/NoRecoged?guid="+guid, params, new ResponseCallback(new ResponseCallback.ResponseListener() {
            @Override
            public void onResult(String code, Response response) {
                if (callback != null) {
                    callback.onResult(code, response);
                }
            }
        }));
    }


    public interface RecogResultsCallback {
        void onSuccess(List<RecogResultBean> recogResultBeans);
    }

    public interface SharePicsCallback {
        void onSuccess(List<RecogSharePicBean> recogSharePicBeans);
    }

    /**
     * Unlike the list callbacks, these two receive the code and the Response unfiltered, so
     * deciding what is a failure is left to the implementer.
     */
    public interface ThisFlowerCallback {
        void onResult(String errorCode, Response response);
    }

    public interface RecogNoResultCallback{
        void onResult(String errorCode, Response response);
    }

}
