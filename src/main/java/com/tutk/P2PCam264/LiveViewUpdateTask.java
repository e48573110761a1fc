/*
 * Runnable that rebuilds the portrait layout, using the activity's current software-decode
 * setting.
 */
package com.tutk.P2PCam264;

class LiveViewUpdateTask implements Runnable
{
	final LiveViewActivity activity;

	LiveViewUpdateTask(final LiveViewActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.setupPortraitLayout(activity.useSoftwareDecode);
	}
}
