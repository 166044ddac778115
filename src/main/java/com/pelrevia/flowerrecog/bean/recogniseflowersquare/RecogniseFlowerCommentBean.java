/*
 * Plain data holder for one row that is either a main post or a comment, with image, author, text
 * and time fields; unlike its sibling beans it is not Parcelable.
 */
package com.pelrevia.flowerrecog.bean.recogniseflowersquare;

public class RecogniseFlowerCommentBean {
    /**
     * Named values for isComment, MAIN being 1 and COMMENT 0; neither the setter nor the
     * constructor checks that one of them is passed.
     */
    public static final int MAIN = 1;
    public static final int COMMENT = 0;

    /**
     * Stores MAIN or COMMENT as an int rather than a boolean.
     */
    private int isComment;
    private String ImagePath;
    private String NickName;
    private String HeadImage;
    private String Content;
    private String TimeStr;

    public RecogniseFlowerCommentBean() {
    }

    /**
     * Leaves Content and TimeStr null; set them through their setters when needed.
     */
    public RecogniseFlowerCommentBean(int isComment, String imagePath, String nickName, String headImage) {
        this.isComment = isComment;
        ImagePath = imagePath;
        NickName = nickName;
        HeadImage = headImage;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public void setImagePath(String imagePath) {
        ImagePath = imagePath;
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
}
