/*
 * An immutable event value that carries whether the network is connected, set once at
 * construction.
 */
package com.pelrevia.flowerrecog.bean;

/**
 * 网络状态变化事件
 */
public class NetStateBean {
    private boolean netConnect;

    public NetStateBean(boolean netConnect) {
        this.netConnect = netConnect;
    }

    public boolean isNetConnect() {
        return netConnect;
    }
}
