/*
 * Main-thread job that hands one progress update to each non-null DownloadManager listener. It
 * reads the task's fields when it runs, not when it was posted.
 */
package com.qihoo.appstore.common.download;

import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.downloader.BaseTask;

import java.util.List;

class ProgressRunnable implements Runnable
	{
		final CommonDownloadDelegate delegate;
		final BaseTask task;
		ProgressRunnable(CommonDownloadDelegate delegate, BaseTask task)
		{
			this.delegate = delegate;
			this.task = task;
		}

		public void run()
		{
			for (DownloadListener listener : (List<DownloadListener>)DownloadManager.getInstance().listeners)
			{
				if (listener != null)
				{
					listener.onProgressChanged((DownloadTask)task);
				}
			}
		}
	}
