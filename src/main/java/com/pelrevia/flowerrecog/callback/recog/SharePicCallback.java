/*
 * Receives the loaded list of share pictures, along with BaseCallback's request start and finish
 * hooks.
 */
package com.pelrevia.flowerrecog.callback.recog;

import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.callback.BaseCallback;

import java.util.List;

public interface SharePicCallback extends BaseCallback{
    void onSharePicsLoaded(List<RecogSharePicBean> data);
}
