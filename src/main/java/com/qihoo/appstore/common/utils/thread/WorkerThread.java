/*
 * Runs posted runnables in order on its own looper thread; the handler is made on the first post,
 * which must follow start().
 */
package com.qihoo.appstore.common.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** A thread with a queue of runnables. */
public class WorkerThread extends HandlerThread {

    private Handler handler;

    public WorkerThread(String name) {
        super(name);
    }

    public void post(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        handler.post(runnable);
    }
}
