/*
 * Sets up app-wide state when the process starts. It records the screen size and the saved login
 * in the static fields of AppConfig, and keeps a static instance for getInstance. It also turns
 * every connectivity broadcast into a NetStateBean event on the default EventBus. isLoggedIn reads
 * the restored user id, so it reflects the saved login only after onCreate has run.
 */
package com.pelrevia.flowerrecog.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.pelrevia.flowerrecog.bean.NetStateBean;
import com.pelrevia.flowerrecog.config.AppConfig;
import com.pelrevia.flowerrecog.util.LoginPrefs;
import com.pelrevia.flowerrecog.util.ScreenUtils;
import com.pelrevia.flowerrecog.util.http.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {

    /**
     * Activities that finishAllActivities closes; nothing in this class adds to it.
     */
    public static List<Activity> activities = new LinkedList<>();

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getInstance returns this object from here on; it is null
        // until onCreate runs.
        instance = this;
        // 屏幕尺寸
        AppConfig.screenWidth = ScreenUtils.getScreenWidth(this);
        AppConfig.screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 恢复登录用户
        LoginPrefs prefs = new LoginPrefs(this);
        AppConfig.userId = prefs.getUserId();
        AppConfig.userNickName = prefs.getNickName();
        AppConfig.userHeadImageUrl = prefs.getHeadImageUrl();
        // 网络状态变化通知各页面
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Posts the connection state read at the moment of the broadcast instead of
                // reading the intent's extras, so subscribers get a plain true or false.
                EventBus.getDefault().post(new NetStateBean(NetworkUtils.isConnected(context)));
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static boolean isLoggedIn() {
        // A null or empty user id counts as logged out.
        return !TextUtils.isEmpty(AppConfig.userId);
    }

    public void finishAllActivities() {
        // Iterates over a copy so the loop still works if finishing an activity leads to its
        // removal from activities.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
