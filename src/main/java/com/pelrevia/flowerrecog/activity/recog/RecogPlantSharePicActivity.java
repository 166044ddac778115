/*
 * Shows a shareable picture of a recognition result. A horizontal strip of picture templates
 * drives a WebView, which loads the link of the chosen template. The rendered page is captured as
 * a bitmap, either to save to storage or to hand to a share popup. The template list comes from
 * the launching intent when it is non-empty; otherwise it comes from the presenter, which answers
 * through onSharePicsLoaded, onRequestStart and onRequestFinish. The inner web client switches
 * between the loading, content and error screens as pages start, finish or fail. initListeners and
 * initData both use the adapter and WebView that initViews creates, so initViews must have run
 * first.
 */
package com.pelrevia.flowerrecog.activity.recog;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.activity.BaseActivity;
import com.pelrevia.flowerrecog.adapter.recog.RecogSharePicAdapter;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;
import com.pelrevia.flowerrecog.callback.recog.SharePicCallback;
import com.pelrevia.flowerrecog.presenter.recog.ShareCallback;
import com.pelrevia.flowerrecog.presenter.recog.SharePresenterImpl;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ImageFileUtil;
import com.pelrevia.flowerrecog.util.PermissionUtils;
import com.pelrevia.flowerrecog.widget.decoration.EndSpacingDecoration;
import com.pelrevia.flowerrecog.widget.popup.SharePopupWindow;

import java.io.IOException;
import java.util.List;

/**
 * 识花结果分享页
 */
