/*
 * Checks screens reached from the main drawer and the network handling of the recognition square.
 * The helpers openMain and menu are package level so LoginJobsTest and ProfileJobsTest can open
 * the drawer too. menu must be given an activity from openMain, because it looks up the drawer by
 * R.id.dlayout.
 */
package com.pelrevia.flowerrecog.account;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.NetNoConnectActivity;
import com.pelrevia.flowerrecog.activity.RecogniseFlowerSquareActivity;
import com.pelrevia.flowerrecog.activity.ShowWebViewActivity;
import com.pelrevia.flowerrecog.activity.recog.FlowerRecogActivity;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.presenter.ServerJobTest;
import com.pelrevia.flowerrecog.presenter.recog.RecogPresenterImpl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesJobsTest extends ServerJobTest {

    /**
     * Registers camera 0 before setup because the main screen is a camera screen.
     */
    static FlowerRecogActivity openMain() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        return Robolectric.setupActivity(FlowerRecogActivity.class);
    }

    /** Taps the item in the open drawer; the drawer runs it once closed (its slide is not animated here, so it is ended at once). */
    static void menu(FlowerRecogActivity main, int item) {
        DrawerLayout drawer = main.findViewById(R.id.dlayout);
        // The order matters: the item is clicked while the drawer is open, then the drawer is
        // closed, and only the idle step lets the queued action run.
        drawer.openDrawer(Gravity.LEFT, false);
        main.findViewById(item).performClick();
        drawer.closeDrawer(Gravity.LEFT, false);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rateAndAboutUsFromTheDrawer() {
        FlowerRecogActivity main = openMain();
        menu(main, R.id.tv_evaluate);
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The rating item opens the store page for the app's own package through a market: URI.
        assertEquals("market://details?id=com.pelrevia.flowerrecog", market.getDataString());

        menu(main, R.id.tv_about_us);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowWebViewActivity.class.getName(), about.getComponent().getClassName());
        ShowWebViewActivity web = Robolectric.buildActivity(ShowWebViewActivity.class, about).setup().get();
        // The about page shows a fixed title and hides the share icon.
        assertEquals("关于我们", web.titleText.getText().toString());
        assertEquals(android.view.View.INVISIBLE, web.operationIcon.getVisibility());
        WebView page = web.findViewById(R.id.wab_show_webview);
        ShadowWebView shadow = shadowOf(page);
        assertEquals("http://api.recogapp.example/html/alllink/about.html", shadow.getLastLoadedUrl());
        // The page refuses mixed content.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
        // Each loaded URL is pushed into the shadow's history by hand, so that after the link
        // below the WebView holds two entries.
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        // Calls the page's WebViewClient directly, as a tapped link would. The expected result is
        // that the link opens in the same WebView.
        shadow.getWebViewClient().shouldOverrideUrlLoading(page, "http://api.recogapp.example/html/alllink/team.html");
        assertEquals("http://api.recogapp.example/html/alllink/team.html", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());

        // With mainPageOpened false, finishing the web page is expected to start the main
        // activity, as checked at the end.
        AppConfig.mainPageOpened = false;
        // The first back press goes back one page inside the WebView. The second, with no earlier
        // entry left, finishes the activity.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(web.isFinishing());
        assertEquals(FlowerRecogActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSharedWebPageSharesItsExtras() {
        // The extras title, web_url, image_url and share_des become the share title, URL, image
        // URL and subtitle of the ShareBean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowWebViewActivity.class).putExtra("title", "月季")
                .putExtra("web_url", "http://recog.greenleaf.example/plant/1").putExtra("image_url", "http://avatars.example/HuaShuo/1.jpg")
                .putExtra("share_des", "我认出了月季");
        ShowWebViewActivity web = Robolectric.buildActivity(ShowWebViewActivity.class, intent).setup().get();
        web.operationIcon.performClick();
        // The popup keeps the bean in a private field named shareBean, which is read by
        // reflection.
        ShareBean bean = ReflectionHelpers.getField(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "shareBean");
        assertEquals("月季", bean.getShareTitle());
        assertEquals("我认出了月季", bean.getShareTitleSub());
        assertEquals("http://recog.greenleaf.example/plant/1", bean.getShareUrl());
        assertEquals("http://avatars.example/HuaShuo/1.jpg", bean.getShareImgUrl());
    }

    @Test
    public void theNetTipsLeadToTheNoNetworkPageAndTheScreenReloadsWhenTheNetworkIsBack() throws Exception {
        login("13800000001");
        // Asks for help on the first recognition result, so the square has exactly one item to
        // list.
        new RecogPresenterImpl(view).requestHelp(recognise(0xbe283c).get(0).getId());
        await("onHelpRequested");
        RecogniseFlowerSquareActivity square = Robolectric.setupActivity(RecogniseFlowerSquareActivity.class);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) square.findViewById(R.id.rv_recognise_flower_square)).getAdapter();
        settle();  // the first page and the next one that its last item asks for
        assertEquals(1, adapter.getData().size());

        ConnectivityManager network = (ConnectivityManager) square.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored later.
        NetworkInfo connected = network.getActiveNetworkInfo();
        // Marks Wi-Fi as disconnected, so the refresh below finds no active connection.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        square.onRefresh();
        ShadowLooper.idleMainLooper();
        android.view.View tips = square.findViewById(R.id.ll_net_state_tips);
        assertEquals(android.view.View.VISIBLE, tips.getVisibility());
        // Tapping the network tip opens the no-network page.
        tips.performClick();
        Intent help = shadowOf(square).getNextStartedActivity();
        assertEquals(NetNoConnectActivity.class.getName(), help.getComponent().getClassName());
        // its pause and destroy also run the analytics and push calls every screen makes
        NetNoConnectActivity page = Robolectric.buildActivity(NetNoConnectActivity.class, help).setup().pause().stop().destroy().get();
        assertEquals(page.getString(R.string.text_net_not_connect), page.titleText.getText().toString());

        // Keeps the current list object, so the reload can be detected by identity rather than by
        // size.
        List<?> shown = adapter.getData();
        shadowOf(network).setActiveNetworkInfo(connected);
        // The connectivity broadcast is what makes the square notice the network is back and hide
        // the tip.
        square.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.GONE, tips.getVisibility());
        // Advances the main clock by 100 milliseconds before polling for the reload.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Waits until the adapter holds a new list; the size alone would not change, since it
        // stays 1.
        waitFor(() -> adapter.getData() != shown);
        assertEquals(1, adapter.getData().size());
    }
}
