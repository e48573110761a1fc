/*
 * Waits for softMonitorLayout to be measured, then stretches the surface to that height, records
 * the sizes on LiveViewActivity and has it lay out the monitor again.
 */
package com.tutk.P2PCam264;

import android.view.SurfaceView;

/**
 * Same as LiveViewSurfaceResizer, but measures softMonitorLayout.
 */
class LiveViewSoftSurfaceResizer implements Runnable
{
	/**
	 * The screen whose uiHandler reposts this task and whose size fields are written here.
	 */
	final LiveViewActivity activity;
	final SurfaceView surfaceView;

	LiveViewSoftSurfaceResizer(final LiveViewActivity activity, final SurfaceView surfaceView)
	{
		this.activity = activity;
		this.surfaceView = surfaceView;
	}

	public void run()
	{
		// Polls every 200 ms until the layout has a measured height.
		if (activity.softMonitorLayout.getMeasuredHeight() == 0)
		{
			// Not ready, register another timed task.
			activity.uiHandler.postDelayed(this, 200);
		}
		else
		{
			// Max display height
			activity.maxDisplayHeight = activity.softMonitorLayout.getMeasuredHeight();

			// Resize surface to layout dimension.
			surfaceView.getLayoutParams().height = activity.softMonitorLayout.getMeasuredHeight();
			// The width is copied from the layout params unchanged; only the height is set here.
			activity.surfaceHeight = surfaceView.getLayoutParams().height;
			activity.surfaceWidth = surfaceView.getLayoutParams().width;

			// Set the new size.
			surfaceView.setLayoutParams(surfaceView.getLayoutParams());

			// Setting the params again above is what makes the new height take effect.
			activity.updateMonitorLayout();
		}
	}
}
