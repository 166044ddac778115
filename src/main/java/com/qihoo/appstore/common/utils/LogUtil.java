package com.qihoo.appstore.common.utils;

import android.util.Log;

/** The SDK's logging; debug output is on when the tag UpdateSDK is loggable at DEBUG (setprop log.tag.UpdateSDK DEBUG). */
public class LogUtil {

    private static final String TAG = "UpdateSDK";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void check(boolean condition) {
        check(condition, "check failed");
    }

    /** A debug assertion: reports a broken condition without stopping the app. */
    public static void check(boolean condition, String msg) {
        if (!condition) {
            Log.e(TAG, msg, new IllegalStateException(msg));
        }
    }
}
