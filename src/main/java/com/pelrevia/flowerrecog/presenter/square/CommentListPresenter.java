/*
 * Contract for loading one page of comments for a recogId.
 */
package com.pelrevia.flowerrecog.presenter.square;

public interface CommentListPresenter {
    void loadComments(String recogId, int page);
}
