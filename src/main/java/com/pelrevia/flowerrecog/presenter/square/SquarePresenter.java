/*
 * Contract for loading one page of square items of a given type from a base URL.
 */
package com.pelrevia.flowerrecog.presenter.square;

public interface SquarePresenter {
    void loadSquares(String baseUrl, String type, int page);
}
