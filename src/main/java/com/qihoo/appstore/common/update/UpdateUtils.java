/*
 * Helpers for the update flow: building the upgrade query URL, launching the store app for a
 * package, and scheduling and sending the polling ping. Polling state lives in the static
 * dailyCount and mainHandler. PollTask reads both to reschedule itself, and schedulePolling
 * removes any pending ping before posting a new one.
 */
package com.qihoo.appstore.common.update;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.qihoo.appstore.common.utils.AppKeyProvider;
import com.qihoo.appstore.common.utils.CryptoUtil;
import com.qihoo.appstore.common.utils.LogUtil;
import com.qihoo.appstore.common.utils.Md5Util;
import com.qihoo.appstore.common.utils.PackageUtil;
import com.qihoo.appstore.common.utils.PrefUtil;
import com.qihoo.appstore.common.utils.ProcessUtil;

public class UpdateUtils
{
	static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Stays -1 until schedulePolling sets it. PollTask stops rescheduling when it is 0 or below.
	 */
	static int dailyCount = -1;
	private static Runnable pollTask = new PollTask();

	public UpdateUtils()
	{

	}

	private static String getUpgradeUrl()
	{
		return "https://upgrade.example/index/upgrade?";
	}

	public static String buildUpgradeUrl(Context context, String packageName)
	{
		String baseUrl = getUpgradeUrl();
		StringBuilder sb = new StringBuilder(baseUrl);
		sb.append("package=").append(packageName);
		// The same version code is sent as both version and apk_version.
		int version = CryptoUtil.getVersionCode(context, packageName);
		sb.append("&version=").append(version);
		sb.append("&apk_version=").append(version);
		sb.append("&os=").append(Build.VERSION.SDK_INT);
		sb.append("&md5=").append(Md5Util.getPackageMd5(context, packageName));
		sb.append("&m=").append(CryptoUtil.getDeviceId(context));
		sb.append("&m2=").append(CryptoUtil.getSecondaryDeviceId(context));
		sb.append("&sdk_version=").append("7.0.3");
		sb.append("&pst=").append(2001);
		sb.append("&src=update");

		// zs is 0 when the store package is not installed, 1 when it is installed but the daemon
		// process is not running, and 2 when that process runs. When installed, the store is
		// force-stopped and its versionName is added as v, or an empty value if no package info is
		// found.
		if (PackageUtil.isInstalled(AppKeyProvider.getContext(), "com.qihoo.appstore"))
		{
			PackageUtil.forceStop("com.qihoo.appstore");

			PackageInfo pkgInfo = PackageUtil.getPackageInfo(context, "com.qihoo.appstore");
			String appVersion = "";
			if (null != pkgInfo)
			{
				appVersion = pkgInfo.versionName;
			}
			sb.append("&v=").append(appVersion);

			if (!ProcessUtil.isRunning("com.qihoo.daemon"))
			{
				sb.append("&zs=").append(1);
			}
            else
			{
				sb.append("&zs=").append(2);
			}

		}
        else
		{
			sb.append("&zs=").append(0);
		}

		if (LogUtil.isDebug())
		{
		}
		return sb.toString();
	}

	public static int startAppStore(Context context, String requestPackage, boolean autoDownloadOnStart)
	{
		// Return codes: 0 launched, -1 empty package, -2 store not installed, -3 exception, -4
		// signature flag not set.
		int retCode = 0;
		try
		{
			// Checked before anything else, so without this stored flag nothing is launched.
			boolean acceptInvokeFromAppstore = (Boolean)PrefUtil.getPref("pref_key_is_appstore_signature_correct", Boolean.valueOf(false));

			if (!acceptInvokeFromAppstore)
			{
				return -4;
			}
			if (!TextUtils.isEmpty(requestPackage))
			{
				if (PackageUtil.isInstalled(context, "com.qihoo.appstore"))
				{
					// getLaunchIntentForPackage can return null; the resulting
					// NullPointerException is caught below and yields -3.
					Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.qihoo.appstore");
					intent.putExtra("from_out_side_start_type", 1302);
					intent.putExtra("startype", 1302);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Outdated stores get a search by package name. Newer ones get the package
					// through the start_activity_index, pkg_name and auto_download extras.
					if (isAppStoreOutdated(context))
					{
						intent.putExtra("activityKey", "appInfo");
						intent.putExtra("search_content", requestPackage);
						intent.putExtra("exit_directly", true);
						context.startActivity(intent);
					}
                    else
					{
						intent.putExtra("start_activity_index", 30);
						intent.putExtra("from_out_side", requestPackage);
						intent.putExtra("pkg_name", requestPackage);
						intent.putExtra("auto_download", autoDownloadOnStart);
						intent.putExtra("exit_directly", true);
						context.startActivity(intent);
					}
				}
                else
				{
					retCode = -2;
				}
			}
            else
			{
				retCode = -1;
			}
		}
		catch (Exception e)
		{
			retCode = -3;
			if (LogUtil.isDebug())
			{
				Log.e("UpdateUtils", "startAppStoreToUpdate fail", e);
			}
		}
		return retCode;
	}

    private static boolean isAppStoreOutdated(Context context)
    {
        PackageManager pkgMgr = context.getPackageManager();
        try
        {
            // Version codes below 199801 count as outdated, and a missing package also returns
            // true.
            return  pkgMgr.getPackageInfo("com.qihoo.appstore", 0).versionCode < 199801;

        }
        catch (android.content.pm.PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return true;

    }

	public static void schedulePolling(int newDailyCount)
	{
		mainHandler.removeCallbacks(pollTask); // one pending ping, however often the config comes
		dailyCount = newDailyCount;
		// newDailyCount must be nonzero or this division throws ArithmeticException; CloudControl
		// clamps it to at least 1.
		long deltaMs = DateUtils.DAY_IN_MILLIS / dailyCount;
		mainHandler.postDelayed(pollTask, deltaMs);
	}

	public static void sendStartType(Context context, int startType)
	{
		try
		{
			// The ping goes out two ways, a service intent and a content-provider insert. Each has
			// its own try block, so a failure in one does not block the other, and failures print
			// only in debug builds.
			Intent intent = new Intent();
			intent.setAction("com.qihoo.appstore.ACTION_DAEMON_CORE_SERVICE");
			intent.setPackage("com.qihoo.appstore");
			intent.putExtra("startType", startType);
			intent.putExtra("start_type_app_package_name", context.getPackageName());
			context.startService(intent);
		}
		catch (Exception e)
		{
			if (LogUtil.isDebug())
			{
				e.printStackTrace();
			}
		}
		try
		{
			ContentValues contentValues = new ContentValues();
			contentValues.put("startType", startType);
			contentValues.put("start_type_app_package_name", context.getPackageName());
			context.getContentResolver().insert(Uri.parse("content://com.qihoo.appstore.account.syncprovider/startapp"), contentValues);
		}
		catch (Exception e)
		{
			if (LogUtil.isDebug())
			{
				e.printStackTrace();
			}
		}
	}

}
