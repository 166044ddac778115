/*
 * Shows a confirm/cancel alert in which only the positive button reaches the caller, through
 * DialogClickListener.
 */
package com.pelrevia.flowerrecog.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class DialogUtils {

    public interface DialogClickListener {
        void onConfirm(View v);
    }

    /**
     * 确认/取消对话框, 取消只关闭
     */
    public static void showOkCancelDialog(Activity activity, String message, final DialogClickListener listener) {
        // The dialog is built and shown on this activity, so the activity must still be valid.
        // AlertDialog buttons dismiss the dialog themselves, which is why there is no dismiss
        // call.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // which is BUTTON_POSITIVE here, so the listener receives the OK
                            // button view. A null listener simply lets the dialog close.
                            listener.onConfirm(((AlertDialog) dialog).getButton(which));
                        }
                    }
                })
                .show();
    }
}
