/*
 * Shares a ShareBean, received as the intent extra "shareBean", through the Umeng social SDK to
 * the platform whose view was tapped; tapping the background closes the screen. When the bean has
 * no title, only its image is shared; otherwise a web link is shared with title, thumbnail image
 * and description. The activity is its own share listener: it shows a toast and finishes on
 * success, error or cancel, and releases the Umeng share API when destroyed.
 */
package com.pelrevia.flowerrecog.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 作用:分享界面
 */
public class ShareActivity extends BaseActivity implements UMShareListener {

    private ShareBean shareBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
        // May be null; share then does nothing.
        shareBean = getIntent().getParcelableExtra("shareBean");
    }

    public void onClick(View view) {
        // Maps each platform view to its SHARE_MEDIA constant. The background view closes the
        // screen.
        switch (view.getId()) {
            case R.id.tv_share_wx:
                share(SHARE_MEDIA.WEIXIN, activity, shareBean);
                break;
            case R.id.tv_share_wx_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE, activity, shareBean);
                break;
            case R.id.tv_share_qq:
                share(SHARE_MEDIA.QQ, activity, shareBean);
                break;
            case R.id.tv_share_qzone:
                share(SHARE_MEDIA.QZONE, activity, shareBean);
                break;
            case R.id.tv_share_wb:
                share(SHARE_MEDIA.SINA, activity, shareBean);
                break;
            case R.id.view_bg:
                finish();
                break;
        }
    }

    public void share(SHARE_MEDIA type, final Activity activity, ShareBean bean) {
        // A null bean skips both the toast and the share.
        if (bean != null) {
            switch (type) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    AppUtil.showLongToast("正在启动微信分享...");
                    break;
                case QQ:
                    AppUtil.showLongToast("正在启动QQ分享...");
                    break;
                case QZONE:
                    AppUtil.showLongToast("正在启动QQ空间分享...");
                    break;
                case SINA:
                    AppUtil.showLongToast("正在启动微博分享...");
                    break;
            }
            // An empty title selects an image-only share; any title turns the share into a web
            // link card.
            if (TextUtils.isEmpty(bean.getShareTitle())) {
                UMImage image = new UMImage(activity, bean.getShareImgUrl());
                new ShareAction(activity).setPlatform(type).setCallback(this).withMedia(image).share();
            } else {
                UMWeb webUrl = new UMWeb(bean.getShareUrl());
                webUrl.setTitle(bean.getShareTitle());
                webUrl.setThumb(new UMImage(this, bean.getShareImgUrl()));
                // The subtitle becomes the link card's description text.
                webUrl.setDescription(bean.getShareTitleSub());
                new ShareAction(activity).setPlatform(type).setCallback(this).withMedia(webUrl).share();
            }
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        AppUtil.showToast("分享成功!");
        // Each outcome callback finishes the activity, so the share screen closes after one
        // attempt.
        finish();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        AppUtil.showToast("分享失败!");
        finish();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        AppUtil.showToast("取消分享!");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share API held for this activity.
        UMShareAPI.get(this).release();
    }
}
