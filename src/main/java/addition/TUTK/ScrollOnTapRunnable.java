/*
 * Scrolls the activity's scrollView down to the display height in pixels, for example scrollTo(0,
 * 1920) on a 1920-pixel screen.
 */
package addition.TUTK;

import android.util.DisplayMetrics;

class ScrollOnTapRunnable implements Runnable{
	final ScrollOnTapListener scrollOnTapListener;
	ScrollOnTapRunnable(ScrollOnTapListener scrollOnTapListener){
		this.scrollOnTapListener = scrollOnTapListener;
	}
	@Override
	public void run() {
		DisplayMetrics dm = new DisplayMetrics();
    	scrollOnTapListener.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	scrollOnTapListener.activity.scrollView.scrollTo(0, dm.heightPixels);
	}
}
