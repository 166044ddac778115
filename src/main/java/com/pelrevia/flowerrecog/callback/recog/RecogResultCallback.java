/*
 * Delivers recognition results and reports success or failure of a help request, alongside
 * BaseCallback's start and finish hooks.
 */
package com.pelrevia.flowerrecog.callback.recog;

import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.callback.BaseCallback;

import java.util.List;

public interface RecogResultCallback extends BaseCallback {
    void onResults(List<RecogResultBean> data);
    void onHelpRequested(String msg);
    void onHelpRequestFailed(String errorMsg);
}
