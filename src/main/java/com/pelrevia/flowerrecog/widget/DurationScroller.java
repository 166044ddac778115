/*
 * A Scroller that ignores the requested duration and always animates for its own, which is 1000 ms
 * unless setDuration changes it.
 */
package com.pelrevia.flowerrecog.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * 固定时长的 Scroller，反射替换 ViewPager 的 mScroller 以放慢翻页动画
 */
public class DurationScroller extends Scroller {
    private int duration = 1000;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is dropped and this.duration is used instead, so every scroll
        // through this overload takes the same time.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
