// Stand-in for okhttputils 2.6's GetBuilder/PostFormBuilder: url, tag and form params of one request.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class OkHttpRequestBuilder {

    /** System property naming a base URL (e.g. http://127.0.0.1:8080) whose scheme, host and port replace every request's. */
    public static final String SERVER_SETTING = "flowerrecog.server";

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
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty(SERVER_SETTING);
        if (server != null) {
            HttpUrl base = HttpUrl.get(server);
            target = target.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
        }
        Request.Builder request = new Request.Builder().url(target).tag(tag);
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
