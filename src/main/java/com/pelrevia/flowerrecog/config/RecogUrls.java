/*
 * Builds request URLs for the recognition square, comments and share pictures by appending query
 * parameters to a fixed or given base address.
 */
package com.pelrevia.flowerrecog.config;

public class RecogUrls {

    /** 识花广场列表: type 0 全部, 1 我的发布, 2 我的鉴定 */
    public static String squareListUrl(String baseUrl, String type, int page) {
        // Appends AppConfig.userId as read at call time, so the list reflects who is signed in
        // when the URL is built.
        return baseUrl + "?type=" + type + "&page=" + page + "&userId=" + AppConfig.userId;
    }

    public static String commentListUrl(String recogId, int page) {
        return "https://service.example/api/Comment/CommentList?recogId=" + recogId + "&page=" + page;
    }

    public static String getSharePicsUrl(String recogId) {
        return "https://recog.greenleaf.example/api/Recog/SharePics?recogId=" + recogId;
    }
}
