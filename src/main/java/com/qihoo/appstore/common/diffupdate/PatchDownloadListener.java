/*
 * Download callback for a library file. When the download finishes, it checks the file against the
 * expected MD5, moves the file to the location SoUtil.getSoPath gives, and posts
 * ConfigUpdateRunnable to record it in the old or new slot. onPrepare and onProgress do nothing.
 */
package com.qihoo.appstore.common.diffupdate;

import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.SoUtil;
import com.qihoo.appstore.common.utils.http.ActionHandler;
import com.qihoo.appstore.common.utils.downloader.BaseTask;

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
        public boolean onPrepare(BaseTask task) {
            return false;
        }

        @Override
        public int onProgress(BaseTask task) {
            return 0;
        }

        @Override
        public int onFinish(BaseTask task, boolean success) {
            // The success flag is ignored and the MD5 check alone decides, so a file that does not
            // match is left where it is and the config is not updated.
            File soFile = new File(task.savePath);
            if (Md5Util.checkMd5(soFile, targetMd5)) {
                String soName = FileUtil.getFileName(task.savePath);
                String soPath = SoUtil.getSoPath(soName);
                // Any existing file at the target path is deleted before copying, and the
                // downloaded copy is removed afterwards.
                FileUtil.deletePath(soPath);
                FileUtil.copyFile(new File(task.savePath), new File(soPath));
                FileUtil.deletePath(task.savePath);
                // The config is updated through the manager's main-looper handler, not directly
                // inside this callback.
                manager.handler.post(new ConfigUpdateRunnable(this, soName));
            }
            return 0;
        }
    }
