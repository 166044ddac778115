package com.qihoo360.mobilesafe.util;

import com.qihoo.appstore.common.utils.FileUtil;

import io.sigpipe.jbsdiff.Patch;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stands in for 360's PatchUtil, a JNI bridge into the libpatch .so files the SDK downloads (not to be had). It merges in Java
 * with io.sigpipe:jbsdiff, so the patches are bsdiff's BSDIFF40 format (what the stub upgrade server makes), in one version: 0.
 */
public class PatchUtil {

    /** The patch's format version. */
    public static int a(String patch) {
        return 0;
    }

    /** Writes newApk from oldApk and the patch; 0 when that worked. */
    public static int b(String oldApk, String newApk, String patch) {
        try (OutputStream out = new FileOutputStream(newApk)) {
            Patch.patch(FileUtil.readBytes(oldApk), FileUtil.readBytes(patch), out);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }

    /** The newer formats' merge: the error code and five counters. */
    public static long[] a(String oldApk, String newApk, String patch) {
        return new long[] {b(oldApk, newApk, patch), 0, 0, 0, 0, 0};
    }

    public static boolean a(int version, int errorCode) {
        return errorCode == 0;
    }
}
