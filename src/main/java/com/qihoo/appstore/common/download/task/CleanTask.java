/*
 * AsyncTask whose background step only calls CacheCleaner.deleteApkFiles and returns null, with no
 * result handling afterwards.
 */
package com.qihoo.appstore.common.download.task;

import android.os.AsyncTask;

class CleanTask extends AsyncTask
	{
		final CacheCleaner cleaner;
		CleanTask(CacheCleaner cleaner)
		{
			this.cleaner = cleaner;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return cleanApks((Void[])params);
		}

		protected Void cleanApks(Void... params)
		{
			cleaner.deleteApkFiles();
			return null;
		}
	}
