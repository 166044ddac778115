package com.pelrevia.flowerrecog.callback;

public interface BaseCallback {
    void initComponents();//数据获取，布局组件定义
    void setTranslucentStatus();//设置状态栏透明
}
