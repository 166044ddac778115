package com.qihoo.appstore.common.updatesdk.lib;

import android.content.Context;

import com.qihoo.appstore.common.diffupdate.DiffUpdateManager;
import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.download.task.CacheCleaner;
import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.update.UpdateCallback;
import com.qihoo.appstore.common.update.UpdateEngine;
import com.qihoo.appstore.common.update.UpdateRequest;
import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.CryptoUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.PrefUtil;
import com.qihoo.appstore.common.utils.notification.NotificationBuilder;

/**
 * The SDK's entry, which the app's main screen calls: init starts the SDK; autoUpdate checks a package's update with the
 * upgrade server at most once per interval and lets the engine download and install what it finds.
 */
public class UpdateHelper implements UpdateCallback {

    private static final UpdateHelper instance = new UpdateHelper();
    private boolean started;

    public static UpdateHelper getInstance() {
        return instance;
    }

    /** Starts the SDK (once); colour is the accent of its notifications. */
    public void init(Context context, int colour) {
        // The context and the accent are refreshed on every call, even after the SDK has started.
        AppKeyProvider.setContext(context.getApplicationContext());
        NotificationBuilder.accentColor = colour;
        if (started) {
            return;
        }
        // Set before the start-up below, so a later init returns before repeating it.
        started = true;
        UpdateEngine.getInstance().init(context);
        DownloadManager.getInstance().addListener(UpdateEngine.getInstance());
        DiffUpdateManager.getInstance().initialize();
        CacheCleaner.getInstance().startClean();
    }

    /** Checks the package's update unless it was checked less than intervalMillis ago; force checks anyway. */
    public void autoUpdate(String packageName, boolean force, long intervalMillis) {
        // One timestamp per package, so each package has its own interval.
        String key = "last_check_" + packageName;
        long now = System.currentTimeMillis();
        // The interval counts from the last query started, not the last one that succeeded. For
        // example, with 86400000 and a check 3 hours ago, this returns without a query.
        if (!force && now - (Long) PrefUtil.getPref(key, 0L) < intervalMillis) {
            return;
        }
        // Saved before the query runs, so a failed query still waits out the interval.
        PrefUtil.setPref(key, now);
        UpdateEngine engine = UpdateEngine.getInstance();
        engine.startQuery(AppKeyProvider.getContext(), engine.submitQuery(packageName, this));
    }

    /** 2 (nothing to do) unless the server offers a newer version than the installed one, which the engine then installs. */
    @Override
    public int onQueryResult(UpdateRequest request, Boolean[] results) {
        // Only the first update info is read.
        ApkUpdateInfo info = (ApkUpdateInfo) request.updateInfos.get(0);
        // For example, server 12 against installed 11 gives 0; 12 against 12 gives 2.
        return info.versionCode > CryptoUtil.getVersionCode(AppKeyProvider.getContext(), info.packageName) ? 0 : 2;
    }

    @Override
    public void onUpdateResult(boolean needUpdate, int errorCode, UpdateRequest request, ApkUpdateInfo info) {
        LogUtil.log("UpdateHelper", request.packageName + ": no update, error " + errorCode);
    }
}
