/*
 * Turns camera bytes or a bitmap into a JPEG in the app's image directory and announces the file
 * to the media scanner. saveImage rotates and crops before handing off to saveBitmap, which
 * returns the absolute path. The class also offers small helpers: time-based file names,
 * null-or-empty checks, a random four-digit code, phone and code format checks, and lenient
 * integer parsing.
 */
package com.pelrevia.flowerrecog.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Random;

/**
 * 图片保存、命名, 以及判空和登录输入校验
 */
public class ImageFileUtil {

    /**
     * 保存相机照片: 按拍照方向旋转, 再按预览区域的宽高比居中裁剪
     */
    public static String saveImage(Context context, byte[] data, String fileName, int degree, int viewWidth, int viewHeight) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            // Bytes that can't be decoded give null rather than an exception, so callers must
            // check the returned path.
            return null;
        }
        bitmap = BitmapUtil.rotateBitmap(degree, bitmap);
        if (viewWidth > 0 && viewHeight > 0) {
            // Keeps the full width and derives the height from the preview's aspect ratio, e.g. a
            // 3000-pixel-wide photo for a 1080x1440 view gives 3000*1440/1080 = 4000 high; skipped
            // when either view size is zero or less.
            bitmap = BitmapUtil.cropCenter(bitmap, bitmap.getWidth(), bitmap.getWidth() * viewHeight / viewWidth);
        }
        return saveBitmap(context, bitmap, fileName);
    }

    public static String saveBitmap(Context context, Bitmap bitmap, String fileName) throws IOException {
        File dir = AppUtil.getImageDir(context);
        // Throws only when the directory neither exists nor can be created.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            // Closed in finally so the file handle is released even if compression throws.
            out.close();
        }
        // Sent after the stream is closed so the scanner indexes the finished file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file.getAbsolutePath();
    }

    public static String createFileName() {
        // Based on milliseconds, so two calls in the same millisecond give the same name and the
        // later save overwrites the earlier file.
        return System.currentTimeMillis() + ".jpg";
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 生成4位数字验证码
     */
    public static String createVerifyCode() {
        // Zero-pads to four digits, e.g. 42 becomes 0042, so isVerifyCode accepts every value this
        // returns.
        return String.format("%04d", new Random().nextInt(10000));
    }

    /**
     * 手机号校验
     */
    public static boolean isPhoneNumber(String phone) {
        // Eleven digits starting with 1; matches() checks the whole string, so spaces or a leading
        // + fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * 验证码格式校验
     */
    public static boolean isVerifyCode(String code) {
        return code != null && code.matches("\\d{4}");
    }

    public static int toInt(Object value) {
        try {
            // String.valueOf turns null into the text "null", which fails to parse and gives 0, as
            // does any non-integer text such as 3.5.
            return Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
