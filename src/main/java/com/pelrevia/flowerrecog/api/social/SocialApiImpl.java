/*
 * Implements the social contract by sending requests through the shared HttpClient singleton,
 * tagging each one with the object given to the constructor. The two list loads send GET requests
 * to URLs built by RecogUrls and wrap a typed callback whose data argument is a list of the bean
 * class passed alongside it. Posting a comment sends a form POST carrying recogId and content.
 * Each response goes to the caller's listener, and a null listener simply drops it.
 */
package com.pelrevia.flowerrecog.api.social;

import com.pelrevia.flowerrecog.bean.Response;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerCommentBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.config.RecogUrls;
import com.pelrevia.flowerrecog.util.HttpClient;
import com.pelrevia.flowerrecog.util.http.ResponseCallback;
import com.pelrevia.flowerrecog.util.http.TypedResponseCallback;

import java.util.HashMap;
import java.util.List;

public class SocialApiImpl implements SocialApi {

    public interface OnSquaresLoadedListener {
        void onLoaded(List<RecogniseFlowerSquareBean> items);
        void onError(String message);
    }

    public interface OnCommentsLoadedListener {
        void onLoaded(List<RecogniseFlowerCommentBean> items);
    }

    public interface OnCommentAddedListener {
        void onResult(String errorCode, Response body);
    }

    /**
     * Passed as the first argument of every request; the presenters supply their view here.
     */
    private Object tag;

    public SocialApiImpl(Object tag) {
        this.tag = tag;
    }

    @Override
    public void loadSquares(String baseUrl, String type, int page, final OnSquaresLoadedListener listener) {
        // The listener receives only the parsed list; errCode and body are not forwarded.
        HttpClient.getInstance().get(tag, RecogUrls.squareListUrl(baseUrl, type, page), new TypedResponseCallback(new TypedResponseCallback.TypedListener<List<RecogniseFlowerSquareBean>>() {
            @Override
            public void onResult(String errCode, Response body, List<RecogniseFlowerSquareBean> data) {
                if (listener != null) {
                    listener.onLoaded(data);
                }
            }
        }, RecogniseFlowerSquareBean.class));
    }

    @Override
    public void loadComments(String recogId, int page, final OnCommentsLoadedListener listener) {
        HttpClient.getInstance().get(tag, RecogUrls.commentListUrl(recogId, page), new TypedResponseCallback(new TypedResponseCallback.TypedListener<List<RecogniseFlowerCommentBean>>() {
            @Override
            public void onResult(String errCode, Response body, List<RecogniseFlowerCommentBean> data) {
                if (listener != null) {
                    listener.onLoaded(data);
                }
            }
        }, RecogniseFlowerCommentBean.class));
    }

    @Override
    public void addComment(String recogId, String content, final OnCommentAddedListener listener) {
        // The form carries exactly two fields, recogId and content, taken unchanged from the
        // arguments.
        HashMap<String, String> params = new HashMap<>();
        params.put("recogId", recogId);
        params.put("content", content);
        HttpClient.getInstance().postForm(tag, "https://service.example/api/Comment/AddComment", params, new ResponseCallback(new ResponseCallback.ResponseListener() {
            @Override
            public void onResult(String errorCode, Response body) {
                // Unlike the list loads, both the error code and the raw response are forwarded,
                // so success checks are left to the listener.
                if (listener != null) {
                    listener.onResult(errorCode, body);
                }
            }
        }));
    }
}
