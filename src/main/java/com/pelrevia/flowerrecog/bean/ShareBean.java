/*
 * A Parcelable description of what to share, built either from a title, subtitle, image URL and
 * link or from a single Bitmap. Fields that the chosen constructor skips stay null. writeToParcel
 * and the Parcel constructor must handle the five fields in the same order, because a Parcel
 * carries no field names.
 */
package com.pelrevia.flowerrecog.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容: 有标题时分享链接, 否则分享图片 (shareImgUrl 或 shareBitmap)
 */
public class ShareBean implements Parcelable {
    private String shareTitle;
    private String shareTitleSub;
    private String shareImgUrl;
    private String shareUrl;
    private Bitmap shareBitmap;

    /**
     * An empty instance to be filled through the setters; it is separate from the Parcel
     * constructor.
     */
    public ShareBean() {
    }

    public ShareBean(String shareTitle, String shareTitleSub, String shareImgUrl, String shareUrl) {
        this.shareTitle = shareTitle;
        this.shareTitleSub = shareTitleSub;
        this.shareImgUrl = shareImgUrl;
        this.shareUrl = shareUrl;
    }

    /**
     * Leaves all four strings null, so the Bitmap is the only content.
     */
    public ShareBean(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareTitleSub() {
        return shareTitleSub;
    }

    public void setShareTitleSub(String shareTitleSub) {
        this.shareTitleSub = shareTitleSub;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareTitleSub);
        dest.writeString(this.shareImgUrl);
        dest.writeString(this.shareUrl);
        // Bitmap is itself Parcelable, so the image data travels with the parcel; a null bitmap is
        // written as null and read back as null.
        dest.writeParcelable(this.shareBitmap, flags);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them: four strings, then the
     * bitmap using Bitmap's class loader.
     */
    protected ShareBean(Parcel in) {
        this.shareTitle = in.readString();
        this.shareTitleSub = in.readString();
        this.shareImgUrl = in.readString();
        this.shareUrl = in.readString();
        this.shareBitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a ShareBean from a parcel, for example when it is passed as an Intent
     * extra; newArray supplies typed arrays.
     */
    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel source) {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
