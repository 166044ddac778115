/*
 * Runs on the main thread to install a non-patch download once MissionRunnable has verified its
 * file, taking the context and task from that runnable.
 */
package com.qihoo.appstore.common;

import com.qihoo.appstore.common.patch.DiffUpdateChecker;
import com.qihoo.appstore.common.utils.LogUtil;

class FinalInstallRunnable implements Runnable {
        final MissionRunnable missionRunnable;

        FinalInstallRunnable(MissionRunnable missionRunnable) {
            this.missionRunnable = missionRunnable;
        }

        @Override
        public void run() {
            LogUtil.debug("DiffUpdate", "InstallMissionRunable() install 3");
            DiffUpdateChecker.install(missionRunnable.context, missionRunnable.mission);
        }
    }
