/*
 * Holds one square post, with its ID, author, title, image path, creation time and list of
 * RecogCommentBean comments, and makes it Parcelable. writeToParcel and the Parcel constructor
 * must stay in step: six strings in a fixed order followed by the typed comment list, which is
 * rebuilt with RecogCommentBean.CREATOR.
 */
package com.pelrevia.flowerrecog.bean.recogniseflowersquare;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecogniseFlowerSquareBean implements Parcelable {
    private String ID;    // ID	String
    private String NickName;    // 昵称	String
    private String HeadImage;   // 头像	String
    private String Title;     // 标题	String
    private String ImagePath;     // 图片地址	String
    private String CreateTime;  // 创建时间	String
    /**
     * May be null; parcelling keeps null apart from an empty list, as traced at writeToParcel.
     */
    private List<RecogCommentBean> commentList; //评论列表

    public List<RecogCommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<RecogCommentBean> commentList) {
        this.commentList = commentList;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadImage() {
        return HeadImage;
    }

    public void setHeadImage(String headImage) {
        HeadImage = headImage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The six strings go first in this order and the Parcel constructor reads them back in the
        // same order; a mismatch would shift every later field.
        dest.writeString(this.ID);
        dest.writeString(this.NickName);
        dest.writeString(this.HeadImage);
        dest.writeString(this.Title);
        dest.writeString(this.ImagePath);
        dest.writeString(this.CreateTime);
        // writeTypedList writes a count and then each element through
        // RecogCommentBean.writeToParcel; a null list is written as count -1.
        dest.writeTypedList(this.commentList);
    }

    public RecogniseFlowerSquareBean() {
    }

    protected RecogniseFlowerSquareBean(Parcel in) {
        this.ID = in.readString();
        this.NickName = in.readString();
        this.HeadImage = in.readString();
        this.Title = in.readString();
        this.ImagePath = in.readString();
        this.CreateTime = in.readString();
        // Must come after the six strings; a count of -1 reads back as null, otherwise a new
        // ArrayList, so an empty list stays empty rather than becoming null.
        this.commentList = in.createTypedArrayList(RecogCommentBean.CREATOR);
    }

    public static final Creator<RecogniseFlowerSquareBean> CREATOR = new Creator<RecogniseFlowerSquareBean>() {
        @Override
        public RecogniseFlowerSquareBean createFromParcel(Parcel source) {
            return new RecogniseFlowerSquareBean(source);
        }

        @Override
        public RecogniseFlowerSquareBean[] newArray(int size) {
            return new RecogniseFlowerSquareBean[size];
        }
    };
}
