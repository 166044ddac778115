package com.qihoo.appstore.common.utils;

import android.content.Context;

/** Holds the application context the SDK works with; set by UpdateHelper.init. */
public class AppKeyProvider {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }
}
