/*
 * Base for the server-backed tests: each test gets a fresh StubServer, presenters report to one
 * recording View, and helpers wait on the Robolectric main looper for replies that arrive from
 * OkHttp's threads. A test calls a presenter with view, then await(name) takes what the named
 * callback received. login stores the user id in AppConfig.userId, which later presenter calls act
 * under.
 */
package com.pelrevia.flowerrecog.presenter;

import android.app.Activity;
import android.util.Base64;
import android.widget.TextView;

import com.pelrevia.flowerrecog.bean.UserBean;
import com.pelrevia.flowerrecog.bean.recog.FlowerCityGoodBean;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerCommentBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.callback.recog.CityGoodCallback;
import com.pelrevia.flowerrecog.callback.recog.PlantDetailCallback;
import com.pelrevia.flowerrecog.callback.recog.RecogResultCallback;
import com.pelrevia.flowerrecog.callback.recog.SharePicCallback;
import com.pelrevia.flowerrecog.callback.square.CommentActionCallback;
import com.pelrevia.flowerrecog.callback.square.CommentListCallback;
import com.pelrevia.flowerrecog.callback.square.SquareListCallback;
import com.pelrevia.flowerrecog.callback.user.UserActionCallback;
import com.pelrevia.flowerrecog.callback.user.UserCallback;
import com.pelrevia.flowerrecog.callback.user.UserInfoCallback;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.recog.RecogPresenterImpl;
import com.pelrevia.flowerrecog.presenter.user.AccountPresenterImpl;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.Dispatcher;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** The stub server started for each test, a view that records what the presenters tell it, and the wait for asynchronous replies. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerJobTest {

    protected StubServer server;
    /**
     * One view shared by every presenter in a test; its map is the only channel through which
     * results come back.
     */
    protected final View view = new View();

    @Before
    public void startServer() throws IOException {
        // Started before each test and stopped after it, so users, posts and comments never carry
        // over between tests.
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is tested first, so one that already holds returns without idling;
        // otherwise each pass fails once 10 000 ms have gone, runs posted main-thread work, then
        // sleeps 5 ms so network threads can progress.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** Idles the main looper until no request is left running and no reply is left to deliver. */
    protected static void settle() throws InterruptedException {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // A delivered reply can start another request, so after idling the count is checked again
        // and the wait repeats until a pass leaves no call running.
        do {
            waitFor(() -> calls.runningCallsCount() == 0);
            ShadowLooper.idleMainLooper();
        } while (calls.runningCallsCount() > 0);
    }

    /** What the view was told by the named method, once it has been. */
    @SuppressWarnings("unchecked")
    protected <T> T await(String method) throws InterruptedException {
        // Waits on the key rather than a non-null value, so a callback that delivered null (as
        // onResults does without network) still ends the wait; remove makes the next await of the
        // same name wait for a new call.
        waitFor(() -> view.got.containsKey(method));
        return (T) view.got.remove(method);
    }

    protected UserBean login(String phone) throws InterruptedException {
        // Login type "1" with the phone, the other arguments empty or "0".
        new AccountPresenterImpl(view).login("1", phone, "", "", "0", "", "");
        UserBean user = await("onUserLoaded");
        // Dropped so that a later await("clearSavedPhoneAndCode") only sees a call made after this
        // login.
        view.got.remove("clearSavedPhoneAndCode");
        // Stored globally so presenters acting for the current user, such as help requests and
        // comments, use this account until the next login.
        AppConfig.userId = user.getId();
        return user;
    }

    /** A picture of one colour, as the camera gives it. */
    protected static byte[] jpeg(int rgb) throws IOException {
        // 64 by 48 pixels; i walks row by row, e.g. i = 65 sets pixel (65 % 64, 65 / 64) = (1, 1).
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 48; i++) image.setRGB(i % 64, i / 64, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected List<RecogResultBean> recognise(int rgb) throws Exception {
        // The picture goes to the presenter as a default Base64 string with type "0".
        new RecogPresenterImpl(view).recognize(Base64.encodeToString(jpeg(rgb), Base64.DEFAULT), "0");
        return await("onResults");
    }

    public static class View implements RecogResultCallback, PlantDetailCallback, SharePicCallback, CityGoodCallback, SquareListCallback,
            CommentListCallback, CommentActionCallback, UserCallback, UserInfoCallback, UserActionCallback {
        /**
         * Keyed by callback name; a second call before the first is read replaces the value, and
         * callbacks without arguments store true.
         */
        public final Map<String, Object> got = new HashMap<>();

        /**
         * Start and finish notices are not recorded, so tests cannot wait on them.
         */
        public void onRequestStart() {}
        public void onRequestFinish() {}
        public void onResults(List<RecogResultBean> data) { got.put("onResults", data); }
        public void onHelpRequested(String msg) { got.put("onHelpRequested", msg); }
        public void onHelpRequestFailed(String errorMsg) { got.put("onHelpRequestFailed", errorMsg); }
        public void onResultConfirmed(String msg) { got.put("onResultConfirmed", msg); }
        public void onConfirmFailed(String errorMsg) { got.put("onConfirmFailed", errorMsg); }
        public void onSharePicsLoaded(List<RecogSharePicBean> data) { got.put("onSharePicsLoaded", data); }
        public void onCityGoodsLoaded(List<FlowerCityGoodBean> data) { got.put("onCityGoodsLoaded", data); }
        public void onSquaresLoaded(List<RecogniseFlowerSquareBean> data) { got.put("onSquaresLoaded", data); }
        public void onCommentsLoaded(List<RecogniseFlowerCommentBean> data) { got.put("onCommentsLoaded", data); }
        public void onCommentPosted(String summary) { got.put("onCommentPosted", summary); }
        public void onCommentFailed(String summary) { got.put("onCommentFailed", summary); }
        public void onUserLoaded(UserBean user) { got.put("onUserLoaded", user); }
        public void onUserInfo(UserBean data) { got.put("onUserInfo", data); }
        public void onFeedbackSubmitted() { got.put("onFeedbackSubmitted", true); }
        public void clearSavedPhoneAndCode() { got.put("clearSavedPhoneAndCode", true); }
    }
}
