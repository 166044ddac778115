/*
 * Returns the thread id of the main looper's thread, for comparing with the current thread's id.
 */
package com.qihoo.appstore.common.utils;

import android.os.Looper;

public class ThreadUtil {

    public static long getMainThreadId() {
        return Looper.getMainLooper().getThread().getId();
    }
}
