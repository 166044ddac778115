/*
 * Callback pair through which download progress and the final outcome reach components, called
 * from main-thread runnables.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.download.task.DownloadTask;

public interface DownloadListener
{

	public void onProgressChanged(DownloadTask task);

	public void onFinishDownload(DownloadTask task, boolean success);

}
