/*
 * Shows a recognized plant's detail page in a WebView and lets the user confirm the result, share
 * it or open the camera. The result bean arrives as a parcelable extra. Its HTML url is loaded at
 * start and again whenever reloadData runs. PlantWebViewClient drives the base screen's loading,
 * content and network-error states from page events. Confirmation goes through the presenter, and
 * its success or failure message is shown as a centered toast.
 */
package com.pelrevia.flowerrecog.activity.recog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.bean.recog.RecogResultBean;
import com.pelrevia.flowerrecog.callback.recog.PlantDetailCallback;
import com.pelrevia.flowerrecog.presenter.recog.PlantInfoPresenter;
import com.pelrevia.flowerrecog.presenter.recog.ResultPresenterImpl;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.widget.popup.SharePopupWindow;

public class RecogPlantInfoActivity extends BaseActivity implements View.OnClickListener, PlantDetailCallback {
    private WebView webView;
    private TextView confirmButton;
    private TextView shareButton;

    private RecogResultBean recogResult;
    private PlantInfoPresenter presenter;
    private SharePopupWindow shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recog_plant_info;
    }

    @Override
    protected void initViews() {
        webView = findView(R.id.wv_recog_info);
        confirmButton = findView(R.id.tv_recog_right);
        shareButton = findView(R.id.tv_share_result);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        // JavaScript is enabled but file access is turned off and nothing is cached, so each load
        // fetches the page fresh.
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from Lollipop on. There, http resources on https pages
        // are blocked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new PlantWebViewClient());
    }


    /**
     * loadFailed records an error during the current load, so onPageFinished, which still runs
     * after an error, does not replace the error view with content. It is reset when each page
     * starts loading.
     */
    private class PlantWebViewClient extends WebViewClient {
        private boolean loadFailed = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links load inside this same WebView. Returning true means the host has handled the
            // navigation.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!loadFailed) {
                showContentReset();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadFailed = false;
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        // 加载失败时清空页面并显示网络错误
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            // Empties the page body so the WebView's own error page does not show beside the
            // network-error view.
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            showNetError();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load rather than proceeding.
            handler.cancel();
        }
    }

    @Override
    protected void initListeners() {
        operationIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleText.setText("植物详情");
        operationIcon.setImageResource(R.drawable.ic_take_photo);
        operationIcon.setContentDescription("拍照");
        operationIcon.setVisibility(View.VISIBLE);
        // May be null if the extra is missing. loadPage and every click case check for that.
        recogResult = getIntent().getParcelableExtra("recogResultBean");
        loadPage();
        // The presenter is created after the page load starts; it is only needed when the confirm
        // button is clicked.
        presenter = new ResultPresenterImpl(this);
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        // Reloads the same url after the base screen's retry handling.
        loadPage();
    }

    private void loadPage() {
        // With no bean, nothing is loaded and the WebView stays blank.
        if (recogResult != null) {
            webView.loadUrl(recogResult.getHtmlUrl());
        }
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void onResultConfirmed(String msg) {
        AppUtil.showToastCenter(msg);
    }

    @Override
    public void onConfirmFailed(String msg) {
        AppUtil.showToastCenter(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_recog_right:
                if (recogResult != null) {
                    presenter.confirmResult(recogResult.getId());
                }
                break;
            case R.id.tv_share_result:
                if (recogResult != null) {
                    if (shareDialog == null) {
                        shareDialog = new SharePopupWindow(this);
                    }
                    shareDialog.setShareBean(new ShareBean(recogResult.getShareTitle(), recogResult.getShareTitleSub(), recogResult.getShareImgUrl(), recogResult.getHtmlUrl()));
                    shareDialog.show();
                }
                break;
            case R.id.iv_ope:
                PageNavigator.openCamera(activity);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.releaseResources();
        }
        if (webView != null) {
            // Destroys the WebView so it stops loading and frees its resources once the screen
            // closes.
            webView.destroy();
        }
    }
}
