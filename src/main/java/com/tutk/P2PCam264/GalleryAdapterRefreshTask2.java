package com.tutk.P2PCam264;

/**
 * Makes the gallery grid redraw from the adapter's current data.
 */
class GalleryAdapterRefreshTask2 implements Runnable
{
	final GridViewGalleryActivity activity;

	GalleryAdapterRefreshTask2(final GridViewGalleryActivity activity)
	{
		this.activity = activity;
	}

	public void run()
	{
		activity.galleryAdapter.notifyDataSetChanged();
	}
}
