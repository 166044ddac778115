/*
 * Reports whether a result confirmation succeeded or failed, each with a message string.
 */
package com.pelrevia.flowerrecog.callback.recog;

import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface PlantDetailCallback extends BaseCallback{
    void onResultConfirmed(String msg);
    void onConfirmFailed(String errorMsg);
}
