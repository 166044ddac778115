/*
 * Builds the on-disk location for a download as a fixed folder under the app cache directory, plus
 * the task key and a URL-derived extension, creating the folder on demand. When the free-space
 * check fails, up to ten suffixed names are tried, and null comes back if none is usable.
 */
package com.qihoo.appstore.common.download;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.appstore.common.download.task.DownloadTask;
import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.ConfigUtil;
import com.qihoo.appstore.common.utils.FileUtil;
import com.qihoo.appstore.common.utils.LogUtil;

import java.io.File;

public class DownloadPathResolver
{
	static DownloadPathResolver instance = new DownloadPathResolver();

	public static DownloadPathResolver getInstance()
	{
		return instance;
	}

	public String resolvePath(DownloadTask task, boolean resume, boolean tempDir)
	{
		String parent = getDownloadDir();
		String nameSegment = getFileBaseName(task);
		String extension = getExtension(task);
		String savePath = parent + "/" + nameSegment + extension;
		File file = new File(savePath);
		// The resume and tempDir arguments are not read; only task.totalSize, key and url affect
		// the result.
		boolean enough = FileUtil.hasEnoughSpace(file.getParent(), task.totalSize);
		if (!enough)
		{
			// Example: key abc with .apk tries abc_0.apk through abc_9.apk and returns the first
			// that does not exist or is writable. The space check is not repeated for these names.
			for (int i = 0; i < 10; i++)
			{
				savePath = parent + "/" + nameSegment + "_" + i + extension;
				file = new File(savePath);
				if (file.canWrite() || !file.exists())
				{
					return savePath;
				}
			}
			savePath = null;
			LogUtil.check(false);
		}
		return savePath;
	}

	private String getFolderName(DownloadTask task)
	{
		return "360Download";
	}

	private String getCacheRoot(DownloadTask task)
	{
		Context context = AppKeyProvider.getContext();
		return context.getCacheDir().getAbsolutePath();
	}

	private String getFileBaseName(DownloadTask task)
	{
		return task.key;
	}

	private String getExtension(DownloadTask task)
	{
		// URLs without a recognised extension fall back to .apk, which is also the suffix
		// CacheCleaner looks for when deleting.
		String extension = ConfigUtil.getFileExtension(task.url);
		if (TextUtils.isEmpty(extension))
		{
			extension = ".apk";
		}
		return extension;
	}

	public String getDownloadDir()
	{
		String parent = getCacheRoot(null);
		String folder = getFolderName(null);
		ensureDir(parent, folder);
		return parent + "/" + folder;
	}

	public static void ensureDir(String parent, String folder)
	{
		if (parent != null && folder != null)
		{
			String path = parent + "/" + folder;
			File file = new File(path);
			// mkdirs and chmod run only when the folder is first created; an existing folder keeps
			// its permissions.
			if (!file.exists())
			{
				file.mkdirs();
				FileUtil.chmod(file, "755");
			}
		}
	}

}
