/*
 * Deletes downloaded package files from the download folder on a background AsyncTask. A new run
 * starts only when none exists or the previous one has finished, so overlapping startClean calls
 * do nothing.
 */
package com.qihoo.appstore.common.download.task;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.DownloadPathResolver;

import java.io.File;

public class CacheCleaner
{
	private static CacheCleaner instance = new CacheCleaner();
	private AsyncTask task;

	public static CacheCleaner getInstance()
	{
		return instance;
	}

	public void startClean()
	{
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED)
		{
			task = newCleanTask();
			task.execute(new Void[0]);
		}
	}

	private AsyncTask newCleanTask()
	{
		return new CleanTask(this);
	}

	final void deleteApkFiles()
	{
		String path = DownloadPathResolver.getInstance().getDownloadDir();
		File file = new File(path);
		try
		{
			if (file != null && file.exists())
			{
				File[] files = file.listFiles();
				if (files != null && files.length > 0)
				{
					for (File item : files)
					{
						// Matches any name ending in apk, even without a dot. Subfolders are not
						// descended into.
						if (item.exists() && !TextUtils.isEmpty(item.getName()) && item.getName().endsWith("apk"))
						{
							item.delete();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
