/*
 * Drives the result screen. Helpers write one-colour pictures, open the result screen for them and
 * wait until the progress view is hidden; tests then follow each action the screen starts. Covered
 * are the failure states, the plant detail page and its confirmation, sharing on five platforms,
 * share pictures, the shop link, the help request and the goods list. started and
 * shareOnEveryPlatform poll the main looper because the screens react to asynchronous replies, and
 * CameraJobsTest reuses picture, started, results and assertPages.
 */
package com.pelrevia.flowerrecog.recog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.RecogniseFlowerSquareActivity;
import com.pelrevia.flowerrecog.activity.personal.LoginActivity;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogResultActivity;
import com.pelrevia.flowerrecog.activity.recog.RecogPlantInfoActivity;
import com.pelrevia.flowerrecog.activity.recog.RecogPlantSharePicActivity;
import com.pelrevia.flowerrecog.activity.recog.RecommendProductActivity;
import com.pelrevia.flowerrecog.adapter.recog.FlowerSearchProductAdapter;
import com.pelrevia.flowerrecog.adapter.recog.RecogSharePicAdapter;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.umeng.socialize.UMShareAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The result screen's states and the jobs that start on it. */
public class ResultJobsTest extends ServerJobTest {

    static String picture(int rgb) throws IOException {
        // The name is the colour in decimal plus .jpg in the app's files folder, so the same
        // colour always overwrites the same file.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), rgb + ".jpg");
        Files.write(file.toPath(), jpeg(rgb));
        return file.getPath();
    }

    static Intent started(Activity activity) throws InterruptedException {
        // peek leaves the intent in place while polling; getNextStartedActivity then takes it, so
        // each call consumes one started activity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == android.view.View.VISIBLE;
    }

    /** The result screen the intent opens, once it shows the server's answer. */
    static FlowerRecogResultActivity results(Intent intent) throws InterruptedException {
        FlowerRecogResultActivity activity = Robolectric.buildActivity(FlowerRecogResultActivity.class, intent).setup().get();
        // The progress view is hidden both when the answer is shown and on failure, so callers can
        // check ll_recog_result or ll_recog_failure right away.
        waitFor(() -> !shown(activity, R.id.ll_recog_progress));
        return activity;
    }

    /** What PageNavigator.openRecogResult opens for a picture. */
    static FlowerRecogResultActivity results(String path) throws InterruptedException {
        return results(new Intent(RuntimeEnvironment.getApplication(), FlowerRecogResultActivity.class)
                .putExtra("imageDirectory", path).putExtra("cameraType", "0"));
    }

    /** The pages of a recognised picture: one per result with its name and buttons, the plant of its colour first, and a last "not found" page. */
    static void assertPages(FlowerRecogResultActivity result, String first) {
        ViewPager pager = result.findViewById(R.id.vp_recog_result);
        assertTrue(shown(result, R.id.ll_recog_result));
        // Four pages: three results and the final not-found page.
        assertEquals(4, pager.getAdapter().getCount());
        String name = text(result, R.id.tv_plants_name);
        assertEquals(first, name);
        assertEquals("买" + name, text(result, R.id.tv_share_shop));
        assertTrue(shown(result, R.id.tv_create_photo) && shown(result, R.id.tv_share_result) && shown(result, R.id.tv_share_shop));
        // The help button is hidden on a result page and appears only on the not-found page.
        assertFalse(shown(result, R.id.tv_ask_for_help));
        // Without smooth scrolling the page changes at once, and the texts below update before the
        // next read.
        pager.setCurrentItem(1, false);
        assertFalse(name.equals(text(result, R.id.tv_plants_name)));
        pager.setCurrentItem(3, false);
        // The not-found page has no name and shows the error image, with help as its only action.
        assertEquals("", text(result, R.id.tv_plants_name));
        ImageView notFound = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView().findViewById(R.id.iv_recog_result);
        assertEquals(R.drawable.ic_result_error, shadowOf(notFound.getDrawable()).getCreatedFromResId());
        assertTrue(shown(result, R.id.tv_ask_for_help));
        assertFalse(shown(result, R.id.tv_create_photo) || shown(result, R.id.tv_share_result) || shown(result, R.id.tv_share_shop));
    }

    @Test
    public void noPictureOrNoNetworkShowsTheFailure() throws Exception {
        // An empty path ends in the failure view, not the result view.
        FlowerRecogResultActivity result = results("");
        assertTrue(shown(result, R.id.ll_recog_failure));
        assertFalse(shown(result, R.id.ll_recog_result));
        File notAPicture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.jpg");
        // A file named .jpg that holds text also ends in failure.
        Files.write(notAPicture.toPath(), "not a picture".getBytes());
        assertTrue(shown(results(notAPicture.getPath()), R.id.ll_recog_failure));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network even a real picture ends in the failure view.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertTrue(shown(results(picture(0xe1b41e)), R.id.ll_recog_failure));
    }

