/*
 * Click handler that makes the live view's channel selection layout visible; it never hides it.
 */
package com.tutk.P2PCam264;

import android.view.View;

class LiveViewShowControlsListener implements View.OnClickListener
{
	final LiveViewActivity activity;

	LiveViewShowControlsListener(final LiveViewActivity activity)
	{
		this.activity = activity;
	}

	public void onClick(final View v)
	{
		activity.channelSelectLayout.setVisibility(View.VISIBLE);
	}
}
