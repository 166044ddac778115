/*
 * Callback contract for a BaseTask's life: preparation, progress updates and completion with a
 * success flag.
 */
package com.qihoo.appstore.common.utils.http;

import com.qihoo.appstore.common.utils.downloader.BaseTask;

public interface ActionHandler {
    int onProgress(BaseTask task);
    
    int onFinish(BaseTask task, boolean success);
    
    boolean onPrepare(BaseTask task);
}
