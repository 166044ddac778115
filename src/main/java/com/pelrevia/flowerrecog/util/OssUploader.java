/*
 * Uploads image bytes with an HTTP PUT to ENDPOINT plus an object key, using the shared OkHttp
 * client. initOss must run first to set that client. The call is asynchronous: the UploadListener
 * methods run on an OkHttp worker thread, except in the null-data case, which fails at once on the
 * caller's thread.
 */
package com.pelrevia.flowerrecog.util;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片到对象存储 (头像 Users/, 识别图 HuaShuo/), 结果在工作线程回调
 */
public class OssUploader {
    private static final String ENDPOINT = "http://avatars.example/";

    /**
     * Null until initOss runs, and upload depends on it.
     */
    private static OkHttpClient client;

    public interface UploadListener {
        void onUploadSuccess(String fileName);

        void onUploadFailure();
    }

    public static void initOss(Context context) {
        client = OkHttpUtils.getInstance().getOkHttpClient();
    }

    public static void upload(String objectKey, byte[] data, final String fileName, final UploadListener listener) {
        if (data == null) {
            listener.onUploadFailure();
            return;
        }
        // The object key is appended to ENDPOINT, so "Users/a.jpg" becomes ENDPOINT +
        // "Users/a.jpg". The body is sent as image/jpeg.
        Request request = new Request.Builder().url(ENDPOINT + objectKey)
                .put(RequestBody.create(MediaType.parse("image/jpeg"), data)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onUploadFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing the response first still works, because isSuccessful checks only the
                // status code (200 to 299). fileName is passed to the success callback unchanged.
                response.close();
                if (response.isSuccessful()) {
                    listener.onUploadSuccess(fileName);
                } else {
                    listener.onUploadFailure();
                }
            }
        });
    }
}
