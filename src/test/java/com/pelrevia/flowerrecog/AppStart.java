/*
 * Drives the app's first launch through Robolectric one activity at a time. start() calls show()
 * after every step that changes the screen. The field screens numbers the snapshots in that order.
 * The stub server must be running before the launcher activity is set up and is stopped only at
 * the end.
 */
package com.pelrevia.flowerrecog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host, Robolectric, with the stub server. It opens the manifest's launcher activity and follows
 * the first run (guide, permissions) to the main camera screen, printing each screen's visible texts and writing a PNG of it
 * to target/start/. Run with `mvn test -Dtest=AppStart` (left out of the plain test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts calls to show() across the run. It is incremented before use, so the first file is
     * numbered 01, the second 02, and so on.
     */
    private int screens;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        // Registers camera 0 so that the camera screen, reached at the end, has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Asks the package manager for the manifest's launcher intent, so the test follows
        // whichever activity the manifest marks as the launcher.
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Loads the activity class named in the intent's component and runs it through
        // Robolectric's setup(), which takes it through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        show(activity);
        ViewPager guide = activity.findViewById(R.id.welcome_vp_tab);
        // Jumps straight to the last guide page; the index is the adapter's count minus one.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1);
        // Lets the page change and any posted work settle before the snapshot.
        ShadowLooper.idleMainLooper();
        show(activity);
        // Clicks the pager's last child view; the next step expects this click to have requested
        // permissions.
        guide.getChildAt(guide.getChildCount() - 1).performClick();
        // Reads back exactly the permissions the activity asked for, so the grant below matches
        // the request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Delivers a result with request code 1 and two PERMISSION_GRANTED entries, as if the user
        // had accepted the dialog.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The activity started by the permission result is built in the same way as the launcher
        // activity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        activity = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        ShadowLooper.idleMainLooper();
        show(activity);
        server.stop();
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measures and lays out at a fixed 720×1280 so that every snapshot has the same size as
        // the bitmap below.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third call on an activity whose simple name is X writes
        // target/start/03-X.png.
        File file = new File("target/start", String.format("%02d-%s.png", ++screens, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown() is false when the view or any of its ancestors is hidden, so a hidden subtree
        // is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out. Each shown text is added as " [text]", in depth-first child
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
