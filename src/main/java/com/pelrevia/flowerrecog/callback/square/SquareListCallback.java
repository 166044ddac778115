/*
 * Receives a loaded list of square entries, together with the request start and finish hooks from
 * BaseCallback.
 */
package com.pelrevia.flowerrecog.callback.square;

import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.callback.BaseCallback;

import java.util.List;

public  interface SquareListCallback extends BaseCallback {
     void onSquaresLoaded(List<RecogniseFlowerSquareBean>data);
}
