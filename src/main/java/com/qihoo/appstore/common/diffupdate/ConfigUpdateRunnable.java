package com.qihoo.appstore.common.diffupdate;

import com.qihoo.appstore.common.utils.SoUtil;

class ConfigUpdateRunnable implements Runnable {
        final PatchDownloadListener listener;
        final String soPath;

        ConfigUpdateRunnable(PatchDownloadListener listener, String soParent) {
            this.listener = listener;
            this.soPath = soParent;
        }

        @Override
        public void run() {
            if (listener.isOld) {
                listener.manager.config.oldSoFile = SoUtil.getSoPath(soPath);
                listener.manager.config.oldSoMd5 = listener.targetMd5;
            } else {
                listener.manager.config.newSoFile = SoUtil.getSoPath(soPath);
                listener.manager.config.newSoMd5 = listener.targetMd5;
            }
            listener.manager.config.saveConfig();
            listener.manager.config.loadConfig();
        }
    }
