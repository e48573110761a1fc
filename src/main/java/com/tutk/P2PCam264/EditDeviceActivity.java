/*
 * Shows the stored name and UID of the camera that MultiViewActivity.indexOf finds from the two
 * extras, reading the same DeviceInfo the main screen's list holds. The buttons' listeners do the
 * rest, and onActivityResult turns a successful request 3 into RESULT_OK for this screen.
 */
package com.tutk.P2PCam264;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

/**
 * A saved camera's settings, opened from the main screen's per-camera menu with dev_uid and
 * dev_uuid: its name and UID, Cancel, and Wi-Fi (SetWiFiActivity, request 3). Nothing is saved
 * here; a Wi-Fi the camera took is recorded as this screen's result (RESULT_OK), Cancel clears it.
 */
public class EditDeviceActivity extends Activity {

	DeviceInfo deviceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.txtDeviceSetting));
		setContentView(R.layout.edit_device);

		String uid = getIntent().getStringExtra("dev_uid");
		String uuid = getIntent().getStringExtra("dev_uuid");
		// indexOf must find the camera; deviceInfo is the entry held in DeviceList itself.
		deviceInfo = MultiViewActivity.DeviceList.get(MultiViewActivity.indexOf(uid, uuid));

		((TextView) findViewById(R.id.txtNickName)).setText(deviceInfo.NickName);
		((TextView) findViewById(R.id.txtUID)).setText(deviceInfo.UID);
		findViewById(R.id.btnCancel).setOnClickListener(new EditDeviceCancelListener(this));
		findViewById(R.id.btnWiFi).setOnClickListener(new EditDeviceWiFiClickListener(this));
	}

	/**
	 * Only sets the result for whoever started this screen; the screen stays open until it is
	 * finished elsewhere.
	 */
	void setEdited(boolean edited) {
		setResult(edited ? RESULT_OK : RESULT_CANCELED);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other requests, and Wi-Fi results that were not OK, leave the result as it was.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			setEdited(true);
		}
	}
}
