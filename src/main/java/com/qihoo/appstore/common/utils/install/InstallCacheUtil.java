package com.qihoo.appstore.common.utils.install;

import android.content.Context;

/** The store's install cache of a package; the SDK keeps none of its own beyond the download directory, which CacheCleaner empties. */
public class InstallCacheUtil {

    public static void clear(Context context, String pkg) {
    }
}
