/*
 * Handles a cancel click by clearing the owning edit activity's edited flag, then finishing that
 * activity.
 */
package com.tutk.P2PCam264;

import android.view.View;

class EditDeviceCancelListener implements View.OnClickListener {
 final EditDeviceActivity activity;
 
 EditDeviceCancelListener(EditDeviceActivity editdeviceactivity) {
	 activity = editdeviceactivity;
 }
 
 @Override
 public void onClick(View view) {
	 activity.setEdited(false);
	 activity.finish();
 }
}
