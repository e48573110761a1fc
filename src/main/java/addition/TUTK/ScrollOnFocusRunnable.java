/*
 * Scrolls the activity's scrollView to y equal to the display height in pixels, for example 2560
 * on a 2560-pixel-tall screen.
 */
package addition.TUTK;

import android.util.DisplayMetrics;

class ScrollOnFocusRunnable implements Runnable{
	final ScrollOnFocusListener scrollOnFocusListener;
	ScrollOnFocusRunnable(ScrollOnFocusListener scrollOnFocusListener){
		this.scrollOnFocusListener = scrollOnFocusListener;
	}
	@Override
	public void run() {
		DisplayMetrics dm = new DisplayMetrics();
 	   scrollOnFocusListener.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
 	   scrollOnFocusListener.activity.scrollView.scrollTo(0, dm.heightPixels);
	}
}
