/*
 * Binds each FlowerCityGoodBean to one row of item_flower_search_product, showing its title,
 * subtitle and a Glide-loaded image. The base adapter holds the list and calls convert once for
 * each row it binds.
 */
package com.pelrevia.flowerrecog.adapter.recog;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.bean.recog.FlowerCityGoodBean;

/**
 * 推荐商品列表
 */
public class FlowerSearchProductAdapter extends BaseQuickAdapter<FlowerCityGoodBean, BaseViewHolder> {

    public FlowerSearchProductAdapter() {
        super(R.layout.item_flower_search_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, FlowerCityGoodBean item) {
        helper.setText(R.id.tv_goods_title, item.getGoodsTitle());
        helper.setText(R.id.tv_goods_title_sub, item.getGoodsTitleSub());
        // The placeholder shows while the image loads, and the request is tied to the adapter's
        // mContext.
        Glide.with(mContext).load(item.getGoodsImageUrl()).placeholder(R.drawable.image_placeholder)
                .into((ImageView) helper.getView(R.id.iv_goods_image));
    }
}
