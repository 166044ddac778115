package com.qihoo.appstore.common.update;

import android.text.TextUtils;

import com.qihoo.appstore.common.diffupdate.DiffUpdateManager;
import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.product.ApkUpdateInfo;

/** Starts an update: downloads the patch (when the patch library is ready) or the full APK; the engine installs it when done. */
public class UpdateChecker {

    public boolean install(ApkUpdateInfo info) {
        if (info == null || TextUtils.isEmpty(info.url)) {
            return false;
        }
        DownloadManager.getInstance().submitTask(info.toDownloadTask(DiffUpdateManager.getInstance().isReady()));
        return true;
    }
}
