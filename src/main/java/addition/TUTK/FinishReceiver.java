/*
 * Finishes the given qr_codeActivity whenever it receives a broadcast with a non-null intent.
 */
package addition.TUTK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver{
	final qr_codeActivity activity;
	FinishReceiver(qr_codeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null)
			activity.finish();
		}
}
