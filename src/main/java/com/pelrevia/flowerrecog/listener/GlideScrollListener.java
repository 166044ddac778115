/*
 * Pauses Glide image requests while a RecyclerView is settling after a fling. Requests resume when
 * the list is dragged or comes to rest, so images load only while scrolling is slow or stopped.
 */
package com.pelrevia.flowerrecog.listener;

import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/** 优化列表滚动过程中的图片加载 */

public class GlideScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                // Any exception thrown by Glide.with or by the request calls is discarded, so a
                // failure here never interrupts scrolling.
                try {
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } catch (Exception e) {
                }
                break;
            case RecyclerView.SCROLL_STATE_SETTLING:
                try {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                } catch (Exception e) {
                }
                break;
        }
    }
}
