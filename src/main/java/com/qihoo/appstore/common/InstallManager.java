/*
 * Serves as the single entry point for installing downloaded tasks. install queues a
 * MissionRunnable on a background WorkerThread that is started lazily, and that runnable verifies
 * or merges the file off the main thread. Results return through the main-looper handler, which
 * either installs the package or hands the task back for download through PrepareRunnable.
 */
package com.qihoo.appstore.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.diffupdate.DiffUpdateManager;
import com.qihoo.appstore.common.download.DownloadFileChecker;
import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.install.InstallCacheUtil;
import com.qihoo.appstore.common.utils.thread.WorkerThread;

public class InstallManager {

    private static InstallManager instance = new InstallManager();

    public static InstallManager getInstance() {
        return instance;
    }

    /**
     * This handler is shared with MissionRunnable, so every install or resubmission runs on the
     * main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first install call and reused for later calls.
     */
    WorkerThread installThread = null;

    public void install(Context context, DownloadTask mission) {
        if (installThread == null) {
            installThread = new WorkerThread("install_thread");
            installThread.start();
        }
        installThread.post(new MissionRunnable(this, context, mission));
        // 清一下安装缓存
        if (!TextUtils.isEmpty(mission.packageName)) {
            InstallCacheUtil.clear(context, mission.packageName);
        }
    }

    /**
     * 需要在线程中合并安装
     */
    void mergeAndInstall(Context context, DownloadTask mission) {
        // Runs on the worker thread. It installs only if the patch merges and the resulting file
        // then passes verification; failure at either step falls back to resubmitting the download
        // on the main thread.
        LogUtil.debug("DiffUpdate", "mergeApk run() begin " + hashCode());
        boolean needInstall = false;
        /**
         * 分两步：
         * 1. 合并补丁包生成完整包
         * 2. 校验最新下载的包
         */
        if (DiffUpdateManager.getInstance().mergePatch(mission)) {
            LogUtil.debug("DiffUpdate", "mergeApk merge ok ");
            if (DownloadFileChecker.getInstance().verifyFile(mission)) { // 校验ok
                LogUtil.debug("DiffUpdate", "mergeApk check ok 2 ");
                needInstall = true;
            }
        }

        /***
         * 不能直接安装，需要提交下载任务
         */
        if (!needInstall) {
            // PrepareRunnable restores the task from its backup and submits it to DownloadManager
            // again.
            handler.post(new PrepareRunnable(this,mission));
        } else {
            handler.post(new InstallRunnable(this,context, mission));
        }

    }
}
