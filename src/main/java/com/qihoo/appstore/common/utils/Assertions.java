package com.qihoo.appstore.common.utils;

import android.os.Looper;

/** The download manager's assertions: check(String) marks a call that belongs on the main thread. */
public class Assertions {

    public static void check(String msg) {
        LogUtil.check(Looper.myLooper() == Looper.getMainLooper(), "not on the main thread " + msg);
    }

    public static void check(boolean condition) {
        LogUtil.check(condition);
    }
}
