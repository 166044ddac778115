/*
 * Runs one update query. It fetches the upgrade URL for the request's package, stores the parsed
 * answer in the request and passes it to the cloud configuration. It then posts a QueryRunnable to
 * the engine's main handler. When the answer isn't valid JSON, it posts a failure report on the
 * main handler instead.
 */
package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.http.SignedHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the upgrade server about a request's package (on the engine's worker thread) and reports back on the main thread. */
class QueryTask implements Runnable {
    final UpdateEngine engine;
    final UpdateRequest request;
    /**
     * Handed on to QueryRunnable through this object; run itself doesn't read it.
     */
    final Boolean[] results;

    QueryTask(UpdateEngine engine, UpdateRequest request, Boolean[] results) {
        this.engine = engine;
        this.request = request;
        this.results = results;
    }

    @Override
    public void run() {
        String url = UpdateUtils.buildUpgradeUrl(AppKeyProvider.getContext(), request.packageName);
        try {
            String response = new SignedHttpRequest(false).fetch(url);
            // A null response becomes empty text, which fails to parse and takes the failure path
            // below instead of throwing NullPointerException.
            JSONObject json = new JSONObject(response != null ? response : "");
            request.addUpdateInfo(json);
            CloudControl.getInstance().parseConfig(json);
            engine.mainHandler.post(new QueryRunnable(this));
        } catch (JSONException e) {
            LogUtil.log("QueryTask", "no answer from " + url);
            engine.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Reports only if the engine still treats the request as valid, passing error
                    // code 1, and clears the callback after this one report.
                    if (engine.isRequestValid(request)) {
                        request.callback.onUpdateResult(false, 1, request, null);
                        request.callback = null;
                    }
                }
            });
        }
    }
}
