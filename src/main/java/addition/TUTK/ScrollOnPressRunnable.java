/*
 * Moves the activity's scrollView to y equal to the default display's pixel height, such as 1920
 * on a 1920-pixel display.
 */
package addition.TUTK;

import android.util.DisplayMetrics;

class ScrollOnPressRunnable implements Runnable{
	final ScrollOnPressListener scrollOnPressListener;
	ScrollOnPressRunnable(ScrollOnPressListener scrollOnPressListener){
		this.scrollOnPressListener = scrollOnPressListener;
	}
	@Override
	public void run() {
		DisplayMetrics dm = new DisplayMetrics();
	   	scrollOnPressListener.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
	   	scrollOnPressListener.activity.scrollView.scrollTo(0, dm.heightPixels);
	}
}
