/*
 * Posted by CloudControl.parseConfig so that applyCloudConfig runs on the main looper.
 */
package com.qihoo.appstore.common.update;

class CloudControlRunnable implements Runnable
	{

		final CloudControl owner;
		CloudControlRunnable(CloudControl owner)
		{
			this.owner = owner;
		}

		@Override
		public void run()
		{
			owner.applyCloudConfig();
		}

	}
