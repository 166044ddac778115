/*
 * Start and finish hooks that request callback interfaces extend to bracket one request.
 */
package com.pelrevia.flowerrecog.callback;

public interface BaseCallback {
    void onRequestStart();//请求开始
    void onRequestFinish();//请求结束
}
