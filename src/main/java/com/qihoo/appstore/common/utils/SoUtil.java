package com.qihoo.appstore.common.utils;

/** Where the downloaded patch libraries are kept, and their loading. */
public class SoUtil {

    public static String getSoPath(String name) {
        return PathUtil.getRootDir() + "/" + name;
    }

    public static boolean loadLibrary(String path) {
        try {
            System.load(path);
            return true;
        } catch (Throwable e) {
            LogUtil.log("SoUtil", "load " + path + " failed: " + e);
            return false;
        }
    }
}
