/*
 * Bottom sheet that offers five social platforms and shares the content of a ShareBean through the
 * Umeng share SDK. The constructor sizes the window to the configured screen width and 180 dp
 * high, and wires every button to onClick. show dims the host activity to half alpha and onDismiss
 * restores it, so every dismissal, including the one share performs, brings the activity back to
 * full opacity. Share outcomes come back through the UMShareListener methods as toasts, and
 * releaseResources frees SDK state and bitmap memory when the caller is done.
 */
package com.pelrevia.flowerrecog.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.ShareBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharePopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener, UMShareListener {

    /**
     * The constructor needs an Activity context, because initView dereferences this field right
     * away.
     */
    private Activity activity;
    private ShareBean shareBean;
    private int screenWidth;
    private int screenHeight;
    private LinearLayout contentLayout;

    public SharePopupWindow(Context context) {
        super();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        screenWidth = AppConfig.screenWidth;
        screenHeight = AppConfig.screenHeight;
        super.setWidth(screenWidth);
        super.setHeight(AppUtil.dp2px(180));
        contentLayout = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.activity_share, null);
        super.setContentView(contentLayout);
        // With a background set, outside touchable and focusable, a tap outside the popup or the
        // back key dismisses it.
        super.setBackgroundDrawable(new BitmapDrawable());
        super.setOutsideTouchable(true);
        super.setFocusable(true);
        setListeners();
    }

    private void setListeners() {
        contentLayout.findViewById(R.id.view_bg).setOnClickListener(this);
        contentLayout.findViewById(R.id.tv_share_wx).setOnClickListener(this);
        contentLayout.findViewById(R.id.tv_share_wx_circle).setOnClickListener(this);
        contentLayout.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        contentLayout.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        contentLayout.findViewById(R.id.tv_share_wb).setOnClickListener(this);
        setOnDismissListener(this);
    }

    public void setShareBean(ShareBean bean) {
        this.shareBean = bean;
    }

    @Override
    public void onClick(View v) {
        // Without a bean or activity, every tap is ignored, including a tap on the background view
        // that would otherwise dismiss the popup.
        if (shareBean == null || activity == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.view_bg:
                dismiss();
                break;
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
            default:
                break;
        }
    }

    public void share(SHARE_MEDIA share_media, Activity activity, ShareBean shareBean) {
        // Dismissing first triggers onDismiss, which restores full window alpha before the share
        // starts.
        dismiss();
        if (shareBean == null)
            return;
        switch (share_media) {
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
        // An empty title selects an image-only share, where an image URL wins over an in-memory
        // bitmap; a title selects a web link card with the title, a thumbnail from the image URL
        // and the sub-title as description.
        if (TextUtils.isEmpty(shareBean.getShareTitle())) {
            UMImage shareImg = null;
            if (!TextUtils.isEmpty(shareBean.getShareImgUrl())) {
                shareImg = new UMImage(activity, shareBean.getShareImgUrl());
            } else if (shareBean.getShareBitmap() != null) {
                shareImg = new UMImage(activity, shareBean.getShareBitmap());
            }
            // Results arrive through onResult, onError or onCancel below, because this window is
            // passed as the callback.
            new ShareAction(activity).setPlatform(share_media)
                    .setCallback(this)
                    .withMedia(shareImg)
                    .share();
        } else {
            // link 链接地址
            UMWeb link = new UMWeb(shareBean.getShareUrl());
            link.setTitle(shareBean.getShareTitle());
            link.setThumb(new UMImage(activity, shareBean.getShareImgUrl()));
            link.setDescription(shareBean.getShareTitleSub());
            new ShareAction(activity).setPlatform(share_media)
                    .setCallback(this)
                    .withMedia(link)
                    .share();
        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        AppUtil.showToast("分享成功!");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        AppUtil.showToast("分享失败!");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        AppUtil.showToast("取消分享!");
    }

    public void releaseResources() {
        // Releases the SDK state held for the activity, then recycles the bean's bitmap once and
        // clears it, so a later image-only share with this bean can use only its URL.
        UMShareAPI.get(activity).release();
        if (shareBean != null && shareBean.getShareBitmap() != null) {
            if (!shareBean.getShareBitmap().isRecycled()) {
                shareBean.getShareBitmap().recycle();
                shareBean.setShareBitmap(null);
            }
        }
    }

    public void show() {
        // Shown at the bottom with no offset; then the activity behind it is dimmed to half alpha.
        showAtLocation(contentLayout, Gravity.BOTTOM, 0, 0);
        setBackgroundAlpha(0.5f);
    }

    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Changing the whole window's alpha fades the activity content behind the popup; a value
        // of 1 restores it.
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

}
