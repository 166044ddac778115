/*
 * Contract for requesting the share pictures of a recogId; SharePresenterImpl implements it.
 */
package com.pelrevia.flowerrecog.presenter.recog;

public interface ShareCallback {
    void loadSharePics(String recogId);
}
