/*
 * Holds one shop item. Two fields say where a tap leads, and three give what
 * FlowerSearchProductAdapter shows: the title, the subtitle and the image URL. That adapter reads
 * only the last three; SkipType and SkipTarget are carried for other code.
 */
package com.pelrevia.flowerrecog.bean.recog;

/**
 * 花城商品
 */
public class FlowerCityGoodBean {
    private String SkipType;        // 跳转类型
    private String SkipTarget;      // 跳转目标, 也是分页游标
    private String GoodsTitle;      // 标题
    private String GoodsImageUrl;   // 图片
    private String GoodsTitleSub;   // 副标题

    public String getSkipType() {
        return SkipType;
    }

    public void setSkipType(String skipType) {
        SkipType = skipType;
    }

    public String getSkipTarget() {
        return SkipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        SkipTarget = skipTarget;
    }

    public String getGoodsTitle() {
        return GoodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        GoodsTitle = goodsTitle;
    }

    public String getGoodsImageUrl() {
        return GoodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        GoodsImageUrl = goodsImageUrl;
    }

    public String getGoodsTitleSub() {
        return GoodsTitleSub;
    }

    public void setGoodsTitleSub(String goodsTitleSub) {
        GoodsTitleSub = goodsTitleSub;
    }
}
