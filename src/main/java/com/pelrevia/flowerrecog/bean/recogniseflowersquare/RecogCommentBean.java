/*
 * Holds one comment's avatar, nickname, text and time string and makes it Parcelable, so it can
 * travel in a Parcel on its own or nested in RecogniseFlowerSquareBean's comment list.
 */
package com.pelrevia.flowerrecog.bean.recogniseflowersquare;

import android.os.Parcel;
import android.os.Parcelable;

public class RecogCommentBean implements Parcelable {
    private String HeadImage;    // 头像	String
    private String NickName;    // 昵称	String
    private String Content;   // 评论内容	String
    private String TimeStr;     // 时间	String

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getTimeStr() {
        return TimeStr;
    }

    public void setTimeStr(String timeStr) {
        TimeStr = timeStr;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the four strings back in this same order, so adding or
        // reordering a field means changing both places together.
        dest.writeString(this.HeadImage);
        dest.writeString(this.NickName);
        dest.writeString(this.Content);
        dest.writeString(this.TimeStr);
    }

    public RecogCommentBean() {
    }

    protected RecogCommentBean(Parcel in) {
        this.HeadImage = in.readString();
        this.NickName = in.readString();
        this.Content = in.readString();
        this.TimeStr = in.readString();
    }

    /**
     * Parcel reads use this creator to rebuild instances; newArray only allocates a null-filled
     * array of the given size.
     */
    public static final Creator<RecogCommentBean> CREATOR = new Creator<RecogCommentBean>() {
        @Override
        public RecogCommentBean createFromParcel(Parcel source) {
            return new RecogCommentBean(source);
        }

        @Override
        public RecogCommentBean[] newArray(int size) {
            return new RecogCommentBean[size];
        }
    };
}
