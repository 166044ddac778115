/*
 * Turns a raw response string into a Response bean via JsonUtils and hands it to an optional
 * ResponseListener. On success the listener gets the bean's error code. An empty body, unparsable
 * JSON or a network failure is logged and reported as an empty-string code with a fresh Response,
 * so a listener never receives a null Response.
 */
package com.pelrevia.flowerrecog.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.util.JsonUtils;
import com.pelrevia.flowerrecog.util.LogUtils;

public class ResponseCallback {

    private Context context;
    private ResponseListener listener;

    public ResponseCallback() {

    }

    public ResponseCallback(Context context) {
        this(context, null);
    }


    public ResponseCallback(ResponseListener listener) {
        this(null, listener);
    }

    public ResponseCallback(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void onResponse(int statusCode, String responseString) {
        if (!TextUtils.isEmpty(responseString)) {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            // A null result from fromJson is taken as unparsable JSON.
            if (response != null) {
                if (listener != null)
                    listener.onResult(response.getErrCode(), response);
            } else {
                LogUtils.logErrorDefaultTag("json解析失败!");
                if (listener != null)
                    listener.onResult("",new Response());
            }
        } else {
            LogUtils.logErrorDefaultTag("获取结果为空!");
            if (listener != null)
                listener.onResult("",new Response());
        }
    }


    /**
     * statusCode and responseString are not used; only the throwable's message is logged, or just
     * the prefix when the throwable is null.
     */
    public void onFailure(int statusCode, String responseString, Throwable throwable) {
        LogUtils.logErrorDefaultTag(" 网络请求失败! 错误信息： \n" + (throwable == null ? "" : throwable.getMessage()));
        if (listener != null)
            listener.onResult("",new Response());
    }

    /**
     * errCode is the parsed bean's code, or "" when there is no parsed response.
     */
    public interface ResponseListener {
        void onResult(String errCode, Response response);
    }

}
