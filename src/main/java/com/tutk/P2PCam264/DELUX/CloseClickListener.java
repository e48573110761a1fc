/*
 * Click listener that closes the NicknameListActivity with the push-right slide animation.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

class CloseClickListener implements View.OnClickListener {
   final NicknameListActivity activity;
   CloseClickListener(NicknameListActivity naActivity){
      activity = naActivity;
   }
	@Override
	public void onClick(View v) 
	{
	   activity.finish();
	   // Called right after finish() so the closing transition uses these animations instead of
	   // the default one.
	   activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
   
}
