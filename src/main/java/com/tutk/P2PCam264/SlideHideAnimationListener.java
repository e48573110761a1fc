/*
 * Listens to the event filter bar's slide-out animation and acts only when it ends.
 */
package com.tutk.P2PCam264;

import android.view.animation.Animation;

/**
 * The event search's bottom bar has slid out: the filter button works again.
 */
class SlideHideAnimationListener implements Animation.AnimationListener
{
    final EventListFilterListener listener;

    SlideHideAnimationListener(EventListFilterListener filterListener)
    {
        listener = filterListener;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        // Only the end of the animation enables the button; its start and repeat do nothing.
        listener.activity.filterButton.setEnabled(true);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
