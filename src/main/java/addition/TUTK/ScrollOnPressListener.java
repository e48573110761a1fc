/*
 * Each click posts ScrollOnPressRunnable to the activity's handler to run 350 ms later.
 */
package addition.TUTK;

import android.view.View;

class ScrollOnPressListener implements View.OnClickListener{
	final AddDeviceActivity activity;
	ScrollOnPressListener(AddDeviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.handler.postDelayed(new ScrollOnPressRunnable(this), 350);
	}
}
