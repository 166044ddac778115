/*
 * Checks the start screen's two paths in Robolectric. On a first run it shows a three-page guide
 * that asks for storage and camera permissions. On a later run it waits briefly and then opens the
 * main screen by itself. Both paths end in assertOpensMainScreen, which takes the next started
 * activity and checks that the start screen is finishing.
 */
package com.pelrevia.flowerrecog.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * The two permissions the guide requests; the first test checks that the request has this many
     * entries and answers it with these.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    private static void assertOpensMainScreen(WelcomeActivity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlowerRecogActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunShowsTheGuideAndDeniedPermissionsStillLeadToTheMainScreen() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager guide = activity.findViewById(R.id.welcome_vp_tab);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(3, guide.getAdapter().getCount());

        // Index 2 is the last of the three guide pages; the click below happens with that page
        // shown.
        guide.setCurrentItem(2);
        guide.getChildAt(guide.getChildCount() - 1).performClick();
        assertEquals(PERMISSIONS.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        // Answers request code 1 with one denial and one grant; a single denial is enough for the
        // warning toast, yet the main screen still opens.
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.getTextOfLatestToast().contains("未开启"));
        assertOpensMainScreen(activity);
    }

    @Test
    public void laterRunShowsTheSplashThenOpensTheMainScreen() {
        // This first build performs the first run, so the second build below behaves as a later
        // run.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.welcome_vp_tab).getVisibility());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        // Nothing is started right after setup; advancing the main looper by one second lets the
        // delayed start run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertOpensMainScreen(activity);
    }
}
