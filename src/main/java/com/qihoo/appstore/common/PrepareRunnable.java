/*
 * Runs on the main thread when a patch fails to merge or verify. It restores the task from its
 * backup and hands it back to DownloadManager to be downloaded again.
 */
package com.qihoo.appstore.common;

import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.LogUtil;

class PrepareRunnable implements Runnable {
        final InstallManager installManager;
        final  DownloadTask mission;

        PrepareRunnable(InstallManager manager,DownloadTask mission) {
            this.installManager = manager;
            this.mission = mission;
        }

        @Override
        public void run() {
            LogUtil.debug("DiffUpdate", "InstallMissionRunable() download 1");
            mission.restoreFromBackup();
            DownloadManager.getInstance().submitTask(mission);
        }
    }
