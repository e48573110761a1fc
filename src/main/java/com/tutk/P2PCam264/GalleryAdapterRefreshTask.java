/*
 * Runnable that tells the activity's gallery adapter its data changed, so the grid redraws
 * whenever the task runs.
 */
package com.tutk.P2PCam264;

class GalleryAdapterRefreshTask implements Runnable
{
	final GridViewGalleryActivity activity;

	GalleryAdapterRefreshTask(final GridViewGalleryActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.galleryAdapter.notifyDataSetChanged();
	}
}
