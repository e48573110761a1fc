/*
 * Edit/select-all button handler for NicknameListActivity. The first click enters editing mode:
 * the bottom bar slides in and the button is relabelled. Later clicks alternate between selecting
 * every item and clearing the selection, and each one refreshes the list.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.tutk.P2PCamLive.Pixord.R;

class SelectAllClickListener implements View.OnClickListener {
   final NicknameListActivity activity;
   SelectAllClickListener(NicknameListActivity naActivity){
      activity = naActivity;
   }
	@Override
	public void onClick(View v) 
	{
   	
     if(!activity.editing)
     {
        activity.bottomBar.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottombar_slide_show));
        activity.bottomBar.setVisibility(View.VISIBLE);
       
        activity.editButton.setText(activity.getString(R.string.all_choice));
       
        activity.editing = true;
     }
     else
     {
        // pendingDelete flips on each click in editing mode, so clicks alternate between
        // performClickAll and removeClick.
        if(!activity.pendingDelete)
        {
            activity.performClickAll();
        }
        else
        {
           activity.editButton.setText(activity.getString(R.string.all_choice));
           activity.removeClick();
        }
        activity.pendingDelete = !activity.pendingDelete;
        activity.adapter.notifyDataSetChanged();
    }
   }
}
