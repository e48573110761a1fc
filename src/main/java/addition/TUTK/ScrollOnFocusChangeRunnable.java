/*
 * Reads the default display's metrics and scrolls the activity's scrollView vertically by that
 * height in pixels, for example to y 1280 on a 1280-pixel-tall display.
 */
package addition.TUTK;

import android.util.DisplayMetrics;

class ScrollOnFocusChangeRunnable implements Runnable{
	final ScrollOnFocusChangeListener scrollOnFocusChangeListener;
	ScrollOnFocusChangeRunnable(ScrollOnFocusChangeListener scrollOnFocusChangeListener){
		this.scrollOnFocusChangeListener = scrollOnFocusChangeListener;
	}
	@Override
	public void run() {
		DisplayMetrics dm = new DisplayMetrics();
    	scrollOnFocusChangeListener.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	scrollOnFocusChangeListener.activity.scrollView.scrollTo(0, dm.heightPixels);
	}
}
