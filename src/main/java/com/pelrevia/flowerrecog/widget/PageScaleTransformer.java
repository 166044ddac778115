/*
 * Scales and fades ViewPager pages according to their distance from the centre.
 */
package com.pelrevia.flowerrecog.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊效果：缩小并淡化两侧的页面
 */
public class PageScaleTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    public PageScaleTransformer(Context context) {
    }

    @Override
    public void transformPage(View page, float position) {
        // position 0 is the centred page and ±1 are its neighbours; clamping keeps farther pages
        // at the minimum. For example, 0.5 gives a scale of 0.925 and an alpha of 0.75.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
