/*
 * Posts a feedback text and its type as a form. FeedbackCallback is reported back only when the
 * server code is "200"; any other code shows the server's error message as a toast instead.
 */
package com.pelrevia.flowerrecog.api.user;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.http.TypedResponseCallback;

import java.util.HashMap;

/**  用户反馈网络api实现 */

public class FeedbackApiImpl implements FeedbackApi {

    private Object host;

    public FeedbackApiImpl(Object host) {
        this.host = host;
    }

    /** 添加用户的反馈 */
    @Override
    public void submitFeedback(String feedContent, String feedType, final FeedbackCallback callback) {
        HashMap<String,String> params =new HashMap<>();
        params.put("feedContent",feedContent);
        params.put("feedType",feedType);
        // Object.class makes the reply data untyped, and onSuccess takes no data, so only the code
        // matters here.
        HttpClient.getInstance().postForm(host,"https://recog.greenleaf.example/api/Feedback/AddFeedback",params, new TypedResponseCallback<Object>(new TypedResponseCallback.TypedListener<Object>() {
            @Override
            public void onResult(String code, Response response, Object data) {
                if (callback != null) {
                    // The check uses the code argument, not response.getErrCode() as the login and
                    // profile-update calls do. With a null callback neither branch runs, so no
                    // toast appears either.
                    if (!"200".equals(code)) {
                        AppUtil.showToast(response.getErrMsg());
                    } else {
                        callback.onSuccess();
                    }
                }
            }
        }, Object.class));
    }


    public interface FeedbackCallback {
        void onSuccess();
        void onFailure(String errorMsg);
    }
}
