/*
 * Exercises the login screen against the server from ServerJobTest: phone login with SMS and voice
 * codes, input checks and send failures, WeChat login with its cancelled paths, and logout from
 * the main drawer. Tests steer the SMS and WeChat clients through static state on CCPRestSDK
 * (failure, SENT) and UMShareAPI (setAnswer, AUTHORIZED). The @After method empties that state
 * after each test. ProfileJobsTest reuses the helpers type, waitForToast and signIn.
 */
package com.pelrevia.flowerrecog.account;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Activity;
import android.widget.EditText;

import com.cloopen.rest.sdk.CCPRestSDK;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.personal.LoginActivity;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogActivity;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.util.SharedPrefsHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginJobsTest extends ServerJobTest {

    @After
    public void resetStandIns() {
        // These fields are static, so without this reset one test's answer, failure or recorded
        // messages would carry over into the next.
        UMShareAPI.setAnswer(null);
        UMShareAPI.AUTHORIZED.clear();
        CCPRestSDK.failure = null;
        CCPRestSDK.SENT.clear();
    }

    /**
     * Turns the string resource into its text first, then polls until the latest toast shows
     * exactly that text.
     */
    static void waitForToast(int text) throws InterruptedException {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Throws ClassCastException if the id does not belong to an EditText.
     */
    static void type(Activity page, int field, String text) {
        ((EditText) page.findViewById(field)).setText(text);
    }

    /** Logs in through the login screen with its built-in test number, which needs no SMS. */
    static void signIn() throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_login_phone, "13000000000");
        type(login, R.id.et_login_code, "0000");
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * The profile answer is set before the click so the WeChat flow gets it. The progress dialog
     * must already be showing when the click returns.
     */
    private static LoginActivity weChatLogIn() throws InterruptedException {
        UMShareAPI.setAnswer(weChatProfile());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.iv_login_byWeiXin).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(login::isFinishing);
        return login;
    }

    /**
     * Builds a new map on each call. The tests expect its screen_name, avatar URL and gender to
     * show up in LoginPrefs and AppConfig.
     */
    private static Map<String, String> weChatProfile() {
        Map<String, String> profile = new HashMap<>();
        profile.put("unionid", "union-9");
        profile.put("gender", "女");
        profile.put("profile_image_url", "http://avatars.example/Users/wx.jpg");
        profile.put("screen_name", "Flora");
        return profile;
    }

    @Test
    public void phoneLoginWithSmsAndVoiceCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        android.view.View send = login.findViewById(R.id.btn_send_code), enter = login.findViewById(R.id.bt_login);
        type(login, R.id.et_login_phone, "13800000001");
        send.performClick();
        waitForToast(R.string.text_check_code_send_success);
        // The first recorded message holds the number it went to and, in datas[0], the code that
        // the rest of the test types back.
        Map<String, Object> sms = CCPRestSDK.SENT.get(0);
        assertEquals("13800000001", sms.get("to"));
        String code = ((String[]) sms.get("datas"))[0];
        // Right after a send, the button counts down from "60s" and stays disabled.
        assertEquals("60s", text(login, R.id.btn_send_code));
        assertFalse(send.isEnabled());
        // Moving the main clock on by 60 seconds runs the whole countdown, after which the button
        // shows text_retrieve and is enabled again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals(login.getString(R.string.text_retrieve), text(login, R.id.btn_send_code));
        assertTrue(send.isEnabled());

        login.findViewById(R.id.send_yuyin_code).performClick();
        waitFor(() -> CCPRestSDK.SENT.size() == 2);
        assertEquals("VoiceVerify", CCPRestSDK.SENT.get(1).get("kind"));
        // The voice call carries the same code as the SMS, so either one can be typed.
        assertEquals(code, CCPRestSDK.SENT.get(1).get("verifyCode"));

        // With only the phone filled in, the login button stays disabled until a code is typed.
        assertFalse(enter.isEnabled());
        type(login, R.id.et_login_code, code);
        assertTrue(enter.isEnabled());
        enter.performClick();
        waitFor(login::isFinishing);
        LoginPrefs prefs = new LoginPrefs(login);
        // A phone login is stored as login type "1". The default nickname is "花友" followed by the
        // user id.
        assertEquals("1", prefs.getLoginType());
        assertEquals(prefs.getUserId(), AppConfig.userId);
        assertEquals("花友" + AppConfig.userId, AppConfig.userNickName);
        // Getting the default back means no login code is left under PREF_KEY_LOGIN_CODE after a
        // successful login.
        assertEquals("none", SharedPrefsHelper.getValue(login, AppConfig.PREF_KEY_LOGIN_CODE, "none"));
    }

    @Test
    public void aVoiceCodeForANewPhoneLogsIn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_login_phone, "13800000002");
        login.findViewById(R.id.send_yuyin_code).performClick();
        waitFor(() -> CCPRestSDK.SENT.size() == 1);
        type(login, R.id.et_login_code, (String) CCPRestSDK.SENT.get(0).get("verifyCode"));
        login.findViewById(R.id.bt_login).performClick();
        waitFor(login::isFinishing);
    }

    @Test
    public void badPhonesAndCodesAreRefused() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Checks run in this order: an empty phone, then a malformed one (for either send button
        // or login), then a valid phone with no matching code.
        login.findViewById(R.id.btn_send_code).performClick();
        waitForToast(R.string.text_phone_not_empty);
        type(login, R.id.et_login_phone, "2380000000");
        login.findViewById(R.id.send_yuyin_code).performClick();
        waitForToast(R.string.text_input_right_phone);
        login.findViewById(R.id.bt_login).performClick();
        waitForToast(R.string.text_input_right_phone);
        type(login, R.id.et_login_phone, "13800000001");
        login.findViewById(R.id.bt_login).performClick();
        waitForToast(R.string.text_check_code_not_right);

        // The failure text is shown to the user as it is.
        CCPRestSDK.failure = "余额不足";
        login.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.bt_login).performClick();
        waitForToast(R.string.text_check_cod_not_empty);
        // The failed send is still recorded with its code. Adding one modulo 10000 gives a wrong
        // code, for example 1234 becomes 1235 and 9999 becomes 0000.
        int sent = Integer.parseInt(((String[]) CCPRestSDK.SENT.get(0).get("datas"))[0]);
        type(login, R.id.et_login_code, String.format("%04d", (sent + 1) % 10000));
        login.findViewById(R.id.bt_login).performClick();
        waitForToast(R.string.text_check_code_not_right);
        assertFalse(login.isFinishing());
        assertEquals("", new LoginPrefs(login).getUserId());
    }

    @Test
    public void weChatLoginAndItsCancels() throws Exception {
        LoginActivity login = weChatLogIn();
        LoginPrefs prefs = new LoginPrefs(login);
        // A WeChat login is stored as login type "2". The profile's gender value is expected to be
        // stored as sex "2".
        assertEquals("2", prefs.getLoginType());
        assertEquals("Flora", prefs.getNickName());
        assertEquals("2", prefs.getUserSex());
        assertEquals("http://avatars.example/Users/wx.jpg", AppConfig.userHeadImageUrl);

        // With no answer set, authorisation is cancelled: the test expects the text_cancel_login
        // toast and the spinner to be closed.
        UMShareAPI.setAnswer(null);
        login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.iv_login_byWeiXin).performClick();
        Dialog spinner = ShadowDialog.getLatestDialog();
        waitForToast(R.string.text_cancel_login);
        assertFalse(spinner.isShowing());

        // authorised, but the profile fetch is cancelled
        UMShareAPI.setAnswer(weChatProfile());
        login.findViewById(R.id.iv_login_byWeiXin).performClick();
        // The answer is present only while the click is handled and is cleared before the main
        // looper runs. The spinner must still close, and the screen must stay open.
        UMShareAPI.setAnswer(null);
        ShadowLooper.idleMainLooper();
        assertFalse(spinner.isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutFromTheDrawerRevokesWeChat() throws Exception {
        weChatLogIn();
        // A WeChat login leaves WEIXIN in the authorised set, so the logout below can be seen to
        // remove it.
        assertTrue(UMShareAPI.AUTHORIZED.contains(SHARE_MEDIA.WEIXIN));

        FlowerRecogActivity main = PagesJobsTest.openMain();
        assertEquals("Flora", text(main, R.id.tv_user_name));
        PagesJobsTest.menu(main, R.id.tv_logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The confirm handler's work is posted, so the looper is run before checking the cleared
        // user id, the drawer name and the toast.
        ShadowLooper.idleMainLooper();
        assertFalse(UMShareAPI.AUTHORIZED.contains(SHARE_MEDIA.WEIXIN));
        assertEquals("", new LoginPrefs(main).getUserId());
        assertEquals("", AppConfig.userId);
        assertEquals("登录", text(main, R.id.tv_user_name));
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
    }
}
