package com.pelrevia.flowerrecog.api.social;

public interface SocialApi {
    void loadSquares(String token, String userId, int page, SocialApiImpl.OnSquaresLoadedListener listener);
    void loadComments(String token, int id, SocialApiImpl.OnCommentsLoadedListener listener);
    void addComment(String token, String id, SocialApiImpl.OnCommentAddedListener listener);
}
