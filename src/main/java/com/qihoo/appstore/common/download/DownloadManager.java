/*
 * Launches downloads as DownloadWorker jobs on TaskExecutor's pool and keeps the listeners that
 * the progress and finish runnables iterate. submitTask registers the task under its key, resolves
 * a save path when none is given and wires in CommonDownloadDelegate. startDownload builds a task
 * from a URL with a caller-supplied handler and does not put it into tasksByKey.
 */
package com.qihoo.appstore.common.download;

import android.text.TextUtils;

import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.Assertions;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.http.ActionHandler;
import com.qihoo.appstore.common.utils.downloader.DownloadWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadManager
{
	public static DownloadManager instance = new DownloadManager();
	TaskExecutor executor = new TaskExecutor();
	/**
	 * Raw list read by ProgressRunnable and FinishRunnable, which cast each element to
	 * DownloadListener.
	 */
	public List listeners = new ArrayList();
	public Map tasksByKey = new HashMap();

	public static DownloadManager getInstance()
	{
		return instance;
	}

	public void addListener(DownloadListener listener)
	{
		Assertions.check("");
		listeners.add(listener);
	}

	public DownloadTask getTask(String key)
	{
		if (!TextUtils.isEmpty(key))
		{
			return (DownloadTask)tasksByKey.get(key);
		}
		return null;
	}

	public DownloadTask startDownload(String url, String savePath, ActionHandler handler)
	{
		DownloadTask task = new DownloadTask();
		task.url = url;
		// The key is the MD5 of the URL, so the same URL maps to the same key and, through
		// DownloadPathResolver, to the same base file name.
		task.key = Md5Util.getMd5(url);
		task.savePath = savePath;
		if (TextUtils.isEmpty(task.savePath))
		{
			task.savePath = DownloadPathResolver.getInstance().resolvePath(task, false, false);
		}
		task.future = executor.getPool().submit(new DownloadWorker(AppKeyProvider.getContext(), task, handler));
		return task;
	}

	public void submitTask(DownloadTask task)
	{
		Assertions.check("");
		Assertions.check(!TextUtils.isEmpty(task.url));
		tasksByKey.put(task.key, task);
		task.state = 1;
		if (TextUtils.isEmpty(task.savePath))
		{
			task.savePath = DownloadPathResolver.getInstance().resolvePath(task, false, false);
		}
		// Resolution can still yield null when no candidate path is usable. In that case no worker
		// is submitted and the task stays in tasksByKey with state 1.
		if (TextUtils.isEmpty(task.savePath))
		{
			LogUtil.check(false);
		}
        else
		{
			DownloadWorker worker = new DownloadWorker(AppKeyProvider.getContext(), task, new CommonDownloadDelegate());
			task.future = executor.getPool().submit(worker);
		}
	}

	public void cancelTask(DownloadTask task)
	{
		Assertions.check("");
		// A task with no future is left untouched. Otherwise the state becomes 3 and the running
		// worker is interrupted through cancel(true).
		if (task != null && task.future != null)
		{
			task.state = 3;
			task.future.cancel(true);
		}
	}

}
