/*
 * Click handler that starts NFCAddDeviceActivity for a result with request code 3 from
 * qr_codeActivity, using the slide-in-from-left transition.
 */
package addition.TUTK;

import android.content.Intent;
import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;
import com.tutk.pixord.NFC.NFCAddDeviceActivity;

class NfcAddClickListener implements View.OnClickListener
{
	qr_codeActivity activity;
	NfcAddClickListener(qr_codeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent i = new Intent().setClass(activity, NFCAddDeviceActivity.class);
		activity.startActivityForResult(i, 3);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
