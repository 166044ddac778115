/*
 * Builds its whole layout in code: a weighted EditText and a send label in one row, in a
 * full-width window at the bottom of the screen. showWithHint resets the text and opens the
 * dialog. The send label hands the trimmed text to the listener and closes the dialog. The
 * listener is optional and can be set or replaced at any time before sending.
 */
package com.pelrevia.flowerrecog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部评论输入框：显示时弹出键盘，点击发送把内容交给 OnSubmitListener 并关闭
 */
public class CommentDialog extends Dialog {
    private final EditText contentEdit;
    /**
     * Read at the moment of sending, so setListener can be called before or after the dialog is
     * shown.
     */
    private OnSubmitListener listener;

    public CommentDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 10dp converted to pixels; for example, a density of 3.0 gives 30px, truncated to an int.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        contentEdit = new EditText(context);
        // A width of 0 with weight 1 lets the input take all the space the send label leaves.
        layout.addView(contentEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView sendText = new TextView(context);
        sendText.setText("发送");
        sendText.setTextColor(Color.parseColor("#5BA997"));
        sendText.setPadding(padding, padding, padding, padding);
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The text is trimmed, so whitespace-only input arrives as "". The dialog
                    // closes whether or not a listener is set.
                    listener.onSubmit(contentEdit.getText().toString().trim());
                }
                dismiss();
            }
        });
        layout.addView(sendText);
        setContentView(layout);
        Window window = getWindow();
        // The white background replaces the default dialog frame. Bottom gravity with match-parent
        // width turns the dialog into a full-width bar.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Keeps the keyboard shown when the dialog opens and resizes the window so the input stays
        // above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public void showWithHint(String hint) {
        contentEdit.setHint(hint);
        // Clears any earlier text so a reused dialog starts empty.
        contentEdit.setText("");
        show();
        // Focus is requested after show so the cursor lands in the input.
        contentEdit.requestFocus();
    }

    public interface OnSubmitListener {
        void onSubmit(String content);
    }
}
