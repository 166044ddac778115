package com.qihoo.appstore.common.diffupdate;

import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.SoUtil;
import com.qihoo.appstore.common.utils.http.ActionHandler;
import com.qihoo.appstore.common.utils.http.DownloadInfo;

import java.io.File;

class PatchDownloadListener implements ActionHandler {
        final DiffUpdateManager manager;
        final String targetMd5;
        final boolean isOld;

        PatchDownloadListener(DiffUpdateManager diffUpdateManager, String targetMd5, boolean isOld) {
            this.manager = diffUpdateManager;
            this.targetMd5 = targetMd5;
            this.isOld = isOld;

        }

        @Override
        public boolean isEnabled(DownloadInfo task) {
            return false;
        }

        @Override
        public int getPriority(DownloadInfo task) {
            return 0;
        }

        @Override
        public int resolveIcon(DownloadInfo task, boolean isSmallIcon) {
            File soPatch = new File(task.filePath);
            if (Md5Util.checkMd5(soPatch, targetMd5)) {
                String dir = FileUtil.getFileName(task.filePath);
                String dex = SoUtil.getSoPath(dir);
                FileUtil.deleteFile(new File(dex));
                FileUtil.copyFile(new File(task.filePath), new File(dex));
                FileUtil.deletePath(task.filePath);
                manager.handler.post(new ConfigUpdateRunnable(this, dir));
            }
            return 0;
        }
    }
