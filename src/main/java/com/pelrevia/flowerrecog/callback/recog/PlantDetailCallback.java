package com.pelrevia.flowerrecog.callback.recog;

import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface PlantDetailCallback extends BaseCallback{
    void onInfoLoaded(String info);
    void onInfoError(String error);
}
