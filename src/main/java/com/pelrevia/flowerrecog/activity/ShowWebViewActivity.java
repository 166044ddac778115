/*
 * Shows a web page passed in intent extras in a WebView. JavaScript is on, while file access, zoom
 * controls, caching and mixed content are off. A share button appears only when the image,
 * description and title extras are all present. initViews loads url, so preInit must fill it
 * first; reloadData loads the same url again. WebClient tracks whether the current load failed and
 * switches between the content view and the network-error view. Back steps through web history
 * first, and leaving opens the main page when AppConfig.mainPageOpened is false.
 */
package com.pelrevia.flowerrecog.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.PageNavigator;
import com.pelrevia.flowerrecog.widget.popup.SharePopupWindow;

/**
 * 作用:web view界面
 */
public class ShowWebViewActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String url;
    private boolean exitOnBack;
    private String title;
    private ImageView shareButton;
    private SharePopupWindow shareDialog;
    private String imageUrl;
    private String shareDes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_web_view;
    }


    @Override
    protected void initViews() {
        // Sets up the operation icon before the WebView; initListeners later needs shareButton to
        // be non-null.
        initShareButton();
        webView = findView(R.id.wab_show_webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(false); // 不允许访问文件
        webSettings.setBuiltInZoomControls(false);
        // Every load goes to the network, with no cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
        // Mixed-content mode exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.loadUrl(url);
        webView.setWebViewClient(new WebClient());
    }

    @Override
    protected void reloadData() {
        super.reloadData();
        webView.loadUrl(url);
    }


    private void initShareButton() {
        shareButton = findView(R.id.iv_ope);
        operationIcon.setImageResource(R.drawable.personal_share);
        operationIcon.setContentDescription("分享");
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void showContent() {
        super.showContent();
    }

    @Override
    public void preInit() {
        imageUrl = getIntent().getStringExtra("image_url");
        shareDes = getIntent().getStringExtra("share_des");
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("web_url");
        // If any of the three share fields is missing, the icon is hidden but keeps its space.
        if (TextUtils.isEmpty(shareDes) || TextUtils.isEmpty(title) || TextUtils.isEmpty(imageUrl)) {
            operationIcon.setVisibility(View.INVISIBLE);
        } else {
            operationIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        operationIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Opens the main page first when it is not already open, so closing this screen
                // never leaves the app empty.
                if (!AppConfig.mainPageOpened)
                    PageNavigator.openFlowerRecog(activity);
                finish();
                break;
            case R.id.iv_ope:
                // The popup is created once and reused; a new bean is built on every tap from the
                // current extras.
                if (shareDialog == null)
                    shareDialog = new SharePopupWindow(this);
                ShareBean bean = new ShareBean();
                bean.setShareImgUrl(imageUrl);
                bean.setShareTitle(title);
                bean.setShareTitleSub(shareDes);
                bean.setShareUrl(url);
                shareDialog.setShareBean(bean);
                shareDialog.show();
                break;
        }
    }

    @Override
    protected void initData() {
        // A missing title leaves the header blank.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        } else {
            titleText.setText("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the page's history first and consumes the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (exitOnBack || !AppConfig.mainPageOpened) {
                PageNavigator.openFlowerRecog(activity);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the activity.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(null != shareDialog) {
            shareDialog.releaseResources();
        }
        if (webView != null) {
            // Clears the cache and destroys the WebView after the activity's own teardown.
            webView.clearCache(true);
            webView.destroy();
        }
    }

    private class WebClient extends WebViewClient {
        /**
         * Set in onReceivedError and reset in onPageStarted, so onPageFinished shows content only
         * when the current load had no error.
         */
        private boolean pageFailed = false;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Follows links inside the same WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (!pageFailed) {
                showContentReset();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageFailed = false;
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            pageFailed = true;
            // 清空出错页面的内容
            view.loadUrl("javascript:document.body.innerHTML=\"\"");
            showNetError();
        }
    }
}
