// Stand-in for okhttputils 2.6's GetBuilder/PostFormBuilder: url, tag and form params of one request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class OkHttpRequestBuilder {

    private final String method;
    private String url;
    private Object tag;
    private Map<String, String> params;

    public OkHttpRequestBuilder(String method) {
        this.method = method;
    }

    public OkHttpRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public OkHttpRequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public OkHttpRequestBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    public RequestCall build() {
        Request.Builder request = new Request.Builder().url(url).tag(tag);
        // Params go out only as a POST form here; okhttputils' GetBuilder instead appends them to
        // the URL as a query string.
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    form.add(entry.getKey(), entry.getValue());
                }
            }
            request.post(form.build());
        }
        return new RequestCall(request.build());
    }
}
