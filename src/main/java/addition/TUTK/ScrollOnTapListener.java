/*
 * Each click posts ScrollOnTapRunnable to the activity's handler, delayed by 350 ms.
 */
package addition.TUTK;

import android.view.View;

class ScrollOnTapListener implements View.OnClickListener{
	final AddDeviceActivity activity;
	ScrollOnTapListener(AddDeviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.handler.postDelayed(new ScrollOnTapRunnable(this), 350);
	}
}
