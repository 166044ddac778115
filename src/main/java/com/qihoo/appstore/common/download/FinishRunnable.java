/*
 * Main-thread job that reports a finished download to each non-null DownloadManager listener. On
 * success it first sets statusCode to 200, which UpdateEngine.onFinishDownload checks before
 * auto-installing. The cast assumes the worker was given a DownloadTask.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.downloader.BaseTask;

import java.util.List;

class FinishRunnable implements Runnable
	{
		final CommonDownloadDelegate delegate;
		final boolean success;
		final BaseTask task;
		FinishRunnable(CommonDownloadDelegate delegate, boolean success, BaseTask task)
		{
			this.delegate = delegate;
			this.success = success;
			this.task = task;
		}

		public void run()
		{
			if (success)
			{
				task.statusCode = 200;
			}
			for (DownloadListener listener : (List<DownloadListener>)DownloadManager.getInstance().listeners)
			{
				if (listener != null)
				{
					listener.onFinishDownload((DownloadTask)task, success);
				}
			}
		}
	}
