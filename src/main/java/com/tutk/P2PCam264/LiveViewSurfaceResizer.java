/*
 * Runnable that sizes the live view surface once the monitor layout has been measured. It reposts
 * itself every 200 ms on the activity's UI handler until the measured height is non-zero. It then
 * saves that height as the maximum display height, applies it to the surface, records the surface
 * size and asks the activity to update the monitor layout.
 */
package com.tutk.P2PCam264;

import android.util.Log;
import android.view.SurfaceView;

class LiveViewSurfaceResizer implements Runnable
{
	final LiveViewActivity activity;
	final SurfaceView surfaceView;

	LiveViewSurfaceResizer(final LiveViewActivity activity, final SurfaceView surfaceView)
	{
		this.activity = activity;
		this.surfaceView = surfaceView;
	}

	public void run()
	{
		if (activity.hardMonitorLayout.getMeasuredHeight() == 0)
		{
			// Not ready, register another timed task.
			activity.uiHandler.postDelayed(this, 200);
			Log.i("tag", "width: " + surfaceView.getLayoutParams().width);
			Log.i("tag", "height: " + surfaceView.getLayoutParams().height);
		}
		else
		{
			// Max display height
			activity.maxDisplayHeight = activity.hardMonitorLayout.getMeasuredHeight();

			// Resize surface to layout dimension.
			surfaceView.getLayoutParams().height = activity.hardMonitorLayout.getMeasuredHeight();
			activity.surfaceHeight = surfaceView.getLayoutParams().height;
			activity.surfaceWidth = surfaceView.getLayoutParams().width;
			Log.i("tag", "width: " + surfaceView.getLayoutParams().width);
			Log.i("tag", "height: " + surfaceView.getLayoutParams().height);

			// Set the new size.
			surfaceView.setLayoutParams(surfaceView.getLayoutParams());

			activity.updateMonitorLayout();
		}
	}
}
