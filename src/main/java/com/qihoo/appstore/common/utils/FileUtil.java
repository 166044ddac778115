/*
 * Holds file helpers for the downloads: md5 checks, path renaming, recursive delete, copy,
 * whole-file reads and writes in UTF-8, space checks and permission bits. Failures in copy and
 * write are logged rather than thrown, and readText returns null, so callers must check results.
 */
package com.qihoo.appstore.common.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public class FileUtil {

    /** The file exists and has that md5. */
    public static boolean isValidFile(String path, String md5) {
        return !TextUtils.isEmpty(path) && Md5Util.checkMd5(new File(path), md5);
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The path with its extension replaced by ext (which starts with a dot). */
    public static String withExtension(String path, String ext) {
        int dot = path.lastIndexOf('.');
        // A dot counts only after the last slash: "/a/b.apk" with ".patch" gives "/a/b.patch", and
        // "/a.b/c" gives "/a.b/c.patch".
        return (dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ext;
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }

    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : new File(path).length();
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void deletePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // listFiles is null for a plain file, which ends the recursion; children go first because
        // a directory must be empty before it can be deleted.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                deletePath(child.getPath());
            }
        }
        new File(path).delete();
    }

    public static void copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[65536];
            // read returns -1 at the end, which stops the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.log("FileUtil", "copy " + from + " failed: " + e);
        }
    }

    public static byte[] readBytes(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // Reads the whole file into one array sized from its length.
            byte[] data = new byte[(int) file.length()];
            file.readFully(data);
            return data;
        }
    }

    /** The file's text, null when it can't be read. */
    public static String readText(File file) {
        try {
            return new String(readBytes(file.getPath()), Charset.forName("UTF-8"));
        } catch (IOException e) {
            return null;
        }
    }

    public static void writeText(File file, String text) {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(Charset.forName("UTF-8")));
        } catch (IOException e) {
            LogUtil.log("FileUtil", "write " + file + " failed: " + e);
        }
    }

    public static boolean hasEnoughSpace(String dir, long bytes) {
        // Must be strictly more than the requested bytes.
        return new File(dir).getUsableSpace() > bytes;
    }

    /** Applies the read and execute bits of an octal mode ("755") for the owner and, when given, for everybody. */
    public static void chmod(File file, String mode) {
        int bits = Integer.parseInt(mode, 8);
        // The second argument is owner-only, true when the "others" bit is clear. E.g. "755"
        // (0755) makes the file readable and executable by everyone, and "700" makes it readable
        // and executable by the owner only.
        file.setReadable((bits & 0400) != 0, (bits & 04) == 0);
        file.setExecutable((bits & 0100) != 0, (bits & 01) == 0);
    }
}
