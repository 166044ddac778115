package com.qihoo.appstore.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class PackageUtil {

    /**
     * Null, not an exception, when the package isn't installed.
     */
    public static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The package info of an APK file. */
    public static PackageInfo getPackageInfo(String apkPath) {
        // Null when the file can't be parsed as an APK.
        return AppKeyProvider.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
    }

    public static boolean isInstalled(Context context, String pkg) {
        return getPackageInfo(context, pkg) != null;
    }

    /** An ordinary app can't stop another one; nothing to do. */
    public static void forceStop(String pkg) {
    }

    /** Whether the md5 of the APK's signing certificate is sigMd5; false when sigMd5 is empty. */
    public static boolean verifySignature(String apkPath, String sigMd5) {
        if (TextUtils.isEmpty(sigMd5)) {
            return false;
        }
        // Only the first signing certificate is compared, ignoring letter case.
        PackageInfo info = AppKeyProvider.getContext().getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        return info != null && info.signatures != null && info.signatures.length > 0
                && sigMd5.equalsIgnoreCase(Md5Util.getMd5(info.signatures[0].toByteArray()));
    }

    /** Hands the full APK to the system installer (the file stays in the world-readable download directory). */
    public static boolean installApk(Context context, String apkPath, String pkg) {
        File apk = new File(apkPath);
        // Readable by every app, so the system installer can open the file.
        apk.setReadable(true, false);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // Any failure to start the installer, such as no activity handling the type, returns
            // false.
            LogUtil.log("PackageUtil", "install " + pkg + " failed: " + e);
            return false;
        }
    }
}
