/*
 * One recognition result: the record id, plant name, result image, detail page, three share fields
 * and an optional AndroidLocation for the shop button. Both the outer class and the nested
 * AndroidLocation are Parcelable, so a whole result and its location can be passed between screens
 * in one parcel. Each class keeps a strict write and read order between writeToParcel and its
 * Parcel constructor, so a new field has to be added at the same position in both.
 */
package com.pelrevia.flowerrecog.bean.recog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 识别结果
 */
public class RecogResultBean implements Parcelable {
    private String Id;              // 识别记录id
    private String Name;            // 植物名称
    private String ImageUrl;        // 结果图片
    private String HtmlUrl;         // 植物详情页
    private String ShareTitle;      // 分享标题
    private String ShareTitleSub;   // 分享描述
    private String ShareImgUrl;     // 分享图片
    private AndroidLocation AndroidLocation;  // 商城按钮跳转

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getHtmlUrl() {
        return HtmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        HtmlUrl = htmlUrl;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        ShareTitle = shareTitle;
    }

    public String getShareTitleSub() {
        return ShareTitleSub;
    }

    public void setShareTitleSub(String shareTitleSub) {
        ShareTitleSub = shareTitleSub;
    }

    public String getShareImgUrl() {
        return ShareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        ShareImgUrl = shareImgUrl;
    }

    public AndroidLocation getAndroidLocation() {
        return AndroidLocation;
    }

    public void setAndroidLocation(AndroidLocation androidLocation) {
        AndroidLocation = androidLocation;
    }

    /**
     * 已安装则打开 PageName/ClassName 并带上 Param 中的参数, 否则打开 DownloadUrl
     */
    public static class AndroidLocation implements Parcelable {
        private String BtnName;
        private String PageName;
        private String ClassName;
        private String DownloadUrl;
        private String Param;

        public String getBtnName() {
            return BtnName;
        }

        public void setBtnName(String btnName) {
            BtnName = btnName;
        }

        public String getPageName() {
            return PageName;
        }

        public void setPageName(String pageName) {
            PageName = pageName;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public String getDownloadUrl() {
            return DownloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            DownloadUrl = downloadUrl;
        }

        public String getParam() {
            return Param;
        }

        public void setParam(String param) {
            Param = param;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes five strings in a fixed order. The Parcel constructor below reads them back
            // in the same order, and a mismatch would shift every value into the wrong field.
            dest.writeString(this.BtnName);
            dest.writeString(this.PageName);
            dest.writeString(this.ClassName);
            dest.writeString(this.DownloadUrl);
            dest.writeString(this.Param);
        }

        /**
         * Declared explicitly because adding the Parcel constructor removes the implicit
         * no-argument one, and an empty instance is needed to fill through the setters.
         */
        public AndroidLocation() {
        }

        /**
         * Mirrors writeToParcel: BtnName, PageName, ClassName, DownloadUrl, then Param.
         */
        protected AndroidLocation(Parcel in) {
            this.BtnName = in.readString();
            this.PageName = in.readString();
            this.ClassName = in.readString();
            this.DownloadUrl = in.readString();
            this.Param = in.readString();
        }

        /**
         * readParcelable in the outer class finds this CREATOR through the class name written by
         * writeParcelable and uses it to rebuild the nested object.
         */
        public static final Creator<AndroidLocation> CREATOR = new Creator<AndroidLocation>() {
            @Override
            public AndroidLocation createFromParcel(Parcel source) {
                return new AndroidLocation(source);
            }

            @Override
            public AndroidLocation[] newArray(int size) {
                return new AndroidLocation[size];
            }
        };
    }

    /**
     * Returns 0 because neither this class nor its nested location holds file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the seven strings first, then the nested location. writeParcelable records the
        // class name before the location's own fields, so that readParcelable can find
        // AndroidLocation.CREATOR. A null AndroidLocation is written as null.
        dest.writeString(this.Id);
        dest.writeString(this.Name);
        dest.writeString(this.ImageUrl);
        dest.writeString(this.HtmlUrl);
        dest.writeString(this.ShareTitle);
        dest.writeString(this.ShareTitleSub);
        dest.writeString(this.ShareImgUrl);
        dest.writeParcelable(this.AndroidLocation, flags);
    }

    /**
     * Required explicitly because declaring the Parcel constructor removes the implicit
     * no-argument one.
     */
    public RecogResultBean() {
    }

    /**
     * Reads the seven strings in write order, then the location using AndroidLocation's class
     * loader. A result written without a location comes back with a null AndroidLocation.
     */
    protected RecogResultBean(Parcel in) {
        this.Id = in.readString();
        this.Name = in.readString();
        this.ImageUrl = in.readString();
        this.HtmlUrl = in.readString();
        this.ShareTitle = in.readString();
        this.ShareTitleSub = in.readString();
        this.ShareImgUrl = in.readString();
        this.AndroidLocation = in.readParcelable(AndroidLocation.class.getClassLoader());
    }

    /**
     * Lets Android rebuild a RecogResultBean from a parcel, such as an Intent extra; newArray
     * serves typed arrays.
     */
    public static final Creator<RecogResultBean> CREATOR = new Creator<RecogResultBean>() {
        @Override
        public RecogResultBean createFromParcel(Parcel source) {
            return new RecogResultBean(source);
        }

        @Override
        public RecogResultBean[] newArray(int size) {
            return new RecogResultBean[size];
        }
    };
}