public class RecogPlantSharePicActivity extends BaseActivity implements View.OnClickListener, SharePicCallback, PermissionUtils.PermissionCallback {
    /**
     * Identifier sent to the presenter, used only when the intent carries no template list.
     */
    private String recogId;
    private WebView webView;
    private RecyclerView picRecyclerView;
    private TextView shareButton;
    private RecogSharePicAdapter picAdapter;
    /**
     * Templates handed over by the launching intent. This may be null, in which case reloadData
     * asks the presenter for them.
     */
    private List<RecogSharePicBean> sharePicList;
    private ShareCallback presenter;
    /**
     * Created on the first share tap and reused for later taps; its resources are released in
     * onDestroy.
     */
    private SharePopupWindow shareDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_recog_plant_share_pic;
    }

    @Override
    protected void initViews() {
        webView = findView(R.id.webview_share);
        picRecyclerView = findView(R.id.rv_model);
        shareButton = findView(R.id.tv_share);
        // JavaScript stays enabled for the template pages, while local file access is switched off
        // below.
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        //设为true，控制页面宽度，图片等比拉伸。
        webSetting.setUseWideViewPort(false);
        //不允许本地读取文件，如file：//
        webSetting.setAllowFileAccess(false);
        //隐藏缩放按钮
        webSetting.setBuiltInZoomControls(false);
        //https页面不加载http内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webView.setWebViewClient(new ShareWebViewClient());
        // The adapter starts with no data; items arrive later through setNewData in
        // onSharePicsLoaded.
        picAdapter = new RecogSharePicAdapter(R.layout.item_recog_share_model, null);
        picRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        picRecyclerView.addItemDecoration(new EndSpacingDecoration(AppUtil.dp2px(10)));
        picRecyclerView.setAdapter(picAdapter);
    }

    @Override
    protected void initListeners() {
        operationIcon.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped template as selected, then loads its page into the WebView.
                picAdapter.setSelectedPosition(position);
                loadShareUrl(position);
            }
        });
    }

    /**
     * Loads the link of the template at the given position. If getItem gives null, nothing is
     * loaded and the current page stays.
     */
    private void loadShareUrl(int position) {
        RecogSharePicBean sharePicBean = picAdapter.getItem(position);
        if (sharePicBean != null) {
            String url = sharePicBean.getLinkUrl();
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
        // Turns the title bar into a transparent overlay and makes the operation icon a save
        // button.
        titleText.setText("");
        backButton.setImageResource(R.drawable.iv_back_blue);
        titleLayout.getBackground().mutate().setAlpha(0);
        operationIcon.setImageResource(R.drawable.ic_download_image);
        operationIcon.setContentDescription("保存");
        operationIcon.setVisibility(View.VISIBLE);
        hideDivider();
        // Both values are read before reloadData, which depends on them.
        recogId = getIntent().getStringExtra("gecogId");
        sharePicList = getIntent().getParcelableArrayListExtra("recogSharePicList");
        presenter = new SharePresenterImpl(this);
        reloadData();
    }

    /**
     * Prefers the list from the intent. Only when that list is null or empty does it ask the
     * presenter, whose reply comes back through onSharePicsLoaded.
     */
    @Override
    protected void reloadData() {
        super.reloadData();
        if (sharePicList != null && sharePicList.size() > 0) {
            onSharePicsLoaded(sharePicList);
        } else {
            presenter.loadSharePics(recogId);
        }
    }

    /**
     * A null or empty result shows the network error screen. Otherwise the adapter is filled and
     * template 0 is loaded, so a page appears without a tap.
     */
    @Override
    public void onSharePicsLoaded(List<RecogSharePicBean> sharePicBeans) {
        if (sharePicBeans != null && sharePicBeans.size() > 0) {
            picAdapter.setNewData(sharePicBeans);
            loadShareUrl(0); // 默认加载第一个图片
        } else {
            showNetError();
        }
    }

    @Override
    public void onRequestStart() {
        showLoading();
    }

    @Override
    public void onRequestFinish() {
        showContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Saving needs storage write permission, and the image is saved only from onGranted.
            case R.id.iv_ope:
                PermissionUtils.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this);
                break;
            case R.id.tv_share:
                // Each tap captures the WebView again, so the popup shares whichever template page
                // is showing at that moment.
                if (shareDialog == null) {
                    shareDialog = new SharePopupWindow(this);
                }
                ShareBean shareBean = new ShareBean(captureWebView());
                shareDialog.setShareBean(shareBean);
                shareDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onGranted() {
        saveShareImage();
    }

    @Override
    public void onDenied(List<String> deniedPermission) {

    }

    /**
     * Captures the current page and writes it under a generated file name. It toasts the returned
     * path, or a failure message on IOException; a null capture does nothing.
     */
    public void saveShareImage() {
        Bitmap bitmap = captureWebView();
        if (bitmap != null) {
            try {
                String fileName = ImageFileUtil.createFileName();
                String filePath = ImageFileUtil.saveBitmap(activity, bitmap, fileName);
                AppUtil.showToast("图片保存至" + filePath);
            } catch (IOException e) {
                e.printStackTrace();
                AppUtil.showToast("图片保存失败");
            }
        }
    }


    /**
     * Measures the WebView with unspecified width and height so it takes its own preferred size,
     * and lays it out at that size. It then draws it into a new ARGB_8888 bitmap of the same size
     * and requests a layout so the view returns to its normal bounds. At 4 bytes per pixel, a 1080
     * by 3000 page needs about 13 MB.
     */
    private Bitmap captureWebView() {
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(widthMeasureSpec, heightMeasureSpec);
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(webView.getMeasuredWidth(), webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
        webView.draw(canvas);
        webView.requestLayout();
        return bitmap;
    }

    /**
     * Releases the popup's resources before the WebView is destroyed; neither may be used after
     * this.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shareDialog != null) {
            shareDialog.releaseResources();
        }
        webView.destroy();
    }

    /**
     * hasError stops onPageFinished, which can still fire after onReceivedError, from replacing
     * the error screen with content.
     */
    private class ShareWebViewClient extends WebViewClient {
        private boolean hasError = false;

        /**
         * Every link followed inside the page loads in this same WebView, and returning true marks
         * the URL as handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            if (!hasError) {
                showContentReset();
            }
            super.onPageFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // The flag is reset on each page start, so a retry after an error can show content
            // again.
            hasError = false;
            showLoading();
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            hasError = true;
            // Empties the page body through JavaScript so the failed page's own content does not
            // sit beneath the error screen.
            webView.loadUrl("javascript:document.body.innerHTML=\"\"");
            showNetError();
        }


    }
}
