/*
 * Shows, hides and toggles the soft keyboard through the system InputMethodManager. The delayed
 * variants schedule a one-shot java.util.Timer task that cancels its own timer, so each call
 * starts and ends its own timer thread, and the keyboard work runs on that thread after the delay.
 * The other methods act at once on the calling thread.
 */
package com.pelrevia.flowerrecog.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 屏幕软键盘工具
 */
public class KeyboardUtils {

    /** 隐藏软键盘 */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // isActive() reports whether an input method is in use; when none is, the hide call is
        // skipped.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /** 隐藏当前焦点所在的软键盘 */
    public static void hideKeyboardFromActivity(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (imm.isActive() && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, unlike an implicit
        // show.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /** 强制隐藏、显示软键盘 */
    public static void setKeyboardVisible(final EditText editText, final Boolean keyboardVisible) {
        // keyboardVisible is unboxed inside run(), so a null argument throws on the timer thread
        // after 100 ms, not at the call.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                if (keyboardVisible) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                } else {
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                }
                // Cancelling after the single run ends the Timer's background thread; without it,
                // every call would leave an idle thread alive.
                timer.cancel();
            }
        }, 100);

    }

    /** 延迟隐藏软键盘 */
    public static void hideKeyboardDelayed(final View view) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                }
                // Same self-cancel as above; the delay here is only 10 ms.
                timer.cancel();
            }
        }, 10);
    }

    /**
     * Returns the manager's isActive() state, which concerns input methods in general, not whether
     * this EditText holds the keyboard.
     */
    public static boolean isKeyboardActive(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

    /** 显示、隐藏软键盘 */
    public static void toggleKeyboard(final Context context) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flips the current visibility after 500 ms: a hidden keyboard is shown and a
                // shown one is hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 500);
    }
}
