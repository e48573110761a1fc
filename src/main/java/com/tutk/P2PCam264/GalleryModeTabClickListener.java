/*
 * Click handler for the photo and video tabs: it sets the activity's mediaType from the tapped
 * view's id and asks the activity to rebuild the grid.
 */
package com.tutk.P2PCam264;

import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

class GalleryModeTabClickListener implements View.OnClickListener
{
    final GridViewGalleryActivity activity;

    GalleryModeTabClickListener(final GridViewGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // Any other view id matches no case, so nothing changes and the grid is not refreshed.
        switch (v.getId())
        {
            case R.id.bar_btn_photo:
                activity.mediaType = MediaType.PHOTO;
                activity.refreshGrid();
                break;

            case R.id.bar_btn_video:
                activity.mediaType = MediaType.VIDEO;
                activity.refreshGrid();
                break;
        }
    }
}
