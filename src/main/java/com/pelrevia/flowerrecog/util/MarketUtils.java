package com.pelrevia.flowerrecog.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>类描述: 常用工具：获取渠道、跳转应用市场</strong><br>
 */
public class MarketUtils {

	/**
	 * 多个渠道包配置
	 */
	private static String CHANNEL_META_KEY = "UMENG_CHANNEL";

	/**
	 * 获取渠道key，约定的渠道值
	 * 
	 * @return 渠道key，根据不同的市场，约定不同的字符值。注意是：字符
	 */
	public static String getChannel(Context context) {
		// Returns null when the context is null, the package lookup fails or the key is absent.
		// Bundle.getString also returns null when the value is stored as a number rather than a
		// string.
		String channel = null;
		if (context != null) {
			try {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					if (applicationInfo != null
							&& applicationInfo.metaData != null) {
						channel = applicationInfo.metaData
								.getString(CHANNEL_META_KEY);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return channel;
	}

	/**
	 * Same lookup as getChannel for any key; a null or empty key returns null without calling
	 * PackageManager.
	 */
	public static String getMetaData(Context context, String key) {
		String value = null;
		if (context != null && !TextUtils.isEmpty(key)) {
			try {
				PackageManager packageManager = context.getPackageManager();
				if (packageManager != null) {
					ApplicationInfo applicationInfo = packageManager
							.getApplicationInfo(context.getPackageName(),
									PackageManager.GET_META_DATA);
					if (applicationInfo != null
							&& applicationInfo.metaData != null) {
						value = applicationInfo.metaData.getString(key);
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * <strong>功能: </strong><br>
	 * <br>
	 * 跳转到应用市场中本应用的详情页，不指定应用市场
	 *
	 * @param context
	 */
	public static void openAppMarket(Context context) {
		// Passing an empty marketPackage leaves the intent unpinned, so the system decides which
		// store handles it.
		openMarketDetail(context, context.getPackageName(), "");
	}

	/**
	 * <strong>功能: </strong><br>
	 * <br>
	 * 获取手机安装的market
	 *
	 * @param context
	 */
	public static ArrayList<String> getMarketPackages(Context context) {
		// Collects the packages of activities that resolve ACTION_MAIN with the APP_MARKET
		// category, in the order queryIntentActivities returns them. Entries whose package name
		// cannot be read are skipped, and a null context gives an empty list.
		ArrayList<String> marketInfos = new ArrayList<String>();
		if (context != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory("android.intent.category.APP_MARKET");
			List<ResolveInfo> resolveInfos = context.getPackageManager()
					.queryIntentActivities(intent, 0);

			if (resolveInfos != null && resolveInfos.size() != 0) {
				final int N = resolveInfos.size();
				for (int i = 0; i < N; i++) {
					String packageName = "";
					try {
						packageName = resolveInfos.get(i).activityInfo.packageName;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(packageName)) {
						marketInfos.add(packageName);
					}
				}
			}
		}
		return marketInfos;
	}

	/**
	 * <strong>功能: </strong><br>
	 * <br>
	 * 从给定的market包名中筛选出手机已安装的
	 *
	 * @param context
	 */
	public static ArrayList<String> filterInstalledMarkets(Context context,
														   ArrayList<String> marketInfos) {
		// Keeps each entry of marketInfos that matches an installed package, in marketInfos order;
		// the break stops at the first match. For example, [a, b, a] with only a installed gives
		// [a, a].
		ArrayList<String> realMarketInfos = new ArrayList<String>();
		if (context != null && marketInfos != null && marketInfos.size() != 0) {

			List<PackageInfo> packageInfos = context.getPackageManager()
					.getInstalledPackages(0);

			final int PACKAGE_NUM = packageInfos.size();
			final int MARKET_PACKAGE_NUM = marketInfos.size();
			for (int i = 0; i < MARKET_PACKAGE_NUM; i++) {
				for (int j = 0; j < PACKAGE_NUM; j++) {
					String marketPackageName = marketInfos.get(i);
					String packageName = "";
					try {
						packageName = packageInfos.get(j).applicationInfo.packageName;
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (!TextUtils.isEmpty(packageName)
							&& packageName.equals(marketPackageName)) {
						realMarketInfos.add(packageName);
						break;
					}
				}
			}

		}

		return realMarketInfos;
	}

	/**
	 * <strong>功能: </strong><br>
	 * <br>
	 * 跳转到指定的应用市场
	 * 
	 * @param context
	 * @param appPackage
	 *            app在应用市场(app store)的包名
	 * @param marketPackage
	 *            应用市场(app store)的包名
	 */
	public static void openMarketDetail(Context context, String appPackage,
			String marketPackage) {
		// Only an exception from the first launch triggers the fallback; an empty appPackage does
		// nothing.
		try {
			// 1.校验传入参数
			if (!TextUtils.isEmpty(appPackage)) {
				// 2.尝试跳转到指定的应用市场
				launchMarketIntent(context, appPackage, marketPackage);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			// 3.若跳转到指定的应用市场出现异常，则直接跳转最优先的应用市场
			ArrayList<String> packages = MarketUtils.getMarketPackages(context);
			// The fallback tries only the first package from getMarketPackages, and its own
			// failure is just printed.
			if (packages != null && packages.size() > 0) {
				try {
					String firstMarketPackage = packages.get(0);
					launchMarketIntent(context, appPackage, firstMarketPackage);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static void launchMarketIntent(Context context, String appPackage,
			String marketPackage) throws Exception {
		Uri uri = Uri.parse("market://details?id=" + appPackage);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		if (!TextUtils.isEmpty(marketPackage)) {
			intent.setPackage(marketPackage);
		}
		// NEW_TASK lets startActivity succeed from a non-Activity context, such as the application
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * <strong>功能: </strong><br>
	 * <br>
	 * 获取渠道码对应的应用商店包名
	 */
	public static String getMarketPackageName(String channel) {
		// Unknown codes give an empty string, which openMarketDetail treats as no specific store.
		// channel must not be null, because a switch on a null String throws NullPointerException.
		String targetMarketPackage = "";
		switch (channel) {
		case "yingyongbao":
			targetMarketPackage = "com.tencent.android.qqdownloader";
			break;
		case "baidu":
			targetMarketPackage = "com.baidu.appsearch";
			break;
		case "_360":
			targetMarketPackage = "com.qihoo.appstore";
			break;
		case "anzhuo":
			targetMarketPackage = "com.hiapk.marketpho";
			break;
		case "huawei":
			targetMarketPackage = "com.huawei.appmarket";
			break;
		case "xiaomi":
			targetMarketPackage = "com.xiaomi.market";
			break;
		case "wandoujia":
			targetMarketPackage = "com.wandoujia.phoenix2";
			break;
		case "_91":
			targetMarketPackage = "com.dragon.android.pandaspace";
			break;
		default:
			targetMarketPackage = "";
			break;
		}
		return targetMarketPackage;
	}

}
