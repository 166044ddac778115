/*
 * Runs the capture paths of both main screens and the gallery path through the picker and crop
 * screen. Each ends on the result screen, where assertPages checks for the plant that the
 * picture's colour gives. Setup gives the shadow camera a back camera (id 0) and a front one (id
 * 1) and grants storage and camera permissions. Tests then drive the activities by clicks or by
 * calling their camera callbacks directly.
 */
package com.pelrevia.flowerrecog.recog;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogActivity;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogActivity2;
import com.pelrevia.flowerrecog.activity.recog.RecogGalleyPicCropActivity;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.util.photoutils.libray.PhotoPickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

import static com.pelrevia.flowerrecog.recog.ResultJobsTest.assertPages;
import static com.pelrevia.flowerrecog.recog.ResultJobsTest.results;
import static com.pelrevia.flowerrecog.recog.ResultJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screens' camera jobs and the gallery job, each up to the result screen. */
public class CameraJobsTest extends ServerJobTest {

    @Before
    public void cameras() {
        // A CameraInfo left at its defaults has facing 0, which is CAMERA_FACING_BACK, so id 0 is
        // the back camera and id 1 the front one.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aPhotoIsSavedAndRecognised() throws Exception {
        FlowerRecogActivity main = Robolectric.buildActivity(FlowerRecogActivity.class).setup().get();
        main.findViewById(R.id.iv_take_photo).performClick();  // Robolectric's camera gives no picture: not saved, preview again
        // The activity's private camera field is read by reflection to check the shadow camera's
        // preview state.
        Camera camera = ReflectionHelpers.getField(main, "camera");
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()) && shadowOf(camera).isPreviewing());

        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage is taken away so the next picture leads to the permission request instead of
        // being saved.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        // Called directly with a real jpeg, since Robolectric's camera provides no picture data.
        main.onPictureTaken(jpeg(0xc02838), null);
        shadowOf(main).getNextStartedActivity();  // the permission request, answered no
        main.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(camera).isPreviewing());  // denied: the preview goes on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        main.onPictureTaken(jpeg(0xc02838), null);
        Intent intent = started(main);
        // The saved file must exist and be non-empty; type "0" marks the back camera.
        assertTrue(new File(intent.getStringExtra("imageDirectory")).length() > 0);
        assertEquals("0", intent.getStringExtra("cameraType"));
        assertPages(results(intent), "月季");
    }

    @Test
    public void flashZoomAndCameraSwitch() throws Exception {
        FlowerRecogActivity main = Robolectric.buildActivity(FlowerRecogActivity.class).setup().get();
        Camera camera = ReflectionHelpers.getField(main, "camera");
        ImageView flash = main.findViewById(R.id.iv_ope);
        // The first click sets auto flash with the flash-on icon, and a second click sets it off.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_AUTO, camera.getParameters().getFlashMode());
        assertEquals(R.drawable.np_image_photo_taker_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        // The assertions below expect the activity to see these settings on this Parameters
        // object; max-zoom 30 becomes the seek bar's maximum.
        Camera.Parameters zoomable = camera.getParameters();
        zoomable.set("zoom-supported", "true");
        zoomable.set("max-zoom", 30);
        // Called by hand with 320 by 480 so the activity reads again the zoom support from which
        // it sets up the seek bar.
        main.surfaceChanged(((android.view.SurfaceView) main.findViewById(R.id.ccv)).getHolder(), 0, 320, 480);
        SeekBar zoom = main.findViewById(R.id.seekbar_vertical);
        assertEquals(30, zoom.getMax());
        // Progress is applied one to one as the camera's zoom level.
        zoom.setProgress(12);
        assertEquals(12, camera.getParameters().getZoom());

        // Switching opens camera 1 with the selfie tip; switching back reopens camera 0 with its
        // tip.
        main.findViewById(R.id.iv_change_camera).performClick();
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals("自拍一下,看看你像什么花", text(main, R.id.tv_take_pic_tips));
        main.findViewById(R.id.iv_change_camera).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertEquals("拍照时请保持主体清晰", text(main, R.id.tv_take_pic_tips));
    }

    /** MediaStore with the one picture. */
    public static class Media extends ContentProvider {
        /**
         * Set before the provider is registered; every query answers with this one file.
         */
        static String path;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // MatrixCursor rejects a row whose length differs from the column count, so this only
            // serves queries for three columns: the path, a 0 and the file size.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{path, 0L, new File(path).length()});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aGalleryPictureIsZoomedAndRecognised() throws Exception {
        Media.path = ResultJobsTest.picture(0x8264b4);
        // Registered under MediaStore's authority, so the picker's queries reach Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ActivityController<FlowerRecogActivity> controller = Robolectric.buildActivity(FlowerRecogActivity.class).setup();
        FlowerRecogActivity main = controller.get();
        main.findViewById(R.id.iv_galley).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The main screen opens the picker for a result with request code 66.
        assertEquals(66, pick.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        ((RecyclerView) picker.findViewById(R.id.rv_photos)).getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result intent is handed back to the main screen, which then starts the crop
        // screen with the chosen path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        Intent crop = started(main);
        assertEquals(Media.path, crop.getStringExtra("imageUri"));

        RecogGalleyPicCropActivity cropper = Robolectric.buildActivity(RecogGalleyPicCropActivity.class, crop).setup().get();
        cropper.findViewById(R.id.tv_reselect).performClick();  // back to the main screen's gallery
        // Reselect on the crop screen starts the main screen again; delivering that intent through
        // newIntent makes it open the picker once more.
        controller.newIntent(started(cropper));
        assertEquals(PhotoPickerActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());

        PhotoView photo = cropper.findViewById(R.id.iv_crop_image);
        waitFor(() -> photo.getDrawable() != null);  // the picture is shown before it is zoomed
        photo.setScale(2f);
        // After the 2x zoom, commit saves the visible part as a new file, so its path differs from
        // the gallery file.
        cropper.findViewById(R.id.iv_pic_commit).performClick();
        Intent intent = started(cropper);
        assertNotEquals(Media.path, intent.getStringExtra("imageDirectory"));  // the zoomed part, saved
        assertTrue(cropper.isFinishing());
        assertPages(results(intent), "薰衣草");
    }

    @Test
    public void theAlternativeScreenTakesAPhotoTheSameWay() throws Exception {
        FlowerRecogActivity2 main = Robolectric.buildActivity(FlowerRecogActivity2.class).setup().get();
        main.findViewById(R.id.iv_change_camera).performClick();
        assertEquals("自拍一下,看看你像什么花", text(main, R.id.tv_take_pic_tips));
        // This screen's callback takes only the picture; after the switch to the front camera the
        // type sent is "1".
        main.onPictureTaken(jpeg(0xe1b41e));
        Intent intent = started(main);
        assertEquals("1", intent.getStringExtra("cameraType"));
        assertPages(results(intent), "向日葵");
    }
}
