/*
 * Decides whether a downloaded package file at task.savePath is acceptable. Callers reach it
 * through a shared instance, although the check itself is static.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.PackageUtil;
import com.qihoo.appstore.common.utils.downloader.BaseTask;

public class DownloadFileChecker
{
	static DownloadFileChecker instance = new DownloadFileChecker();

	public static DownloadFileChecker getInstance()
	{
		return instance;
	}

	// Accepts the file if its signature matches, otherwise falls back to the md5 check.
	public static boolean verifyFile(BaseTask task)
	{
		// Stays true when the signature check passes, so the md5 is only consulted after a
		// signature mismatch. False is returned only when both checks fail.
		boolean valid = true;
		if (!PackageUtil.verifySignature(task.savePath, task.signature))
		{
			LogUtil.log("DownloadFileChecker", "apk sign is't correct");

			if (FileUtil.isValidFile(task.savePath, task.md5))
			{
				valid = true;
			}
            else
			{
				valid = false;
				LogUtil.log("DownloadFileChecker", "apk md5 is't correct");
			}
		}

		return valid;

	}
}
