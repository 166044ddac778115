package com.qihoo.appstore.common.patch;

import android.content.Context;

public class PatchChecker
{

	public static boolean isPatchable(Context context, String patchApkPath)
	{
		return false;
	}

}
