// Stand-in for Umeng push's com.umeng.message.PushAgent (not rebuilt): no push service here, so it only lets the app start.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts the app start for push statistics in the real SDK; nothing to count here. */
    public void onAppStart() {
    }
}
