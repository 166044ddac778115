/*
 * Decodes, crops, rotates and recompresses bitmaps to keep images small. The decode helpers share
 * a two-pass pattern: a bounds-only decode reads the size, a sample size comes from the longer
 * side against a 480x800 box or caller limits, and a second decode yields the reduced bitmap.
 * Results then pass through a JPEG quality loop that lowers quality until the encoding is within
 * 100 KB by integer kilobytes or quality 1 is reached, and come back as a Bitmap, bytes or an
 * InputStream depending on the method.
 */
package com.pelrevia.flowerrecog.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtil {
    //纵向居中裁剪，从左边开始取宽度，宽度超出原图时取原图宽度
    public static Bitmap cropCenter(Bitmap bitmap, int width, int height) {
        Bitmap result = null;
        try {
            // The top offset centres the crop vertically: a 1000x800 bitmap cropped to 600x400
            // gives y = (800 - 400) / 2 = 200, so the region spans x 0..600 and y 200..600.
            int y = (bitmap.getHeight() - height) / 2;
            // A requested height taller than the bitmap makes y negative, so the crop falls back
            // to the full height from the top.
            if (y < 0) {
                y = 0;
                height = bitmap.getHeight();
            }
            int w = width;
            if (width > bitmap.getWidth()) {
                w = bitmap.getWidth();
            }
            // createBitmap failures, such as a non-positive width or height, land in the catch and
            // the method returns null.
            result = Bitmap.createBitmap(bitmap, 0, y, w, height);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fixed 480x800 box: landscape or square images are sampled by width against 480, portrait
     * ones by height against 800, then the bitmap goes through compressToLimitCopy.
     */
    public static Bitmap decodeScaledBitmap(String path) {
        int maxH = 800;
        int maxW = 480;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // pixels; the flag is cleared before the real decode.
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        float scale = 1;
        // Example: a 3000x4000 portrait photo has outHeight 4000 > 800, so scale is 5.0 and
        // inSampleSize 5; a 700x500 image gives 700/480 = 1.46, which truncates to 1 and decodes
        // at full size.
        if (opts.outWidth >= opts.outHeight && opts.outWidth > maxW) {
            scale = opts.outWidth / (float) maxW;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > maxH) {
            scale = opts.outHeight / (float) maxH;
        }

        opts.inSampleSize = (int) scale > 0 ? (int) scale : 1;
        bitmap = BitmapFactory.decodeFile(path, opts);
        // An unreadable file leaves both bounds at -1, skips both branches, and the second decode
        // returns null, which is passed through.
        bitmap = bitmap == null ? null : compressToLimitCopy(bitmap);
        return bitmap;
    }

    /**
     * Same two-pass decode as decodeScaledBitmap but with caller-supplied limits, finished by
     * compressToLimit.
     */
    public static Bitmap decodeScaledBitmapWithLimits(String path, float maxH,float maxW) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        float scale = 1;
        if (opts.outWidth >= opts.outHeight && opts.outWidth > maxW) {
            scale = opts.outWidth / (float) maxW;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > maxH) {
            scale = opts.outHeight / (float) maxH;
        }

        opts.inSampleSize = (int) scale > 0 ? (int) scale : 1;
        bitmap = BitmapFactory.decodeFile(path, opts);
        bitmap = bitmap == null ? null : compressToLimit(bitmap);
        return bitmap;
    }
/**
 * 按最大宽高采样解码图片，再压缩为JPEG字节
 * */

    public static byte[] decodeScaledBytes(String path, float maxH,float maxW) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        float scale = 1;
        if (opts.outWidth >= opts.outHeight && opts.outWidth > maxW) {
            scale = opts.outWidth / (float) maxW;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > maxH) {
            scale = opts.outHeight / (float) maxH;
        }

        opts.inSampleSize = (int) scale > 0 ? (int) scale : 1;
        bitmap = BitmapFactory.decodeFile(path, opts);
        // Returns the quality-reduced JPEG bytes directly, or null when the file could not be
        // decoded.
        return bitmap == null ? null : compressToJpegBytes(bitmap);
    }


    /**
     * Encodes once at quality 100, then while the result is over the limit re-encodes and lowers
     * quality: the first loop pass repeats 100, then 90, 80 ... 10, then 9 ... 1. After the pass
     * at 1 the loop breaks even if still too large, and the final JPEG bytes are decoded into a
     * new Bitmap.
     */
    public static Bitmap compressToLimit(Bitmap src) {
        int size = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // Integer division means anything up to 103,423 bytes (100 KB plus 1023) counts as within
        // the limit.
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // Steps of 10 stop at quality 10 because 10 - 10 is not above 0; single steps then
            // continue down to 1.
            if (options - 10 > 0) {
                options = options - 10;
            } else if (options - 1 > 0) {
                options = options - 1;
            } else {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Same quality loop and decode as compressToLimit; decodeScaledBitmap and compressForDisplay
     * use this one.
     */
    public static Bitmap compressToLimitCopy(Bitmap src) {
        int size = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options - 10 > 0) {
                options = options - 10;
            } else if (options - 1 > 0) {
                options = options - 1;
            } else {
                break;
            }
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Same sampling as decodeScaledBitmap, but the quality-reduced JPEG is returned as a stream
     * over its bytes; null when the file cannot be decoded.
     */
    public static InputStream decodeScaledStream(String path) {
        int maxH = 800;
        int maxW = 480;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        float scale = 1;
        if (opts.outWidth >= opts.outHeight && opts.outWidth > maxW) {
            scale = opts.outWidth / (float) maxW;
        } else if (opts.outWidth < opts.outHeight && opts.outHeight > maxH) {
            scale = opts.outHeight / (float) maxH;
        }

        opts.inSampleSize = (int) scale > 0 ? (int) scale : 1;
        bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        return bitmapToStream(bitmap);
    }

    /**
     * Runs the same 100 KB quality loop and wraps the final JPEG bytes in an in-memory stream.
     */
    public static InputStream bitmapToStream(Bitmap bitmap) {
        int size = 100;
        int options = 100;
        ByteArrayInputStream isBm = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options - 10 > 0) {
                options = options - 10;
            } else if (options - 1 > 0) {
                options = options - 1;
            } else {
                break;
            }
        }
        isBm = new ByteArrayInputStream(baos.toByteArray());
        return isBm;
    }

    /**
     * Same quality loop, returning the final JPEG bytes without decoding them.
     */
    public static byte[] compressToJpegBytes(Bitmap src) {
        int size = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > size) {
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
            if (options - 10 > 0) {
                options = options - 10;
            } else if (options - 1 > 0) {
                options = options - 1;
            } else {
                break;
            }
        }
        return baos.toByteArray();
    }

    /**
     * The bitmap is JPEG-encoded, re-encoded at quality 50 when over 1 MB, sampled against the
     * 480x800 box from the encoded bounds, decoded, and finally passed through the 100 KB quality
     * loop.
     */
    public static Bitmap compressForDisplay(Bitmap src) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
            baos.reset();// 重置baos即清空baos
            src.compress(Bitmap.CompressFormat.JPEG, 50,
                    baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int maxW = 480;
        int maxH = 800;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        float hh = (float) maxH;// 800f
        float ww = (float) maxW;// 480f
        // 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;// be=1表示不缩放
        if (w >= h && w > maxW) {// 如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > maxH) {// 如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // A fresh stream is needed here because the bounds pass already read the previous one to
        // its end.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return compressToLimitCopy(bitmap);// 压缩好比例大小后再进行质量压缩
    }

    /**
     * One encode at quality 100 with no size limit.
     */
    public static byte[] bitmapToJpegBytes(Bitmap src) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = null;

        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bytes = baos.toByteArray();

        return bytes;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        //旋转图片 动作
        Matrix matrix = new Matrix();
        // The rotation is about the origin; createBitmap sizes the output to the rotated bounds
        // and filter true smooths the edges, so 90 or 270 degrees swap the dimensions, e.g.
        // 400x300 becomes 300x400.
        matrix.postRotate(angle);
        // 创建新的图片
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizedBitmap;
    }
}
