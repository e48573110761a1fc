/*
 * Finishes the given AddDeviceActivity when any broadcast with a non-null intent reaches it.
 */
package addition.TUTK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AddDeviceFinishReceiver extends BroadcastReceiver{
	final AddDeviceActivity activity;
	AddDeviceFinishReceiver(AddDeviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent!=null)
        	activity.finish();
        }
}
