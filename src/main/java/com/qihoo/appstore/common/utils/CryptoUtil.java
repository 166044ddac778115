package com.qihoo.appstore.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

/** The version and device ids the update query sends. */
public class CryptoUtil {

    public static int getVersionCode(Context context, String pkg) {
        PackageInfo info = PackageUtil.getPackageInfo(context, pkg);
        return info == null ? 0 : info.versionCode;
    }

    /** m: md5 of the device's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        return Md5Util.getMd5(String.valueOf(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
    }

    /** m2: md5 of the device id with the hardware names; a signing server also hashes it into X-ENC-S. */
    public static String getSecondaryDeviceId(Context context) {
        return Md5Util.getMd5(getDeviceId(context) + Build.MANUFACTURER + Build.MODEL);
    }
}
