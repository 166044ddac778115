package com.pelrevia.flowerrecog.presenter.square;

public interface SquarePresenter {
    void loadSquares(String token, String userId, int page);
}
