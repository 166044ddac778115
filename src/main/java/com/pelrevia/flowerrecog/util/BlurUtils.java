/*
 * Blurs a bitmap by averaging each pixel with its neighbours within a radius, twice along every
 * row and every column.
 */
package com.pelrevia.flowerrecog.util;

import android.graphics.Bitmap;

public class BlurUtils {

    /**
     * 模糊处理: 每个方向两遍盒式模糊, 即 stack blur 的三角权重
     */
    public static Bitmap stackBlur(Bitmap src, int radius, boolean canReuseInBitmap) {
        // Works in place only when the caller allows it and the bitmap is mutable. Otherwise a
        // mutable ARGB_8888 copy is blurred and the source stays unchanged.
        Bitmap bitmap = canReuseInBitmap && src.isMutable() ? src : src.copy(Bitmap.Config.ARGB_8888, true);
        // A radius below 1 skips the blur but still returns the bitmap, which may be a copy.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Rows and then columns, done twice. Repeating a flat box average turns it into a
        // triangle-shaped weighting.
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < h; y++) {
                // Rows are contiguous, so a row starts at y*w with step 1. Columns start at x and
                // step by the row width.
                boxBlur(pixels, y * w, 1, w, radius);
            }
            for (int x = 0; x < w; x++) {
                boxBlur(pixels, x, w, h, radius);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages along one row or column. line holds the original values, so each average uses
     * unblurred neighbours. At the edges the window is clipped and n counts only real pixels; for
     * example, radius 2 at i=0 averages indices 0 to 2 with n=3. Each channel is averaged
     * separately, and integer division rounds down.
     */
    private static void boxBlur(int[] pixels, int start, int step, int count, int radius) {
        int[] line = new int[count];
        for (int i = 0; i < count; i++) {
            line[i] = pixels[start + i * step];
        }
        for (int i = 0; i < count; i++) {
            int a = 0, r = 0, g = 0, b = 0, n = 0;
            for (int k = Math.max(0, i - radius); k <= Math.min(count - 1, i + radius); k++, n++) {
                int c = line[k];
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            pixels[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
        }
    }
}
