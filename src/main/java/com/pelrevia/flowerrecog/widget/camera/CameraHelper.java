/*
 * Chooses camera preview and picture sizes whose aspect ratio best fits the screen, and sets the
 * preview rotation for a given camera. init stores the screen size in static fields that the size
 * choice reads, so it has to run first; until then the target ratio falls back to 16:9. Both size
 * choices first find the smallest ratio difference, then pick among the sizes within 0.05 of it.
 */
package com.pelrevia.flowerrecog.widget.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机工具：屏幕尺寸、摄像头数量、预览方向与预览/拍照尺寸的选择
 */
public class CameraHelper {
    private static final double RATIO_TOLERANCE = 0.05;
    public static int screenWidth;
    public static int screenHeight;
    private static CameraHelper instance;

    public static CameraHelper getInstance() {
        if (instance == null) {
            instance = new CameraHelper();
        }
        return instance;
    }

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    /**
     * 有不止一个摄像头（可切换前后摄像头）
     */
    public static boolean canSwitchCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void setDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // getRotation gives 0 to 3 quarter turns, so this is 0, 90, 180 or 270.
        int degrees = activity.getWindowManager().getDefaultDisplay().getRotation() * 90;
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: sensor 270 with the display at 90 gives (360 - 0) % 360 = 0, and the
            // subtraction accounts for the mirrored front preview.
            result = (360 - (info.orientation + degrees) % 360) % 360; // 前置摄像头镜像
        } else {
            // Back camera: sensor 90 with the display at 0 gives 90; adding 360 keeps the result
            // from going negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 宽高比最接近屏幕（长边/短边）的预览尺寸中，高度最接近屏幕宽度的一个
     */
    public static Camera.Size getOptimalPreviewSize(Camera camera) {
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        double minDiff = minRatioDiff(sizes);
        int shortSide = Math.min(screenWidth, screenHeight);
        Camera.Size best = null;
        for (Camera.Size size : sizes) {
            // E.g. a 1080x1920 screen (target 1.78) with sizes 1920x1080, 1280x720 and 640x480:
            // the first two differ by 0 and both qualify, and 1920x1080 wins because its height
            // equals the 1080 short side. A tie keeps the earlier size, and an empty list returns
            // null.
            if (ratioDiff(size) <= minDiff + RATIO_TOLERANCE
                    && (best == null || Math.abs(size.height - shortSide) < Math.abs(best.height - shortSide))) {
                best = size;
            }
        }
        return best;
    }

    /**
     * 宽度不小于 minWidth、宽高比最接近屏幕的拍照尺寸中最小的一个；都不够宽时取最宽的
     */
    public Camera.Size getOptimalPictureSize(List<Camera.Size> sizes, int minWidth) {
        List<Camera.Size> wideSizes = new ArrayList<>();
        Camera.Size widest = null;
        for (Camera.Size size : sizes) {
            if (size.width >= minWidth) {
                wideSizes.add(size);
            }
            if (widest == null || size.width > widest.width) {
                widest = size;
            }
        }
        // E.g. minWidth 1000 with only 640x480 and 320x240 offered returns 640x480.
        if (wideSizes.isEmpty()) {
            return widest;
        }
        double minDiff = minRatioDiff(wideSizes);
        Camera.Size best = null;
        for (Camera.Size size : wideSizes) {
            // E.g. on a 16:9 screen with 4000x3000, 1920x1080 and 1280x720, all at least 1000
            // wide, the two 16:9 sizes qualify and the narrower 1280x720 is returned.
            if (ratioDiff(size) <= minDiff + RATIO_TOLERANCE && (best == null || size.width < best.width)) {
                best = size;
            }
        }
        return best;
    }

    private static double minRatioDiff(List<Camera.Size> sizes) {
        double min = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            min = Math.min(min, ratioDiff(size));
        }
        return min;
    }

    private static double ratioDiff(Camera.Size size) {
        // Takes long side over short side, so a portrait 1080x1920 screen still gives 1.78, which
        // is compared with each size's width over height.
        double target = screenWidth > 0 && screenHeight > 0
                ? (double) Math.max(screenWidth, screenHeight) / Math.min(screenWidth, screenHeight) : 16.0 / 9;
        return Math.abs((double) size.width / size.height - target);
    }
}
