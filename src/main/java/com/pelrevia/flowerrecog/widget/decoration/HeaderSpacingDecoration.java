/*
 * Gives every RecyclerView item the same offsets: spacing on the left and right, twice spacing
 * above and none below.
 */
package com.pelrevia.flowerrecog.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderSpacingDecoration extends RecyclerView.ItemDecoration {

    //等宽间距
    int spacing;
    //横向数量
    int spanCount = 2;

    public HeaderSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    public HeaderSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = 0;
        outRect.left = spacing;
        outRect.right = spacing;
        // With spacing 8, each item sits 16 below the one before it, or below the list's top edge.
        outRect.top = spacing * 2;
    }
}
