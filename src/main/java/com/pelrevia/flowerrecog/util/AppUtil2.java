package com.pelrevia.flowerrecog.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.Toast;

import com.pelrevia.flowerrecog.app.BaseApplication;

/**
 * 界面相关工具: 上下文, 主线程, 提示, 尺寸, 资源
 */
public class AppUtil2 {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(String message) {
        show(message, Toast.LENGTH_LONG, false);
    }

    public static void showToastCenter(String message) {
        show(message, Toast.LENGTH_SHORT, true);
    }

    // 可在任意线程调用
    private static void show(final String message, final int duration, final boolean center) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), message, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    public static int dp2px(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getString2(int resId) {
        return getContext().getString(resId);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
