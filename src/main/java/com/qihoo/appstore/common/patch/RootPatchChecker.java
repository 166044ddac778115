package com.qihoo.appstore.common.patch;

import android.content.Context;

public class RootPatchChecker
{

	public static boolean isPatchable(Context context, String savePath)
	{
		return false;
	}

}
