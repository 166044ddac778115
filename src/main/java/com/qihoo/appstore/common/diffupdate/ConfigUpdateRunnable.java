/*
 * Runs on the main thread after PatchDownloadListener has copied a library file into place. It
 * stores the file's path and expected MD5 in the old or new slot of the manager's shared
 * UpdateConfig, then saves and reloads that config.
 */
package com.qihoo.appstore.common.diffupdate;

import com.qihoo.appstore.common.utils.SoUtil;

class ConfigUpdateRunnable implements Runnable {
        final PatchDownloadListener listener;
        final String soName;

        ConfigUpdateRunnable(PatchDownloadListener listener, String soName) {
            this.listener = listener;
            this.soName = soName;
        }

        @Override
        public void run() {
            if (listener.isOld) {
                listener.manager.config.oldSoFile = SoUtil.getSoPath(soName);
                listener.manager.config.oldSoMd5 = listener.targetMd5;
            } else {
                listener.manager.config.newSoFile = SoUtil.getSoPath(soName);
                listener.manager.config.newSoMd5 = listener.targetMd5;
            }
            // Reloading right after saving makes the fields match what was written to disk; for
            // example, null fields come back as the empty strings that optString returns for
            // absent keys.
            listener.manager.config.saveConfig();
            listener.manager.config.loadConfig();
        }
    }
