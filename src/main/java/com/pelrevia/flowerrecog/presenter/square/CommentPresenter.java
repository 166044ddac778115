/*
 * Contract for posting a comment with the given content on a recogId.
 */
package com.pelrevia.flowerrecog.presenter.square;

public interface CommentPresenter {
    void addComment(String recogId, String content);
}
