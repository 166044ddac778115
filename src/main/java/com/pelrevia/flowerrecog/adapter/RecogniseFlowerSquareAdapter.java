/*
 * Binds the posts of the recognition square grid. Each cell shows a photo sized to half the screen
 * width less margins, the post title, the poster's avatar and name, and a coloured summary of the
 * comments. The cell size is computed once in the constructor and applied both to the image view
 * and to the size Glide decodes at. buildCommentSummary builds the comment text, and taps on the
 * comment icon are forwarded to the adapter's child-click listener.
 */
package com.pelrevia.flowerrecog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogCommentBean;
import com.pelrevia.flowerrecog.bean.recogniseflowersquare.RecogniseFlowerSquareBean;
import com.pelrevia.flowerrecog.util.AppUtil;
import com.pelrevia.flowerrecog.util.ScreenUtils;

import java.util.List;

public class RecogniseFlowerSquareAdapter extends BaseQuickAdapter {

    private final int screenWidth;
    private final int itemWidth;
    private final int itemHeight;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (RecogniseFlowerSquareBean) item);
    }

    public RecogniseFlowerSquareAdapter(Context context) {
        super(R.layout.item_recognise_flower_square);

        screenWidth = ScreenUtils.getScreenWidth(context);
        // Two columns share the width left after 20dp of spacing. On a 1080-pixel screen at 3x
        // density, 60 pixels are lost, leaving 510 per cell. The height is 510 × 1.16 = 591.6,
        // truncated to 591.
        itemWidth = (screenWidth - AppUtil.dp2px(20)) / 2;
        itemHeight = (int) (itemWidth * 1.16);
    }

    protected void bindItem(BaseViewHolder helper, RecogniseFlowerSquareBean item) {   //装载属性
        if (item != null) {
            ImageView plantImage = helper.getView(R.id.iv_recognise_flower);
            ViewGroup.LayoutParams imageLayoutParams = plantImage.getLayoutParams();
            imageLayoutParams.height = itemHeight;
            imageLayoutParams.width = itemWidth;
            plantImage.setLayoutParams(imageLayoutParams);
            // override makes Glide decode at the cell size, so the bitmap matches the view it
            // fills.
            Glide.with(mContext)
                    .load(String.valueOf(item.getImagePath()))
                    .override(itemWidth, itemHeight)
                    .placeholder(android.support.v4.content.ContextCompat.getDrawable(mContext, R.color.divider_color))
                    .into(plantImage);
            helper.setText(R.id.tv_title, String.valueOf(item.getTitle()));  //识花条目标题
            Glide.with(mContext)
                    .load(String.valueOf(item.getHeadImage()))
                    .placeholder(android.support.v4.content.ContextCompat.getDrawable(mContext, R.drawable.ic_small_avatar))
                    .into((ImageView) helper.getView(R.id.iv_user_avatar));
            helper.setText(R.id.tv_user_name, String.valueOf(item.getNickName()));
            TextView commentListText = helper.getView(R.id.tv_comment_list);
            // Visibility is set in both branches because a recycled holder may still carry the
            // state from another post.
            if (item.getCommentList() != null && item.getCommentList().size() > 0) {
                commentListText.setText(buildCommentSummary(item));
                if (commentListText.getVisibility() != View.VISIBLE) {
                    commentListText.setVisibility(View.VISIBLE);
                }
            } else {
                if (commentListText.getVisibility() != View.GONE) {
                    commentListText.setVisibility(View.GONE);
                }
            }
            // Taps on the comment icon go to the adapter's child-click listener, not to the item
            // click.
            helper.addOnClickListener(R.id.iv_comment);
        }
    }

    /**
     * Each comment becomes nickname, a colon, then content, with a newline between comments and
     * none after the last. For example, comments from A and B give "A:hi\nB:ok". A null nickname
     * or content appears as the text "null". An empty list gives an empty summary.
     */
    @NonNull
    private SpannableStringBuilder buildCommentSummary(RecogniseFlowerSquareBean item) {
        SpannableStringBuilder commentSummary = new SpannableStringBuilder();
        List<RecogCommentBean> commentList = item.getCommentList();
        int size = commentList.size();
        for (int i = 0; i < size; i++) {
            RecogCommentBean recogCommentBean = commentList.get(i);
            String nickName = String.valueOf(recogCommentBean.getNickName());
            commentSummary.append(nickName);
            // The span is computed after appending, so length minus the nickname's length marks
            // where the nickname begins, and only the nickname is tinted.
            commentSummary.setSpan(new ForegroundColorSpan(Color.parseColor("#5BA997")), commentSummary.length() - nickName.length(), commentSummary.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (i == size - 1) {
                commentSummary.append(":" + recogCommentBean.getContent());
            } else {
                commentSummary.append(":" + recogCommentBean.getContent() + "\n");
            }
        }
        return commentSummary;
    }
}
