/*
 * Download record that extends BaseTask with update metadata, the executor future used for
 * cancellation, and an alternate backup source.
 */
package com.qihoo.appstore.common.download.task;

import android.text.TextUtils;

import com.qihoo.appstore.common.utils.downloader.BaseTask;

import java.util.concurrent.Future;

public class DownloadTask extends BaseTask
{
	public int type;

	public int updateFlag;
	public String patchUrl;
	public long savedBytes;
	public String label;
	public String backupMd5;
	public String backupUrl;
	public long backupSize;
	public boolean autoInstall = true;
	public Future future;
	public String packageName;
	public String key;

	public boolean isPatch()
	{
		return !TextUtils.isEmpty(patchUrl);
	}

	/**
	 * Switches to the backup source: url, size and md5 take the backup values. savePath is cleared
	 * so a fresh path is resolved, and the backup fields are reset to empty.
	 */
	public void restoreFromBackup()
	{
		url = backupUrl;
		totalSize = backupSize;
		md5 = backupMd5;
		savePath = null;
		patchUrl = null;
		label = null;
		savedBytes = 0;
		backupUrl = null;
		backupMd5 = null;
		backupSize = 0;
	}

}
