/*
 * Installs a downloaded package by trying PatchChecker, then RootPatchChecker, then a normal
 * install that needs a package name. Both checkers here return false, so the normal install path
 * decides the result.
 */
package com.qihoo.appstore.common.patch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.PackageUtil;

public class DiffUpdateChecker
{

	public static boolean install(Context context, DownloadTask task)
	{
		boolean success = true;
		if (!PatchChecker.install(context, task.savePath))
		{
			// With updateFlag 1 the fallbacks are skipped and the result is failure.
			if (task.updateFlag == 1)
			{
				success = false;
			}
            else if (!RootPatchChecker.install(context, task.savePath))
			{
				String pkgName = getBasePackage(task);
				if (!TextUtils.isEmpty(pkgName))
				{
					success = PackageUtil.installApk(context, task.savePath, pkgName);
				}
                else
				{
					LogUtil.log("DiffUpdate", "pkgName is empty");
					success = false;
				}

			}

		}
		return success;
	}

	private static String getBasePackage(DownloadTask task)
	{
		// The task's own packageName is used first; the package file is parsed only when that is
		// empty.
		String pkg = null;
		if (task != null)
		{
			pkg = task.packageName;

			if (TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(task.savePath))
			{
				PackageInfo pkgInfo = PackageUtil.getPackageInfo(task.savePath);
				if (pkgInfo != null && !TextUtils.isEmpty(pkgInfo.packageName))
				{
					pkg = pkgInfo.packageName;
				}
			}
		}

		return pkg;
	}

}
