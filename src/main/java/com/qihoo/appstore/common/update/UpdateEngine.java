/*
 * Coordinates update queries and reacts to download events. submitQuery only records a request
 * with a sequential id. startQuery finds that request and posts a QueryTask to a worker
 * HandlerThread, which init must create first. onQueryDone asks the callback whether to proceed
 * and otherwise installs the first update info through UpdateChecker. As a DownloadListener, it
 * also drives progress and result notifications and hands finished auto-install tasks to
 * InstallManager.
 */
package com.qihoo.appstore.common.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.qihoo.appstore.common.InstallManager;
import com.qihoo.appstore.common.download.DownloadListener;
import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.product.ApkUpdateInfo;
import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.notification.NotificationHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UpdateEngine implements DownloadListener
{
	private static UpdateEngine instance = new UpdateEngine();
	HandlerThread workerThread;
	Handler workerHandler;
	/**
	 * Incremented on each submitQuery, so ids start at 0 and count upward.
	 */
	private int requestSeq;
	private String tag = "UpdateEngine";
	UpdateChecker checker = new UpdateChecker();
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Requests stay here after dispatch; only cancelQuery removes them.
	 */
	private List requests = new ArrayList();

	public static UpdateEngine getInstance()
	{
		return instance;
	}

	public void init(Context context)
	{
		workerThread = new HandlerThread("query-update-info");
		workerThread.start();
		// workerHandler stays null until this runs, and dispatchRequest posts to it.
		workerHandler = new Handler(workerThread.getLooper());
	}

	public int submitQuery(String pkgName, UpdateCallback callback)
	{
		LogUtil.check(workerThread != null, "please call UpdateEngine.init()");
		UpdateRequest request = new UpdateRequest();
		request.packageName = pkgName;
		request.requestId = requestSeq++;
		request.callback = callback;
		requests.add(request);
		return request.requestId;
	}

	public void cancelQuery(int requestId)
	{
		// Linear search by id, and an unknown id does nothing. Clearing the callback makes
		// QueryRunnable drop any result already in flight for this request.
		UpdateRequest found = null;
		if (requests != null && requests.size() > 0)
		{
			Iterator iterator = requests.iterator();
			do
			{
				if (!iterator.hasNext())
				{
					break;
				}
				UpdateRequest req = (UpdateRequest)iterator.next();
				if (req != null && req.requestId == requestId)
				{
					found = req;
					break;
				}
			}
			while (true);
		}
		if (found != null)
		{
			found.callback = null;
			requests.remove(found);
		}
	}

	public void startQuery(Context context, int requestId)
	{
		if (requests != null && requests.size() > 0)
		{
			Iterator iterator = requests.iterator();
			do
			{
				if (!iterator.hasNext())
				{
					break;
				}
				UpdateRequest req = (UpdateRequest)iterator.next();
				if (req != null && req.requestId == requestId)
				{
					dispatchRequest(req);
					break;
				}
			}
			while (true);
		}
	}

	private void dispatchRequest(UpdateRequest request)
	{
		LogUtil.check(request != null);
		if (request != null)
		{
			// Single-slot array shared with QueryTask so the worker can report a flag back; it
			// starts as false.
			Boolean results[] = new Boolean[1];
			results[0] = Boolean.valueOf(false);
			workerHandler.post(new QueryTask(this, request, results));
		}
	}

	void onQueryDone(UpdateRequest request, Boolean results[])
	{
		LogUtil.log("UpdateEngine", request.packageName + ": onQueryUpdateInfoSucess");
		// Any return other than 2 installs updateInfos.get(0), so the list must hold at least one
		// entry then. With 2, onUpdateResult(false, 2, ...) fires only if the worker set
		// results[0] to true.
		boolean skipInstall = 2 == request.callback.onQueryResult(request, results);
		if (!skipInstall)
		{
			checker.install((ApkUpdateInfo)request.updateInfos.get(0));
		}
        else
		{
			if (results[0].booleanValue())
			{
				request.callback.onUpdateResult(false, 2, request, null);
			}
		}
	}

	@Override
	public void onProgressChanged(DownloadTask task)
	{
		NotificationHelper.notifyDownloadProgress(AppKeyProvider.getContext(), task.name, task.downloadedSize, task.totalSize);
	}

	@Override
	public void onFinishDownload(DownloadTask task, boolean success)
	{
		NotificationHelper.notifyUpdateFailed(AppKeyProvider.getContext(), task.name, success); // success: drop the progress
		LogUtil.log(tag, "onDownloadChange " + task.statusCode + " " + task.downloadedSize + " " + task.totalSize + " " + task.url);
		// Auto-install needs statusCode 200, which FinishRunnable sets on success, plus
		// autoInstall and type 1.
		if (task != null && task.statusCode == 200 && task.autoInstall && 1 == task.type)
		{
			InstallManager.getInstance().install(AppKeyProvider.getContext(), task);

		}
	}

	final boolean isRequestValid(UpdateRequest request)
	{
		// A cancelled request has its callback cleared, so it fails this check.
		return request != null && request.callback != null;
	}

	public boolean applyUpdate(ApkUpdateInfo info)
	{
		return checker.install(info);

	}

}
