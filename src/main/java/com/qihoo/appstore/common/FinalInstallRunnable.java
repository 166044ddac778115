package com.qihoo.appstore.common;

import com.qihoo.appstore.common.patch.DiffUpdateChecker;
import com.qihoo.appstore.common.utils.LogUtil;

class FinalInstallRunnable implements Runnable {
        final MissionRunnable mission;

        FinalInstallRunnable(MissionRunnable mission) {
            this.mission = mission;
        }

        @Override
        public void run() {
            LogUtil.debug("DiffUpdate", "InstallMissionRunable() install 3");
            DiffUpdateChecker.install(mission.context, mission.mission);
        }
    }
