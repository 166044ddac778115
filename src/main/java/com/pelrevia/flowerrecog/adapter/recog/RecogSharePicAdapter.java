/*
 * Shows share-picture templates as thumbnails and dims every one but the selected one.
 * selectedPosition is the only state, and setSelectedPosition redraws every row so the old and the
 * new choice both update.
 */
package com.pelrevia.flowerrecog.adapter.recog;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.recog.RecogSharePicBean;

import java.util.List;

/**
 * 分享图模板列表, 选中的模板高亮
 */
public class RecogSharePicAdapter extends BaseQuickAdapter<RecogSharePicBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first template is highlighted before any selection is made.
     */
    private int selectedPosition = 0;

    public RecogSharePicAdapter(int layoutResId, List<RecogSharePicBean> data) {
        super(layoutResId, data);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full refresh rather than two item updates, so whichever row was highlighted before is
        // rebound at half alpha.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, RecogSharePicBean item) {
        ImageView modelImage = helper.getView(R.id.iv_model);
        // Compared with the row's adapter position, so the selected row is fully opaque and every
        // other row is at half alpha.
        modelImage.setAlpha(helper.getAdapterPosition() == selectedPosition ? 1f : 0.5f);
        Glide.with(mContext).load(item.getImageUrl()).placeholder(R.drawable.image_placeholder).into(modelImage);
    }
}
