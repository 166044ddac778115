/*
 * Computes MD5 as 32-character lowercase hex for strings (as UTF-8), byte arrays, files and
 * installed APKs. It returns null when hashing or reading fails, and checkMd5 compares a file
 * against an expected hash without regard to case.
 */
package com.qihoo.appstore.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Md5Util {

    public static String getMd5(String text) {
        return getMd5(text.getBytes(Charset.forName("UTF-8")));
    }

    public static String getMd5(byte[] data) {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(data));
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex md5 of a file, null when it can't be read. */
    public static String getFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[65536];
            // Streams in 64 KB blocks so large APKs are never held in memory whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean checkMd5(File file, String md5) {
        // An empty expected hash, a missing file or an unreadable file (null md5) all give false.
        return !TextUtils.isEmpty(md5) && file.isFile() && md5.equalsIgnoreCase(getFileMd5(file));
    }

    /** Md5 of the installed APK of a package, from which the server picks the patch base; "" when not installed. */
    public static String getPackageMd5(Context context, String pkg) {
        PackageInfo info = PackageUtil.getPackageInfo(context, pkg);
        // Yields null, not "", when the package is installed but its APK cannot be read.
        return info == null ? "" : getFileMd5(new File(info.applicationInfo.sourceDir));
    }

    private static String hex(byte[] digest) {
        // Treats the digest as a positive number and pads to 32 digits, so a digest starting with
        // a zero byte keeps its leading "00".
        return String.format("%032x", new BigInteger(1, digest));
    }
}
