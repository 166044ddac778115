/*
 * Wraps the OkHttpUtils request builders so callers can send form POSTs, GETs and bare POSTs, and
 * download files, through one lazily created instance. Each public request method first checks
 * connectivity with NetworkUtils. When offline, it logs and reports failure code 500 with no
 * exception instead of sending. Otherwise the request runs asynchronously, and an anonymous
 * StringCallback or FileCallBack passes the library's request id and the body, file or exception
 * to the caller's ResponseCallback or FileHandler. A non-null tag attached to a request lets
 * cancelRequests later cancel requests that carry the same tag.
 */
package com.pelrevia.flowerrecog.util;

import com.pelrevia.flowerrecog.util.http.FileHandler;
import com.pelrevia.flowerrecog.util.http.MapUtils;
import com.pelrevia.flowerrecog.util.http.NetworkUtils;
import com.pelrevia.flowerrecog.util.http.ResponseCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

public class HttpClient {
    /**
     * Filled on the first getInstance call and returned on every later call.
     */
    private static HttpClient instance;

    private HttpClient() {}

    public static HttpClient getInstance() {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /**
     * Sends params as a form-encoded POST body after passing the map through
     * MapUtils.removeNullValues. Success delivers the request id and response text; an error
     * delivers the id, an empty message and the exception.
     */
    public void postForm(Object tag, String url, Map<String, String> params, final ResponseCallback callback) {
        if (!NetworkUtils.isConnected(AppUtil.getContext())) {
            LogUtils.logErrorDefaultTag("网络未连接!");
            // The offline path reports only when a callback is given; 500 is a fixed code set
            // here, not a server status.
            if (callback != null) {
                callback.onFailure(500, "", null);
            }
            return;
        }
        MapUtils.removeNullValues(params);
        // Both branches build the same request; the tag branch also attaches the tag that
        // cancelRequests matches.
        if (tag != null) {
            OkHttpUtils.post().url(url).tag(tag).params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    deliverResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onFailure(id, "", e);
                }

                // onResponse routes through this helper, which hands the id and body to the
                // caller's callback.
                public void deliverResponse(String result, int id) {
                    callback.onResponse(id, result);
                }
            });
        } else {
            OkHttpUtils.post().url(url).params(params).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    deliverResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onFailure(id, "", e);
                }

                public void deliverResponse(String result, int id) {
                    callback.onResponse(id, result);
                }
            });
        }
    }

    /**
     * Fetches the url exactly as given; this method adds no parameters, so any query string must
     * already be part of the url.
     */
    public void get(Object tag, String url, final ResponseCallback callback) {
        if (!NetworkUtils.isConnected(AppUtil.getContext())) {
            LogUtils.logErrorDefaultTag("网络未连接!");
            if (callback != null) {
                callback.onFailure(500, "", null);
            }
            return;
        }

        if (tag != null) {
            OkHttpUtils.get().tag(tag).url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    deliverResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onFailure(id, "", e);
                }

                public void deliverResponse(String result, int id) {
                    callback.onResponse(id, result);
                }
            });
        } else {
            OkHttpUtils.get().tag(tag).url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
                @Override
                public void onResponse(String response, int id) {
                    deliverResponse(response, id);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onFailure(id, "", e);
                }

                public void deliverResponse(String result, int id) {
                    callback.onResponse(id, result);
                }
            });
        }
    }

    /**
     * A POST with no body parameters and no tag, so it cannot be cancelled through cancelRequests.
     */
    public void post(String url, final ResponseCallback callback) {
        if (!NetworkUtils.isConnected(AppUtil.getContext())) {
            LogUtils.logErrorDefaultTag("网络未连接!");
            if (callback != null) {
                callback.onFailure(500, "", null);
            }
            return;
        }

        OkHttpUtils.post().url(url).build().execute(new com.zhy.http.okhttp.callback.StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                deliverResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                callback.onFailure(id, "", e);
            }

            public void deliverResponse(String result, int id) {
                callback.onResponse(id, result);
            }
        });
    }

    /**
     * The target location comes from handler.getFile(): its parent directory and file name are
     * split out for FileCallBack, which writes the body there and passes the resulting File to
     * onResult. Offline, onError gets code 500 with a null exception.
     */
    public void download(final String url, final FileHandler handler) {
        if (!NetworkUtils.isConnected(AppUtil.getContext())) {
            LogUtils.logErrorDefaultTag("网络未连接!");
            if (handler != null) {
                handler.onError(500, null, null);
            }
            return;
        }

        OkHttpUtils.get().url(url).build().execute(new FileCallBack(handler.getFile().getParent(), handler.getFile().getName()) {
            @Override
            public void onResponse(File response, int id) {
                deliverFile(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                handler.onError(id, e, null);
            }

            public void deliverFile(File result, int id) {
                handler.onResult(id, result);
            }
        });
    }

    /**
     * A null tag is ignored; otherwise OkHttpUtils cancels the requests registered under this tag.
     */
    public void cancelRequests(Object tag) {
        if (tag != null) {
            OkHttpUtils.getInstance().cancelTag(tag);
        }
    }


    /**
     * Joins entries as key=value pairs separated by &, in the map's iteration order and without
     * URL-encoding. For example, a=1 and b=2 give a=1&b=2, and an empty map gives an empty string.
     */
    private String buildQueryString(Map<String, String> params) {
        StringBuilder queryString = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (queryString.length() > 0) {
                queryString.append("&");
            }
            queryString.append(entry.getKey());
            queryString.append("=");
            queryString.append(entry.getValue());
        }
        return queryString.toString();
    }

}
