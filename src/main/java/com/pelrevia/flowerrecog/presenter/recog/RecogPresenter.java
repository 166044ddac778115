/*
 * Contract for submitting image data for recognition and for asking for help with a given recogId.
 */
package com.pelrevia.flowerrecog.presenter.recog;

public interface RecogPresenter {
    void recognize(String imageData, String cameraType);
    void requestHelp(String recogId);
}
