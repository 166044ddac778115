/*
 * One share-picture template: a thumbnail URL that RecogSharePicAdapter draws and a link to the
 * page that renders the picture. It is Parcelable so a list of templates can be handed to another
 * screen. writeToParcel and the Parcel constructor use the same order of two strings.
 */
package com.pelrevia.flowerrecog.bean.recog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享图模板: 缩略图和生成分享图的页面
 */
public class RecogSharePicBean implements Parcelable {
    private String ImageUrl;    // 模板缩略图
    private String LinkUrl;     // 模板页面

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return LinkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        LinkUrl = linkUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // ImageUrl goes first and LinkUrl second; the Parcel constructor relies on this order.
        dest.writeString(this.ImageUrl);
        dest.writeString(this.LinkUrl);
    }

    public RecogSharePicBean() {
    }

    /**
     * Reads ImageUrl and then LinkUrl, the order writeToParcel uses.
     */
    protected RecogSharePicBean(Parcel in) {
        this.ImageUrl = in.readString();
        this.LinkUrl = in.readString();
    }

    public static final Creator<RecogSharePicBean> CREATOR = new Creator<RecogSharePicBean>() {
        @Override
        public RecogSharePicBean createFromParcel(Parcel source) {
            return new RecogSharePicBean(source);
        }

        @Override
        public RecogSharePicBean[] newArray(int size) {
            return new RecogSharePicBean[size];
        }
    };
}
