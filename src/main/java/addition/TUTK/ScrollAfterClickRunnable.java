/*
 * Scrolls the activity's scrollView to x 0 and y equal to the display height in pixels; on a
 * 1920-pixel-tall display that is scrollTo(0, 1920).
 */
package addition.TUTK;

import android.util.DisplayMetrics;

class ScrollAfterClickRunnable implements Runnable{
	final ScrollAfterClickListener scrollAfterClickListener;
	ScrollAfterClickRunnable(ScrollAfterClickListener scrollAfterClickListener){
		this.scrollAfterClickListener = scrollAfterClickListener;
	}
	@Override
	public void run() {
		DisplayMetrics dm = new DisplayMetrics();
    	scrollAfterClickListener.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    	scrollAfterClickListener.activity.scrollView.scrollTo(0, dm.heightPixels);
	}
}
