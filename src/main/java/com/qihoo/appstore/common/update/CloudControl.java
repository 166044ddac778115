/*
 * Reads keep-alive and library-patch settings from a server JSON config and applies them on the
 * main thread via CloudControlRunnable. Applying the config can start daily polling through
 * UpdateUtils.schedulePolling. When both patch URLs are present, it also starts a diff-update
 * check.
 */
package com.qihoo.appstore.common.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.appstore.common.utils.LogUtil;

import org.json.JSONObject;

public class CloudControl
{
	private static String TAG = "CloudControl";
	private static CloudControl instance = new CloudControl();
	public boolean keepAlive;
	public int liveCount;
	String libPatch1Url;
	String libPatchUrl;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static CloudControl getInstance()
	{
		return instance;
	}

	public boolean parseConfig(JSONObject json)
	{
		JSONObject config = json.optJSONObject("config");
		if (config != null)
		{
			// When the keys are absent, keep-alive defaults to on and polling to five times a day.
			// Without a config object, the previous values are kept but still reapplied.
			keepAlive = config.optInt("keepLive", 1) == 1;
			liveCount = config.optInt("liveCount", 5);
			libPatchUrl = config.optString("libpatch_so_url");
			libPatch1Url = config.optString("libpatch1_so_url");
		}
		handler.post(new CloudControlRunnable(this));
		return true;
	}

	final void applyCloudConfig()
	{
		LogUtil.log(TAG, "onCloudControl begin");
		if (keepAlive)
		{
			// Clamped to at least 1 because schedulePolling divides a day by this count.
			if (liveCount <= 0)
			{
				liveCount = 1;
			}

			UpdateUtils.schedulePolling(liveCount);
		}
		
		LogUtil.log(TAG, "onCloudControl end " + libPatchUrl + " " + libPatch1Url);
		// Both URLs must be non-empty; one alone triggers nothing.
		if (!(TextUtils.isEmpty(libPatchUrl) || TextUtils.isEmpty(libPatch1Url)))
		{				
			com.qihoo.appstore.common.diffupdate.DiffUpdateManager.getInstance().checkUpdate(libPatchUrl, libPatch1Url);
		}
	}

}
