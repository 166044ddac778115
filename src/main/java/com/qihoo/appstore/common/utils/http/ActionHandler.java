package com.qihoo.appstore.common.utils.http;

public interface ActionHandler {
    int getPriority(Action action);
    
    int resolveIcon(Action action, boolean en);
    
    boolean isEnabled(Action action);
}
