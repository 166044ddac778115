/*
 * Contract for loading paged square and comment lists and for posting a comment, with results
 * delivered through listener interfaces nested in SocialApiImpl.
 */
package com.pelrevia.flowerrecog.api.social;

public interface SocialApi {
    void loadSquares(String baseUrl, String type, int page, SocialApiImpl.OnSquaresLoadedListener listener);
    void loadComments(String recogId, int page, SocialApiImpl.OnCommentsLoadedListener listener);
    void addComment(String recogId, String content, SocialApiImpl.OnCommentAddedListener listener);
}
