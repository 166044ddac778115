package com.pelrevia.flowerrecog.presenter.square;

public interface CommentListPresenter {
    void loadComments(String token, int page);
}
