/*
 * Adds a second decode to ResponseCallback's flow: the Response bean's data string is parsed into
 * dataClass and passed as T to a TypedListener. It keeps its own context and listener fields, and
 * the parent's listener stays null because the no-argument parent constructor runs, so the
 * overridden onResponse and onFailure are what notify. Error cases mirror the parent, with null as
 * the typed value.
 */
package com.pelrevia.flowerrecog.util.http;

import android.content.Context;
import android.text.TextUtils;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.util.JsonUtils;
import com.pelrevia.flowerrecog.util.LogUtils;

public class TypedResponseCallback<T> extends ResponseCallback {
    private Context context;
    private TypedListener<T> listener;
    /**
     * Raw Class, so nothing ties it to T at compile time.
     */
    private Class dataClass;

    public TypedResponseCallback(Context context, Class dataClass) {
        this(context, null, dataClass);
    }

    public TypedResponseCallback(TypedListener<T> listener, Class dataClass) {
        this(null, listener, dataClass);
    }

    public TypedResponseCallback(Context context, TypedListener<T> listener, Class dataClass) {
        this.context = context;
        this.listener = listener;
        this.dataClass = dataClass;
    }

    @Override
    public void onResponse(int statusCode, String responseString) {
        if (!TextUtils.isEmpty(responseString)) {
            Response response = JsonUtils.fromJson(responseString, Response.class);
            if (response != null) {
                if (listener != null) {
                    T t = null;
                    // t stays null when dataClass or the data string is missing, so listeners must
                    // accept a null t even on success.
                    if (dataClass != null && response.getData() != null) {
                        // Data starting with "[" is decoded as a list of dataClass, anything else
                        // as one object; T must therefore be a List type for array data and the
                        // element type otherwise, since the cast is unchecked.
                        if (response.getData().startsWith("[") )
                            t = (T) JsonUtils.fromJsonList(response.getData(),dataClass);
                        else
                            t = (T) JsonUtils.fromJson(response.getData(), dataClass);
                    }
                    // errCode comes from the bean as in the parent class.
                    listener.onResult(response.getErrCode(), response, t);
                }
            } else {
                LogUtils.logErrorDefaultTag("json解析失败!");
                if (listener != null) {
                    listener.onResult("", new Response(), null);
                }
            }
        } else {
            LogUtils.logErrorDefaultTag("获取结果为空!");
            if (listener != null)
                listener.onResult("", new Response(), null);
        }
    }

    @Override
    public void onFailure(int statusCode, String responseString, Throwable throwable) {
        LogUtils.logErrorDefaultTag("网络请求失败! 错误信息： \n" + (throwable == null ? "" : throwable.getMessage()));
        if (listener != null) {
            listener.onResult("", new Response(), null);
        }
    }

    public interface TypedListener<T> {
        void onResult(String errCode, Response response, T t);
    }
}
