/*
 * Keeps two native library files, an old slot and a new slot, up to date, and merges downloaded
 * patches for installed apps. checkUpdate compares each URL's MD5 with the one stored in
 * UpdateConfig and downloads the file on a mismatch, after which PatchDownloadListener and
 * ConfigUpdateRunnable copy the file and update the config. isReady loads each library once its
 * file matches the stored MD5. mergePatch passes the installed apk, an output path and the patch
 * to PatchUtil; when that reports success and the output exists, it points the task at the merged
 * apk.
 */
package com.qihoo.appstore.common.diffupdate;

import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.DownloadManager;
import com.qihoo.appstore.common.download.DownloadPathResolver;
import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.ConfigUtil;
import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.PackageUtil;
import com.qihoo.appstore.common.utils.SoUtil;
import com.qihoo360.mobilesafe.util.PatchUtil;

import java.io.File;

public class DiffUpdateManager {

    private static DiffUpdateManager instance = new DiffUpdateManager();

    public static DiffUpdateManager getInstance() {
        return instance;
    }

    /**
     * Each flag stays true once its library has loaded, so later isReady calls skip reloading it.
     */
    public boolean oldSoReady = false;
    public boolean newSoReady = false;

    String tag = "DiffUpdate";
    /**
     * Ensures loadConfig reads the config file only on the first initialize call.
     */
    private boolean initialized = false;
    UpdateConfig config = new UpdateConfig();
    /**
     * Download callbacks post their config updates here so that they run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        config.loadConfig();
    }

    public boolean isReady() {
        initialize();
        // A library is loaded only if its configured file passes FileUtil.isValidFile against the
        // stored MD5. A failed load leaves the flag false, so the next call tries again.
        if (!oldSoReady && FileUtil.isValidFile(config.oldSoFile, config.oldSoMd5)) {
            oldSoReady = SoUtil.loadLibrary(config.oldSoFile);
        }
        if (!newSoReady && FileUtil.isValidFile(config.newSoFile, config.newSoMd5)) {
            newSoReady = SoUtil.loadLibrary(config.newSoFile);
        }

        // Both slots must be loaded; if only one is loaded, this still returns false.
        return oldSoReady && newSoReady;

    }

    public boolean mergePatch(DownloadTask mission) {
        boolean mergeResult = false;
        String oldApk = "";
        // The installed app's apk is the merge input. If the package is not installed, oldApk
        // stays empty and the patch file is simply deleted.
        PackageInfo packageInfo = PackageUtil.getPackageInfo(AppKeyProvider.getContext(), mission.packageName);
        if (packageInfo != null) {
            oldApk = packageInfo.applicationInfo.sourceDir;
        }

        LogUtil.debug(tag, "mergeApk " + mission.name + " " + mission.version + " " + mission.savePath);
        if (!TextUtils.isEmpty(oldApk)) {
            File patchFile = new File(mission.savePath);
            // 合并生成的完整包放在补丁包同级目录中
            String newApk = patchFile.getParent() + "/merged_" + patchFile.getName();
            newApk = FileUtil.withExtension(newApk, ".apk");
            // The int that PatchUtil.a returns for the patch file selects the merge call. A value
            // of 0 uses PatchUtil.b, which returns the error code directly; any other value uses
            // the array form, whose element 0 is taken as the error code.
            int version = PatchUtil.a(mission.savePath);
            int errorCode = 0;
            String patch = mission.savePath;
            if (version == 0) {
                // 老版本补丁包
                errorCode = PatchUtil.b(oldApk, newApk, patch);
                LogUtil.debug(tag, "oldPatch error " + errorCode + " " + mission.name + " " + mission.savePath);
            } else {
                // 新补丁包
                long[] results = PatchUtil.a(oldApk, newApk, patch);
                errorCode = (int) results[0];
                LogUtil.debug(tag, "newPatch error " + results[0] + " " + results[1] + " " + results[2] + " " + results[3] + " " + results[4] + " " + results[5] + " "
                        + mission.name + " " + mission.savePath);
            }

            // 检测合并结果
            mergeResult = PatchUtil.a(version, errorCode);
            LogUtil.debug(tag, "mergeApk mergeResult: " + mergeResult);
            // mergeResult is what PatchUtil.a returns for the version value and the error code.
            // savePath is switched only when that result is true and the output file exists;
            // otherwise any output at newApk is deleted.
            if (mergeResult && FileUtil.exists(newApk)) {
                mission.savePath = newApk;
            } else {
                FileUtil.deletePath(newApk);
            }

            // 清理补丁包和副产品
            cleanup(patch);

        } else {
            FileUtil.deletePath(mission.savePath);
        }
        return mergeResult;
    }

    /**
     * Deletes the patch file, then every sibling directory whose absolute path starts with the
     * parent directory plus /patch_merged_ and the patch's file name. Because the match is by
     * prefix, names with extra trailing characters are removed as well; the exact mergeDir path is
     * deleted last.
     */
    private void cleanup(String patch) {
        FileUtil.deletePath(patch);
        String patchName = FileUtil.getFileName(patch);
        File patchFile = new File(patch);
        String mergeDir = patchFile.getParentFile().getAbsolutePath() + "/patch_merged_" + patchName;
        File[] files = patchFile.getParentFile().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (file.getAbsolutePath().startsWith(mergeDir)) {
                        FileUtil.deletePath(file.getAbsolutePath());
                    }
                }
            }
        }
        FileUtil.deletePath(mergeDir);
    }

    public void checkUpdate(String oldUrl, String newUrl) {
        initialize();
        // The old slot is checked before the new one. The two calls are independent, so one file
        // may download while the other is skipped.
        downloadPatch(oldUrl, config.oldSoMd5, true);
        downloadPatch(newUrl, config.newSoMd5, false);
    }

    public void downloadPatch(String url, String storedMd5, boolean isOld) {
        // Downloads only when the MD5 from ConfigUtil for this URL is non-empty, differs from the
        // stored MD5 ignoring case, and the URL is non-empty. For example, a stored ABC and a
        // fetched abc start no download.
        String md5 = ConfigUtil.getMd5(url);
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(storedMd5) && !TextUtils.isEmpty(url)) {
            String localPath = DownloadPathResolver.getInstance().getDownloadDir() + "/" + ConfigUtil.getFileName(url);
            // Clears any leftover file at the target path before the download starts.
            FileUtil.deletePath(localPath);
            DownloadManager.getInstance().startDownload(url, localPath, new PatchDownloadListener(this, md5, isOld));

        }
    }

}
