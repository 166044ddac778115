package com.pelrevia.flowerrecog.callback.user;

import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.callback.BaseCallback;

public interface UserCallback extends BaseCallback{
    void onUserLoaded(UserBean user);
    void retry();//数据重新拉取事件
}
