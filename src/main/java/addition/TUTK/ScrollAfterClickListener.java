/*
 * On any click, posts ScrollAfterClickRunnable to the activity's handler to run 350 ms later.
 */
package addition.TUTK;

import android.view.View;

class ScrollAfterClickListener implements View.OnClickListener{
	final AddDeviceActivity activity;
	ScrollAfterClickListener(AddDeviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.handler.postDelayed(new ScrollAfterClickRunnable(this), 350);
	}
}
