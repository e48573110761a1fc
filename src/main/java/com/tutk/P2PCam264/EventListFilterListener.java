/*
 * Turns the chosen entry of the activity's search-time selector into a time window that ends now.
 * It stores the window on the activity, starts an event search, then disables the filter button
 * and slides the bottom bar away. Entry 4 instead hands off to the activity's custom search and
 * leaves everything else as it was.
 */
package com.tutk.P2PCam264;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tutk.P2PCamLive.Pixord.R;

import java.util.Calendar;
import java.util.TimeZone;

class EventListFilterListener implements View.OnClickListener
{
	final EventListActivity activity;
	
	EventListFilterListener(EventListActivity eventlistactivity) {
		activity = eventlistactivity;
	}
	
	@Override
	public void onClick(View view) {
		// Both calendars begin at the current instant in GMT and only the start is moved back, so
		// the window always ends now.
		Calendar startTime = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		Calendar endTime = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
		
		switch(activity.searchTimeSelector.getCurrentItem())
		{
		// An index outside 0 to 4 keeps start equal to end, giving an empty window.
		default:
			break;
		case 0:
			startTime.add(Calendar.HOUR, -1);
			activity.searchTimeType = 0;
			break;
		case 1:
			startTime.add(Calendar.HOUR_OF_DAY, -12);
			activity.searchTimeType = 1;
			break;
		case 2:
			startTime.add(Calendar.DAY_OF_YEAR, -1);
			activity.searchTimeType = 2;
			break;
		case 3:			
			startTime.add(Calendar.DAY_OF_YEAR, -7);
			activity.searchTimeType = 3;
			break;
		case 4:
			activity.searchTimeType = 4;
			activity.showCustomSearch();
			return;
		}
		
		activity.startTime = startTime.getTimeInMillis();		
		activity.endTime = endTime.getTimeInMillis();
		
		// Searches across all filters when playingFilterIndex points at the last entry of
		// filterList; otherwise it searches only that entry.
		if(activity.playingFilterIndex + 1 == activity.filterList.size())
			activity.searchAllEvents(activity.startTime, activity.endTime, activity.filterIndex);
		else
			activity.searchEvents(activity.startTime, activity.endTime, activity.filterIndex, activity.playingFilterIndex);
		
		// Nothing in this listener enables the button again.
		activity.filterButton.setEnabled(false);
		activity.bottomBarShown = false;
        Animation bottombarDownAnimation = AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_hide);
        bottombarDownAnimation.setAnimationListener(new SlideHideAnimationListener(this));
        activity.bottomBar.startAnimation(bottombarDownAnimation);
        activity.bottomBar.setVisibility(View.GONE);
		
	}
}
