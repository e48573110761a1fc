/*
 * When a view gains focus, posts ScrollOnFocusChangeRunnable to the activity's handler to run
 * after 350 ms; losing focus does nothing.
 */
package addition.TUTK;

import android.view.View;

class ScrollOnFocusChangeListener implements View.OnFocusChangeListener{
	final AddDeviceActivity activity;
	ScrollOnFocusChangeListener(AddDeviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
        	activity.handler.postDelayed(new ScrollOnFocusChangeRunnable(this), 350);
        }
	}
}
