/*
 * Click handler that opens SelectAPActivity for a result with request code 1, passing the current
 * text of the activity's ssidText field as the "ssid" extra and sliding in from the left.
 */
package addition.TUTK;

import android.content.Intent;
import android.view.View;

import com.tutk.P2PCam264.DELUX.SelectAPActivity;
import com.tutk.P2PCamLive.Pixord.R;

class SelectApClickListener implements View.OnClickListener{
	final AddDeviceActivity activity;
	SelectApClickListener(AddDeviceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectAPActivity.class);
	    intent.putExtra("ssid", activity.ssidText.getText().toString());
	    activity.startActivityForResult(intent, 1);
	    activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
