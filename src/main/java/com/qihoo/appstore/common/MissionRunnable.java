/*
 * Background job queued by InstallManager.install that chooses the path for each task. Patch
 * downloads are merged and then verified; other downloads are verified and then installed on the
 * main thread. Equality and hash depend only on the task key, so two jobs for the same key compare
 * equal whatever their state.
 */
package com.qihoo.appstore.common;

import android.content.Context;

import com.qihoo.appstore.common.download.DownloadFileChecker;
import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.LogUtil;

class MissionRunnable implements Runnable {
        final InstallManager installManager;
        Context context;
        DownloadTask mission;

        public MissionRunnable(InstallManager installManager, Context context, DownloadTask mission) {
            this.installManager = installManager;
            this.context = context;
            this.mission = mission;
            LogUtil.debug("DiffUpdate", "InstallMissionRunable() " + hashCode());
        }

        @Override
        public void run() {
            // Merging requires both isPatch and a savePath ending in .patch or .patch2; a patch
            // task whose path lacks those endings takes the plain verification branch instead.
            if (mission.isPatch() && (mission.savePath.endsWith(".patch") || mission.savePath.endsWith(".patch2"))) {
                installManager.mergeAndInstall(this.context, this.mission);
            } else {
                // A plain file that fails verification is dropped: nothing is installed or
                // resubmitted.
                if (DownloadFileChecker.getInstance().verifyFile(mission)) {
                    installManager.handler.post(new FinalInstallRunnable(this));
                }
            }
        }

        @Override
        public boolean equals(Object o) {
            // A job with a null mission never equals any object, including itself.
            if (!(o instanceof MissionRunnable) || this.mission == null) {
                return false;
            }
            DownloadTask task = ((MissionRunnable) o).mission;

            return task != null && this.mission.key.equals(task.key); // 仅按key判断，不判断状态和merge状态
        }

        @Override
        public int hashCode() {
            return mission == null || mission.key == null ? 0 : mission.key.hashCode();
        }
    }
