/*
 * Runs a camera preview on its own surface. startPreview opens the camera lazily, sets focus,
 * preview and picture sizes and the saved flash state once per opening, and attaches the surface
 * only after surfaceCreated has set surfaceReady. The surface callbacks restart the preview or
 * release the camera. switchCamera releases the camera and reopens the next id, and the flash,
 * zoom and capture calls do nothing while no camera is open.
 */
package com.pelrevia.flowerrecog.widget.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * 相机预览控件：打开/预览/释放摄像头，拍照、切换前后摄像头、闪光灯和缩放
 */
public class CustomCameraView extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * Also selects which camera startPreview opens next; switchCamera cycles it.
     */
    private int cameraPosition = 0; // 摄像头 id，0 为后置
    /**
     * Kept across openings and applied to each newly opened camera, so it can be set before the
     * camera exists.
     */
    private boolean flashOn;
    private boolean surfaceReady;
    private CameraStateListener cameraStateListener;
    private TakePicListener takePicListener;

    public CustomCameraView(Context context) {
        this(context, null);
    }

    public CustomCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Activity) {
            // Stores the screen size before any size selection, because the ratio target in
            // CameraHelper depends on it.
            CameraHelper.init((Activity) context);
        }
        getHolder().addCallback(this);
    }

    public void setOnCameraChangeCallBack(CameraStateListener listener) {
        this.cameraStateListener = listener;
    }

    public void setOnTakePicCallBack(TakePicListener listener) {
        this.takePicListener = listener;
    }

    public void startPreview() {
        if (camera == null) {
            try {
                // On failure camera stays null, so every other method here becomes a no-op until a
                // later open succeeds.
                camera = Camera.open(cameraPosition);
            } catch (Exception e) {
                return;
            }
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            Camera.Size size = CameraHelper.getOptimalPreviewSize(camera);
            parameters.setPreviewSize(size.width, size.height);
            // Asks for a picture at least 1000 pixels wide, or the widest offered when none is.
            Camera.Size pictureSize = CameraHelper.getInstance().getOptimalPictureSize(parameters.getSupportedPictureSizes(), 1000);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
            setParameters(parameters);
            applyFlash();
        }
        try {
            // Before the surface exists the preview starts without a display; surfaceCreated later
            // calls startPreview again, which skips setup because camera is set and only attaches
            // the surface.
            if (surfaceReady) {
                camera.setPreviewDisplay(getHolder());
            }
            if (getContext() instanceof Activity) {
                CameraHelper.getInstance().setDisplayOrientation((Activity) getContext(), cameraPosition, camera);
            }
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void release() {
        if (camera != null) {
            // Stops the preview before releasing; nulling the field makes the next startPreview
            // open a fresh camera.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void takePicture() {
        if (camera == null) {
            return;
        }
        try {
            // Passes no shutter or raw callback, so only the JPEG bytes reach the listener.
            // Android stops the preview after a capture, so a caller has to restart it.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    if (takePicListener != null) {
                        takePicListener.onPictureTaken(data);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 轮换到下一个摄像头并通知前置/后置
     */
    public void switchCamera() {
        int count = Camera.getNumberOfCameras();
        if (count < 2) {
            return;
        }
        release();
        // Cycles the camera ids: with 2 cameras, 0 becomes 1 and 1 becomes 0.
        cameraPosition = (cameraPosition + 1) % count;
        startPreview();
        if (cameraStateListener != null) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Reads the facing of the new id after the reopen and reports front or back to the
            // listener.
            Camera.getCameraInfo(cameraPosition, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraStateListener.onFrontCamera();
            } else {
                cameraStateListener.onBackCamera();
            }
        }
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    public void openFlash() {
        flashOn = true;
        applyFlash();
    }

    public void closeFlash() {
        flashOn = false;
        applyFlash();
    }

    private void applyFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Stays null on cameras without a flash, in which case the mode is only remembered.
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF;
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            setParameters(parameters);
        }
    }

    public void setZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Clamps into the supported range: with a max of 30, a request of 40 sets 30 and -5
            // sets 0.
            parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
            setParameters(parameters);
        }
    }

    private void setParameters(Camera.Parameters parameters) {
        try {
            // Catches the runtime exception some devices throw for unsupported values, so the
            // camera keeps its previous settings.
            camera.setParameters(parameters); // 部分机型不支持某些参数
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // A camera already open here means startPreview ran before the surface existed, so the
        // preview is restarted to attach the display.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // Leaves camera null, so after the surface comes back surfaceCreated does not reopen it;
        // the owner must call startPreview again.
        release();
    }

    public interface CameraStateListener {
        void onFrontCamera();

        void onBackCamera();
    }

    public interface TakePicListener {
        void onPictureTaken(byte[] data);
    }
}
