/*
 * Gives every item in a RecyclerView the same right-hand gap and no gap on its other three sides,
 * so items in a row are separated by a fixed spacing.
 */
package com.pelrevia.flowerrecog.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class EndSpacingDecoration extends RecyclerView.ItemDecoration {
    /**
     * Right-hand offset applied to each item, in pixels like all Rect item offsets.
     */
    int spacing;

    public EndSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        int itemPosition = parent.getChildAdapterPosition(view);
        outRect.left = 0;
        outRect.top = 0;
        outRect.bottom = 0;
        outRect.right = spacing;
    }
}
