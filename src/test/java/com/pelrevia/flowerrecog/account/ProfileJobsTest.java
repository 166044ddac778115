/*
 * Checks the personal screens once signIn() has logged in through the test number: avatar upload,
 * sex choice, nickname and signature edits, and the complaint form. Each test then opens the main
 * drawer or reads LoginPrefs and AppConfig to confirm that the change reached both the server and
 * the other screens. The avatar's bytes are fetched back from the stub server under its avatar
 * path.
 */
package com.pelrevia.flowerrecog.account;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.MakeComplaintsActivity;
import com.pelrevia.flowerrecog.activity.personal.ModifyNickNameActivity;
import com.pelrevia.flowerrecog.activity.personal.ModifyPersonalSignActivity;
import com.pelrevia.flowerrecog.activity.personal.PersonalActivity;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogActivity;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.util.photoutils.libray.PhotoPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.pelrevia.flowerrecog.account.LoginJobsTest.signIn;
import static com.pelrevia.flowerrecog.account.LoginJobsTest.type;
import static com.pelrevia.flowerrecog.account.LoginJobsTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileJobsTest extends ServerJobTest {

    @Test
    public void avatarIsUploadedAndSexChosen() throws Exception {
        signIn();
        // With storage and camera already granted, the header tap goes straight to the photo
        // picker, which the test expects to be started with request code 66.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PersonalActivity personal = Robolectric.setupActivity(PersonalActivity.class);
        personal.findViewById(R.id.rl_header).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(66, pick.requestCode);
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        File photo = new File(personal.getCacheDir(), "flower.jpg");
        Files.write(photo.toPath(), jpeg(0xd22a44));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Sends back a picker result whose outputList holds the path of the JPEG just written to
        // the cache directory.
        shadowOf(personal).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("outputList", paths));
        waitFor(() -> AppConfig.userHeadImageUrl.startsWith("http://avatars.example/Users/"));
        LoginPrefs prefs = new LoginPrefs(personal);
        assertEquals(AppConfig.userHeadImageUrl, prefs.getHeadImageUrl());
        // Rewrites the avatar host to the stub server's address, so the stored upload can be read
        // back.
        HttpURLConnection stored = (HttpURLConnection) new URL(AppConfig.userHeadImageUrl.replace("http://avatars.example", server.url())).openConnection();
        try (InputStream in = stored.getInputStream()) {
            // 0xFF 0xD8 is the JPEG start-of-image marker, so the stored upload is still a JPEG.
            assertEquals(0xff, in.read());
            assertEquals(0xd8, in.read());
        }

        personal.findViewById(R.id.rl_sex).performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's buttons sit in the first child of its content view. Index 1 is the choice
        // that is expected to save sex "2" and show text_woman.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) sheet.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        waitForToast(R.string.text_sex_set_success);
        waitFor(() -> "2".equals(prefs.getUserSex()));
        assertEquals(personal.getString(R.string.text_woman), text(personal, R.id.tv_person_sex));

        ImageView head = PagesJobsTest.openMain().findViewById(R.id.iv_head_image);  // the drawer shows the uploaded picture
        waitFor(() -> head.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        // JPEG encoding can shift colours slightly, so the centre pixel may differ from red 0xd2,
        // green 0x2a and blue 0x44 by less than 24 in total. On failure the message shows the
        // pixel in hex.
        assertTrue(Integer.toHexString(pixel), Math.abs(Color.red(pixel) - 0xd2) + Math.abs(Color.green(pixel) - 0x2a) + Math.abs(Color.blue(pixel) - 0x44) < 24);
    }

    /** Submits the edit screen empty (refused with the tip), then with the value, and waits for it to close. */
    private static void edit(Class<? extends Activity> screen, int emptyTip, String value) throws InterruptedException {
        Activity page = Robolectric.setupActivity(screen);
        page.findViewById(R.id.tv_submit).performClick();
        waitForToast(emptyTip);
        type(page, R.id.et_personal_info, value);
        page.findViewById(R.id.tv_submit).performClick();
        waitFor(page::isFinishing);
    }

    @Test
    public void nicknameAndSignatureAreEditedAndShownInTheDrawer() throws Exception {
        signIn();
        edit(ModifyNickNameActivity.class, R.string.tips_empty_nick, "小花");
        assertEquals("小花", AppConfig.userNickName);
        edit(ModifyPersonalSignActivity.class, R.string.tips_empty_sign, "爱花");

        FlowerRecogActivity drawer = PagesJobsTest.openMain();
        assertEquals("小花", text(drawer, R.id.tv_user_name));
        assertEquals("爱花", text(drawer, R.id.tv_user_sign));
        // The logout item is visible because signIn() left a logged-in user.
        assertEquals(android.view.View.VISIBLE, drawer.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void complaintIsCountedCheckedAndSent() throws Exception {
        signIn();
        MakeComplaintsActivity page = Robolectric.setupActivity(MakeComplaintsActivity.class);
        // Sending an empty complaint is refused with tips_empty_comment before anything is sent.
        page.operationText.performClick();
        waitForToast(R.string.tips_empty_comment);
        type(page, R.id.et_complaint_content, "拍照识别很准");
        // After six characters are typed, the counter shows 194, which is 200 − 6 characters
        // remaining.
        assertEquals("194", text(page, R.id.tv_et_count));
        page.operationText.performClick();
        waitFor(page::isFinishing);
        // The feedback toast is checked after the page finishes, so it is shown as the page
        // closes.
        waitForToast(R.string.tips_complete_feedback);
    }
}
