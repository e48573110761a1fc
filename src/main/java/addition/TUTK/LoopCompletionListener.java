/*
 * Rewinds the MediaPlayer to position 0 each time playback completes.
 */
package addition.TUTK;

import android.media.MediaPlayer;

class LoopCompletionListener implements MediaPlayer.OnCompletionListener{
	final qr_codeActivity activity;
	LoopCompletionListener(qr_codeActivity activity){
		this.activity = activity;
	}
	public void onCompletion(MediaPlayer mp){
	    mp.seekTo(0);
	}
}
