/*
 * Only a gain of focus schedules ScrollOnFocusRunnable, 350 ms later on the activity's handler.
 */
package addition.TUTK;

import android.view.View;

class ScrollOnFocusListener implements View.OnFocusChangeListener{
	final AddDeviceActivity activity;
	ScrollOnFocusListener(AddDeviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.handler.postDelayed(new ScrollOnFocusRunnable(this) , 350);
		}
	}
}
