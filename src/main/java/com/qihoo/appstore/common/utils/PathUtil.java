package com.qihoo.appstore.common.utils;

/** The SDK's own data directory (its config and the patch libraries). */
public class PathUtil {

    public static String getRootDir() {
        return AppKeyProvider.getContext().getFilesDir().getAbsolutePath();
    }
}