    @Test
    public void thePlantPageLoadsAndConfirmsTheResult() throws Exception {
        FlowerRecogResultActivity result = results(picture(0x5078c8));
        ViewPager pager = result.findViewById(R.id.vp_recog_result);
        ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.iv_recog_result).performClick();
        // Clicking the first page's image starts the plant page with that result as a Parcelable
        // extra.
        Intent intent = started(result);
        RecogResultBean bean = intent.getParcelableExtra("recogResultBean");
        assertEquals(text(result, R.id.tv_plants_name), bean.getName());
        RecogPlantInfoActivity page = Robolectric.buildActivity(RecogPlantInfoActivity.class, intent).setup().get();
        assertEquals(bean.getHtmlUrl(), shadowOf((WebView) page.findViewById(R.id.wv_recog_info)).getLastLoadedUrl());
        // The plant page's WebView is set to refuse mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, ((WebView) page.findViewById(R.id.wv_recog_info)).getSettings().getMixedContentMode());
        // Confirming twice from the plant page gives the thanks toast and then the refusal, as the
        // presenter test expects.
        page.findViewById(R.id.tv_recog_right).performClick();
        waitFor(() -> ("感谢确认: " + bean.getName()).equals(ShadowToast.getTextOfLatestToast()));
        page.findViewById(R.id.tv_recog_right).performClick();
        waitFor(() -> "已经确认过了".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks each platform of the share popup that the button opens; returns the toasts. */
    private static List<String> shareOnEveryPlatform(Activity activity, int button) throws InterruptedException {
        List<String> toasts = new ArrayList<>();
        // One round per platform id, five in all, reopening the popup each time because a platform
        // click closes it.
        for (int platform : new int[]{R.id.tv_share_wx, R.id.tv_share_wx_circle, R.id.tv_share_qq, R.id.tv_share_qzone, R.id.tv_share_wb}) {
            activity.findViewById(button).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(platform).performClick();
            assertFalse(popup.isShowing());
            // The first toast is recorded at once and the second is whatever replaces it, giving
            // two entries per platform and ten in all; a second toast equal to the first never
            // ends the wait and fails on the timeout.
            toasts.add(ShadowToast.getTextOfLatestToast());
            waitFor(() -> !toasts.get(toasts.size() - 1).equals(ShadowToast.getTextOfLatestToast()));
            toasts.add(ShadowToast.getTextOfLatestToast());
        }
        return toasts;
    }

    @Test
    public void aResultIsSharedOnEveryPlatform() throws Exception {
        FlowerRecogResultActivity result = results(picture(0xbe283c));
        // With an answer map set, every platform reports success; the finally block clears it so
        // the static setting cannot reach later tests.
        UMShareAPI.setAnswer(new HashMap<>());
        try {
            assertEquals(Arrays.asList("正在启动微信分享...", "分享成功!", "正在启动微信分享...", "分享成功!", "正在启动QQ分享...", "分享成功!",
                    "正在启动QQ空间分享...", "分享成功!", "正在启动微博分享...", "分享成功!"), shareOnEveryPlatform(result, R.id.tv_share_result));
        } finally {
            UMShareAPI.setAnswer(null);
        }
        // With the answer cleared, the second toast of the first platform is the cancel message.
        assertEquals("取消分享!", shareOnEveryPlatform(result, R.id.tv_share_result).get(1));
    }

    @Test
    public void sharePicturesAreLoadedSelectedSavedAndShared() throws Exception {
        FlowerRecogResultActivity result = results(picture(0xebe6d7));
        result.findViewById(R.id.tv_create_photo).performClick();
        // The result screen passes the three loaded share pictures in the intent.
        Intent intent = started(result);
        List<RecogSharePicBean> pics = intent.getParcelableArrayListExtra("recogSharePicList");
        assertEquals(3, pics.size());
        RecogPlantSharePicActivity share = Robolectric.buildActivity(RecogPlantSharePicActivity.class, intent).setup().get();
        WebView web = share.findViewById(R.id.webview_share);
        assertEquals(pics.get(0).getLinkUrl(), shadowOf(web).getLastLoadedUrl());
        RecyclerView models = share.findViewById(R.id.rv_model);
        // Clicking the third template loads its link in the WebView.
        models.getChildAt(2).performClick();
        assertEquals(pics.get(2).getLinkUrl(), shadowOf(web).getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        web.setMinimumWidth(320);  // the size of the page Robolectric's WebView doesn't render
        web.setMinimumHeight(480);
        share.findViewById(R.id.iv_ope).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The prefix "图片保存至" is five characters, so substring(5) is the saved path, e.g.
        // "图片保存至/x/a.jpg" gives "/x/a.jpg", which must be a non-empty file.
        assertTrue(toast, toast.startsWith("图片保存至") && new File(toast.substring(5)).length() > 0);
        assertEquals("正在启动微信分享...", shareOnEveryPlatform(share, R.id.tv_share).get(0));

        // without the list the screen loads it itself
        RecogPlantSharePicActivity reloaded = Robolectric.buildActivity(RecogPlantSharePicActivity.class,
                new Intent(share, RecogPlantSharePicActivity.class).putExtra("gecogId", intent.getStringExtra("gecogId"))).setup().get();
        // With only the id extra, under the key gecogId, the screen requests the pictures itself
        // and fills the adapter with the same three.
        waitFor(() -> ((RecogSharePicAdapter) ((RecyclerView) reloaded.findViewById(R.id.rv_model)).getAdapter()).getData().size() == 3);
    }

    @Test
    public void theShopOpensTheInstalledAppElseItsDownload() throws Exception {
        FlowerRecogResultActivity result = results(picture(0xf0aabe));
        result.findViewById(R.id.tv_share_shop).performClick();
        // Without the shop app installed, the button opens the market page for its package.
        Intent download = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("market://details?id=com.flowerrecog.listenflowers", download.getDataString());

        PackageInfo app = new PackageInfo();
        app.packageName = "com.flowerrecog.listenflowers";
        // Installing a package of that name in the shadow package manager makes the button open
        // the app's own start screen instead.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        result.findViewById(R.id.tv_share_shop).performClick();
        Intent shop = shadowOf(result).getNextStartedActivity();
        assertEquals("com.flowerrecog.listenflowers.activity.WelcomeActivity", shop.getComponent().getClassName());
        // skipType "2", with the shown plant name as skipTarget.
        assertEquals("2", shop.getStringExtra("skipType"));
        assertEquals(text(result, R.id.tv_plants_name), shop.getStringExtra("skipTarget"));
    }

    @Test
    public void askingForHelpNeedsLoginThenOpensTheSquare() throws Exception {
        // An empty user id counts as logged out, so help opens the login screen.
        AppConfig.userId = "";
        FlowerRecogResultActivity result = results(picture(0x286e32));
        ((ViewPager) result.findViewById(R.id.vp_recog_result)).setCurrentItem(3, false);
        // Help is offered only on the not-found page, index 3.
        result.findViewById(R.id.tv_ask_for_help).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        login("13800000001");
        result.findViewById(R.id.tv_ask_for_help).performClick();
        // After login the request goes to the server, so started polls until the square opens, and
        // the result screen then finishes.
        assertEquals(RecogniseFlowerSquareActivity.class.getName(), started(result).getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void goodsAreListedPagedRefreshedAndOpened() throws Exception {
        RecommendProductActivity goods = Robolectric.buildActivity(RecommendProductActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RecommendProductActivity.class).putExtra("plantName", "月季")).setup().get();
        RecyclerView list = goods.findViewById(R.id.rv_product_list);
        FlowerSearchProductAdapter adapter = (FlowerSearchProductAdapter) list.getAdapter();
        waitFor(() -> adapter.getData().size() == 4);  // the first page and the next by the last one's SkipTarget
        assertEquals("月季 干花", adapter.getData().get(3).getGoodsTitle());
        List<?> shown = adapter.getData();
        goods.onRefresh();
        // The refresh must replace the list object and end at 4 again, so the reloaded pages are
        // not appended to the old ones.
        waitFor(() -> adapter.getData() != shown && adapter.getData().size() == 4);

        list.getChildAt(0).performClick();
        // Without the app, clicking a good shows the install toast and opens the market page.
        assertEquals("请先安装听花app", ShadowToast.getTextOfLatestToast());
        assertEquals("market://details?id=com.flowerrecog.listenflowers", started(goods).getDataString());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.flowerrecog.listenflowers";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        list.getChildAt(0).performClick();
        Intent listen = started(goods);
        assertEquals("com.flowerrecog.listenflowers.activity.WelcomeActivity", listen.getComponent().getClassName());
        // With the app installed, the first good's skipTarget travels as a query parameter of the
        // intent's data.
        assertEquals(adapter.getData().get(0).getSkipTarget(), listen.getData().getQueryParameter("skipTarget"));
    }
}
