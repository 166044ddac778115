/*
 * Hooks through which an UpdateRequest receives query results and the final update outcome.
 * Returning 2 from onQueryResult makes UpdateEngine skip installing.
 */
package com.qihoo.appstore.common.update;

import com.qihoo.appstore.common.product.ApkUpdateInfo;

public interface UpdateCallback
{

	public int onQueryResult(UpdateRequest request, Boolean[] results);

	public void onUpdateResult(boolean needUpdate, int errorCode, UpdateRequest request, ApkUpdateInfo info);

}
