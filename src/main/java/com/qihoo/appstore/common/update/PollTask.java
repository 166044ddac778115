/*
 * Repeating main-thread job that sends a ping through UpdateUtils.sendStartType and reschedules
 * itself dailyCount times a day.
 */
package com.qihoo.appstore.common.update;

import android.text.format.DateUtils;

import com.qihoo.appstore.common.utils.AppKeyProvider;

final class PollTask implements Runnable
	{
		@Override
		public void run()
		{
			
			UpdateUtils.sendStartType(AppKeyProvider.getContext(), 20031);
			if (UpdateUtils.dailyCount > 0)
			{
				// Example: dailyCount 5 gives 86,400,000 / 5 = 17,280,000 ms, about 4.8 hours
				// between pings.
				long deltaMs = DateUtils.DAY_IN_MILLIS / UpdateUtils.dailyCount;
				//小于0认为关闭定时
				UpdateUtils.mainHandler.postDelayed(this, deltaMs);
			}
		}

		PollTask()
		{
		}
	}
