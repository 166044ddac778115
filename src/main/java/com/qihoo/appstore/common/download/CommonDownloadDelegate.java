/*
 * Receives download-worker callbacks and forwards progress and completion to the listeners
 * registered with DownloadManager. It does this by posting ProgressRunnable or FinishRunnable to a
 * main-looper Handler. Before a transfer starts, onPrepare looks at the file already at
 * task.savePath and decides whether the download can be skipped, must restart from zero, or can
 * resume from the bytes on disk.
 */
package com.qihoo.appstore.common.download;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.ThreadUtil;
import com.qihoo.appstore.common.utils.http.ActionHandler;
import com.qihoo.appstore.common.utils.downloader.BaseTask;

public class CommonDownloadDelegate implements ActionHandler
{
	private String tag = "CommonDownloadDelegate";
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Captured once at construction. A callback that arrives on this thread id is not posted, so
	 * listeners only hear about callbacks from background threads.
	 */
	private final long mainThreadId = ThreadUtil.getMainThreadId();
	@Override
	public int onProgress(BaseTask task)
	{
		LogUtil.log(tag, "CommonDownloadDelegate onProgressChanged " + task.statusCode + " " + task.downloadedSize + " " + task.totalSize + " "
				+ task.url);
		if (Thread.currentThread().getId() != mainThreadId)
		{
			handler.post(new ProgressRunnable(this, task));
		}
		return 0;
	}

	@Override
	public int onFinish(BaseTask task, boolean isSuccess)
	{
		if (Thread.currentThread().getId() != mainThreadId)
		{
			LogUtil.log(tag, "onFinishDownload " + FileUtil.getFileSize(task.savePath));
			handler.post(new FinishRunnable(this, isSuccess, task));
		}
		return 0;
	}

	// Returns true when an already complete and valid file exists; otherwise sets the resume offset.
	@Override
	public boolean onPrepare(BaseTask task)
	{
		// Example with totalSize 1000: 400 bytes on disk sets downloadedSize to 400 and resumes.
		// Exactly 1000 bytes that fail verification are deleted and restart at 0, and so are 1200
		// bytes.
		long fileSize = FileUtil.getFileSize(task.savePath);
		if (fileSize > 0)
		{
			if (fileSize == task.totalSize)
			{
				if (DownloadFileChecker.getInstance().verifyFile(task))
				{
					task.downloadedSize = task.totalSize;
					return true;
				}
				FileUtil.deletePath(task.savePath);
				task.downloadedSize = 0;
			}
            else if (fileSize > task.totalSize)
			{
				FileUtil.deletePath(task.savePath);
				task.downloadedSize = 0;
			}
            else
			{
				task.downloadedSize = fileSize;
			}
		}
		else
		{
			task.downloadedSize = 0;
		}
		
		return false;
		
	}

}
