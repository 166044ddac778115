/*
 * A one-call contract that takes a recognition record id to confirm that result.
 */
package com.pelrevia.flowerrecog.presenter.recog;

public interface PlantInfoPresenter {
    void confirmResult(String recogId);
}
