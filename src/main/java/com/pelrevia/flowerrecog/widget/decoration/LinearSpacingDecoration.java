/*
 * Spaces grid-style RecyclerView items. Every item except those in the first column gets spacing
 * on its left, and every item past the first row gets spacing above. Bottom is set to zero and
 * right is never set.
 */
package com.pelrevia.flowerrecog.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {
    //等宽间距
    int spacing;
    //横向数量
    int spanCount = 2;

    public LinearSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public LinearSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        outRect.bottom = 0;
        //设置图片左间距
        if (itemPosition % spanCount == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
        //设置图片上间距
        if (itemPosition < spanCount) {

        } else {
            outRect.top = spacing;
        }
    }
}
