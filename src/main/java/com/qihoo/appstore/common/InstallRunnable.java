/*
 * Runs on the main thread after mergeAndInstall has merged and verified a patch task, and installs
 * it. mergePatch has already switched the task's savePath to the merged apk if that file exists.
 */
package com.qihoo.appstore.common;

import android.content.Context;

import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.patch.DiffUpdateChecker;
import com.qihoo.appstore.common.utils.LogUtil;

class InstallRunnable implements Runnable {
        final InstallManager installManager;
        final Context context;
        final DownloadTask mission;

        InstallRunnable(InstallManager manager,Context context, DownloadTask mission) {
            this.installManager = manager;
            this.context = context;
            this.mission = mission;
        }

        @Override
        public void run() {
            LogUtil.debug("DiffUpdate", "InstallMissionRunable() install 2");
            DiffUpdateChecker.install(context, mission);
        }
    }
