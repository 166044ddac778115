package com.qihoo.appstore.common.product;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.PackageUtil;

import org.json.JSONObject;

/** The upgrade server's answer for a package: its newest version, the full APK and, when the server holds the installed APK, a patch. */
public class ApkUpdateInfo {
    public String packageName;
    public int versionCode;
    public String url;
    public long size;
    public String md5;
    public String signature;
    public String patchUrl;
    public long patchSize;

    /**
     * Missing keys leave empty strings and zeros; an empty patch_url means no patch.
     */
    public void parse(JSONObject json) {
        packageName = json.optString("package");
        versionCode = json.optInt("version_code");
        url = json.optString("url");
        size = json.optLong("size");
        md5 = json.optString("md5");
        signature = json.optString("signature");
        patchUrl = json.optString("patch_url");
        patchSize = json.optLong("patch_size");
    }

    /** The download of this update: the patch, with the full APK as its backup, when usePatch and there is one; else the full APK. */
    public DownloadTask toDownloadTask(boolean usePatch) {
        DownloadTask task = new DownloadTask();
        // Null when the package isn't installed; the task is then named after its package.
        PackageInfo installed = PackageUtil.getPackageInfo(AppKeyProvider.getContext(), packageName);
        task.type = 1;
        task.packageName = packageName;
        task.name = installed == null ? packageName : String.valueOf(installed.applicationInfo.loadLabel(AppKeyProvider.getContext().getPackageManager()));
        task.version = String.valueOf(versionCode);
        task.url = url;
        task.totalSize = size;
        task.md5 = md5; // after a merge, the merged APK is checked against it too
        task.signature = signature;
        // With a patch, url and totalSize describe the patch and the full APK moves to the backup
        // fields; md5 stays the full APK's.
        if (usePatch && !TextUtils.isEmpty(patchUrl)) {
            task.backupUrl = url;
            task.backupSize = size;
            task.backupMd5 = md5;
            task.url = task.patchUrl = patchUrl;
            task.totalSize = patchSize;
        }
        // The key is the md5 of the URL that will be downloaded, so the patch task and the
        // full-APK task for one update get different keys.
        task.key = Md5Util.getMd5(task.url);
        return task;
    }
}
