/*
 * Checks that a connectivity broadcast sent to the application reaches EventBus subscribers as a
 * NetStateBean, with the test instance itself registered as the subscriber that stores what
 * arrives.
 */
package com.pelrevia.flowerrecog.app;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.pelrevia.flowerrecog.bean.NetStateBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    private NetStateBean received;

    @Subscribe
    public void onEventMainThread(NetStateBean bean) {
        received = bean;
    }

    @Test
    public void connectivityChangeIsPostedAsNetStateBean() {
        EventBus.getDefault().register(this);
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Idling the main looper delivers the broadcast and any event posted from it before
            // received is read; the assertion expects Robolectric's default network to count as
            // connected.
            ShadowLooper.idleMainLooper();
            assertTrue(received.isNetConnect());
        } finally {
            // Unregistering in finally keeps this instance off the shared default bus even when
            // the assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
