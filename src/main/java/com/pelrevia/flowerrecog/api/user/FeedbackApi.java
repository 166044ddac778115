package com.pelrevia.flowerrecog.api.user;

//用户反馈api接口

public interface FeedbackApi {
    /**
     * 添加用户的反馈
     *
     * @param feedContent   反馈的内容
     * @param feedType  反馈的类型 */

    void submitFeedback(String feedContent, String feedType, FeedbackApiImpl.FeedbackCallback callback);
}
