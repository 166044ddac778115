/*
 * Adapter for the detail list of a recognition post. The publisher item shows a photo, avatar and
 * name, and each comment item shows an avatar, time, nickname and text. Each bean's getIsComment
 * value picks the layout through the multi-type delegate, and bindItem switches on that same view
 * type to fill the layout. The photo height is set to 70% of the screen width, computed once in
 * the constructor.
 */
package com.pelrevia.flowerrecog.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerCommentBean;
import com.pelrevia.flowerrecog.util.ScreenUtils;

public class RecogniseFlowerCommentDetailAdapter extends BaseQuickAdapter {


    private final int screenWidth;
    private final int imageHeight;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Every item is cast to RecogniseFlowerCommentBean, so any other item type fails here with
        // ClassCastException.
        bindItem(helper, (RecogniseFlowerCommentBean) item);
    }

    public RecogniseFlowerCommentDetailAdapter(Context context) {
        // Passing null starts the adapter with no items; the layouts come from the delegate
        // registered below.
        super(null);

        //对象数据类型多布局
        this.setMultiTypeDelegate(new MultiTypeDelegate() {

            @Override
            protected int getItemType(Object entity) {
                RecogniseFlowerCommentBean recogniseFlowerCommentBean = (RecogniseFlowerCommentBean) entity;
                return getCommentType(recogniseFlowerCommentBean);     // 0 or  1
            }


            protected int getCommentType(RecogniseFlowerCommentBean recogniseFlowerCommentBean) {
                return recogniseFlowerCommentBean.getIsComment();
            }

        });
        //注册0/1 数值对应的多布局
        this.getMultiTypeDelegate()
                .registerItemType(RecogniseFlowerCommentBean.MAIN, R.layout.item_main_by_recognise_flower_and_comment)
                .registerItemType(RecogniseFlowerCommentBean.COMMENT, R.layout.item_comment_list_by_recognise_flower_and_comment);
        //计算图片尺寸
        screenWidth = ScreenUtils.getScreenWidth(context);
        // For example, a 1080-pixel-wide screen gives photos 756 pixels high.
        imageHeight = (int) (screenWidth * 0.7);
    }

    protected void bindItem(BaseViewHolder helper, RecogniseFlowerCommentBean recogniseFlowerCommentBean) {
        if (recogniseFlowerCommentBean != null) {
            // This switch uses the same type the delegate chose, so each case reads only views
            // that exist in its own layout.
            switch (helper.getItemViewType()) {                                 //获取0/1
                case RecogniseFlowerCommentBean.COMMENT:     //0    评论数据
                    Glide.with(mContext)
                            .load(recogniseFlowerCommentBean.getHeadImage())
                            .placeholder(R.drawable.ic_big_avatar)
                            .into((ImageView) helper.getView(R.id.iv_comment_user_avatar));  //评论用户的头像
                    helper.setText(R.id.tv_comment_send_time, recogniseFlowerCommentBean.getTimeStr());
                    helper.setText(R.id.tv_comment_user_nickname, recogniseFlowerCommentBean.getNickName());
                    helper.setText(R.id.tv_comment_content, recogniseFlowerCommentBean.getContent());
                    break;
                case RecogniseFlowerCommentBean.MAIN:    //1  发布者的内容
                    ImageView plantImage = helper.getView(R.id.iv_plant);
                    ViewGroup.LayoutParams imageLayoutParams = plantImage.getLayoutParams();
                    // Only the height is forced; the width stays as the layout sets it.
                    imageLayoutParams.height = imageHeight;     //大尺寸图片
                    plantImage.setLayoutParams(imageLayoutParams);
                    //当前评论项加载内容图片
                    Glide.with(mContext)
                            .load(String.valueOf(recogniseFlowerCommentBean.getImagePath()))
                            .placeholder(android.support.v4.content.ContextCompat.getDrawable(mContext, R.color.divider_color))
                            .into((ImageView) helper.getView(R.id.iv_plant));

                    Glide.with(mContext)
                            .load(String.valueOf(recogniseFlowerCommentBean.getHeadImage()))
                            .placeholder(R.drawable.ic_big_avatar)
                            .into((ImageView) helper.getView(R.id.iv_publisher_avatar));   //内容用户的头像
                    helper.setText(R.id.tv_publisher_name, recogniseFlowerCommentBean.getNickName());
                    break;
            }
        }
    }
}
