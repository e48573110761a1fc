/*
 * Click handler for the choose-all button. A first click outside select mode shows the bottom bar
 * with a slide animation, relabels the button and enters select mode. Clicks while already in
 * select mode are passed to the gallery adapter's performClickAll.
 */
package com.tutk.P2PCam264;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.tutk.P2PCamLive.Pixord.R;

class GalleryChoiceAllClickListener implements View.OnClickListener
{
    final GridViewGalleryActivity activity;

    GalleryChoiceAllClickListener(final GridViewGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // Choose all button clicked.
        if (activity.selectMode == false)
        {
            activity.bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_show));
            activity.bottomBar.setVisibility(View.VISIBLE);
            activity.chooseAllButton.setText(activity.getString(R.string.all_choice));
            // Set last, so the next click on this button takes the else branch instead.
            activity.selectMode = true;
        }
        else
        {
            activity.galleryAdapter.performClickAll();
        }
    }
}
