package com.pelrevia.flowerrecog.callback.user;

import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface UserActionCallback extends BaseCallback{
    void retry();//数据重新拉取事件
}
