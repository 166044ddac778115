/*
 * Centred loading dialog built by the static create factory, which applies the progress_dialog
 * theme and layout. setMessage then fills the message text and returns the dialog, so calls can be
 * chained.
 */
package com.pelrevia.flowerrecog.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevia.flowerrecog.R;

public class ProgressDialog extends Dialog {

    /**
     * Holds the dialog most recently built by create; each call replaces it.
     */
    private static ProgressDialog instance = null;
    private Context context;
    private ImageView imageView;
    private AnimationDrawable animation;

    public ProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static ProgressDialog create(Context context) {
        instance = new ProgressDialog(context, R.style.progress_dialog);
        instance.setContentView(R.layout.layout_progress_dialog);
        instance.getWindow().getAttributes().gravity = Gravity.CENTER;
        return instance;
    }

    public void release() {

    }

    public ProgressDialog setMessage(String message) {
        // Looked up in the content view, so it works only after setContentView, which create does;
        // if the view is absent the message is dropped.
        TextView tvloadingmsg = (TextView) findViewById(R.id.tv_loadingmsg);
        if (tvloadingmsg != null) {
            tvloadingmsg.setText(message);
        }
        return this;
    }

}
