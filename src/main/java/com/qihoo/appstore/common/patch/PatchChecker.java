/*
 * Install hook that returns false for every path, so callers move on to their next install
 * strategy.
 */
package com.qihoo.appstore.common.patch;

import android.content.Context;

public class PatchChecker
{

	public static boolean install(Context context, String apkPath)
	{
		return false;
	}

}
