package com.qihoo.appstore.common.utils.http;

import com.qihoo.appstore.common.utils.downloader.BaseTask;

public interface ActionHandler {
    int getPriority(BaseTask action);
    
    int resolveIcon(BaseTask action, boolean en);
    
    boolean isEnabled(BaseTask action);
}
