/*
 * Shows a small drop-down list of three choices, indexed 0, 1 and 2, and reports the tapped index
 * to a listener. The content view is inflated once in the constructor and reused, while show
 * builds a new PopupWindow around it each time. A click does not change the highlighting: the
 * caller passes the previous and the new index to updateSelection to recolour the entries.
 */
package com.pelrevia.flowerrecog.widget.popup;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelrevia.flowerrecog.R;
import com.pelrevia.flowerrecog.util.AppUtil;

public class SelectPopup implements View.OnClickListener {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private TextView tvSelectAll, tvSelectMyPublish, tvSelectMyRecognise;
    /**
     * Must be set through setOnItemClickListener before any entry is tapped, because onClick calls
     * it without a null check.
     */
    private OnItemClickListener listener;

    public SelectPopup(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup_recognise_square_select, null);
        initViews(contentView);
    }

    private void initViews(View contentView) {
        tvSelectAll = (TextView) contentView.findViewById(R.id.tv_select_all);
        tvSelectMyPublish = (TextView) contentView.findViewById(R.id.tv_select_my_publish);
        tvSelectMyRecognise = (TextView) contentView.findViewById(R.id.tv_select_my_recognise);
        tvSelectAll.setOnClickListener(this);
        tvSelectMyPublish.setOnClickListener(this);
        tvSelectMyRecognise.setOnClickListener(this);
        // Starts with entry 0 highlighted; old and new index 0 both hit the first TextView, and
        // the second colour set wins.
        updateSelection(0, 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View parentView) {
        // Fixed size of 104 by 158 dp; passing true makes the window focusable, so it takes
        // touches and the back key.
        popupWindow = new PopupWindow(contentView,
                AppUtil.dp2px(104), AppUtil.dp2px(158), true);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(parentView, 0, 0);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // The hide animation is started on the content view just before the window is
            // dismissed; nothing happens if the window was never shown or is already closed.
            contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.pophidden_anim));
            popupWindow.dismiss();
        }
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 7 dp at density 1.5 gives 10.5
        // + 0.5 = 11 px.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        // The popup closes first; then the listener gets 0, 1 or 2 for the all, my-publish or
        // my-recognise entry.
        dismiss();
        switch (v.getId()) {
            case R.id.tv_select_all:
                listener.onClick(v, 0);
                break;
            case R.id.tv_select_my_publish:
                listener.onClick(v, 1);
                break;
            case R.id.tv_select_my_recognise:
                listener.onClick(v, 2);
                break;
        }
    }

    public void updateSelection(int oldPosition, int newPosition) {
        // Resets the old entry to dark_black, then paints the new one in blue_of_theme; indexes
        // outside 0 to 2 are ignored in either switch.
        switch (oldPosition) {
            case 0:
                tvSelectAll.setTextColor(ContextCompat.getColor(context, R.color.dark_black));
                break;
            case 1:
                tvSelectMyPublish.setTextColor(ContextCompat.getColor(context, R.color.dark_black));
                break;
            case 2:
                tvSelectMyRecognise.setTextColor(ContextCompat.getColor(context, R.color.dark_black));
                break;
        }
        switch (newPosition) {
            case 0:
                tvSelectAll.setTextColor(ContextCompat.getColor(context, R.color.blue_of_theme));
                break;
            case 1:
                tvSelectMyPublish.setTextColor(ContextCompat.getColor(context, R.color.blue_of_theme));
                break;
            case 2:
                tvSelectMyRecognise.setTextColor(ContextCompat.getColor(context, R.color.blue_of_theme));
                break;
        }
    }


    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

}
