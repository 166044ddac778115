/*
 * Checks the login round trip: a user saved through LoginPrefs is restored into AppConfig when
 * BaseApplication.onCreate runs again as at start-up, and clear empties the stored values so the
 * next onCreate reports no login.
 */
package com.pelrevia.flowerrecog.util;

import com.pelrevia.flowerrecog.app.BaseApplication;
import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginPrefsTest {

    @Test
    public void savedUserIsRestoredAtStartAndClearedAtLogout() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        // Relies on a fresh Robolectric application with nothing saved yet.
        assertFalse(BaseApplication.isLoggedIn());
        UserBean user = new UserBean();
        user.setId("7");
        user.setNick("flora");
        user.setHeadImage("http://avatars.example/Users/7.jpg");
        user.setGenderType("2");
        user.setLoginType("1");
        new LoginPrefs(app).saveUser(user);

        // Calling onCreate again runs the start-up restore on what saveUser stored.
        app.onCreate();
        assertTrue(BaseApplication.isLoggedIn());
        assertEquals("flora", AppConfig.userNickName);
        assertEquals("http://avatars.example/Users/7.jpg", AppConfig.userHeadImageUrl);
        LoginPrefs prefs = new LoginPrefs(app);
        assertEquals("2", prefs.getUserSex());
        assertEquals("1", prefs.getLoginType());

        // After clear the getters return empty strings, not the old values.
        prefs.clear();
        assertEquals("", prefs.getUserSex());
        assertEquals("", prefs.getNickName());
        app.onCreate();
        assertFalse(BaseApplication.isLoggedIn());
    }
}
