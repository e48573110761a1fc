/*
 * Click handler that starts AddDeviceActivity for a result with request code 0 from
 * qr_codeActivity, sliding in from the left.
 */
package addition.TUTK;

import android.content.Intent;
import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

class AddDeviceClickListener implements View.OnClickListener{
	final qr_codeActivity activity;
	AddDeviceClickListener(qr_codeActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent().setClass(activity, AddDeviceActivity.class);
		activity.startActivityForResult(i, 0);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
}
