/*
 * Opens SetWiFiActivity for the device being edited. It passes the device's UUID and UID as the
 * "dev_uuid" and "dev_uid" extras and slides the new screen in from the left.
 */
package com.tutk.P2PCam264;

import android.content.Intent;
import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;
import com.tutk.pixord.settings.SetWiFiActivity;

class EditDeviceWiFiClickListener implements View.OnClickListener {

    final EditDeviceActivity editDeviceActivity;

    EditDeviceWiFiClickListener(EditDeviceActivity activity) {
        editDeviceActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(editDeviceActivity, SetWiFiActivity.class);
        intent.putExtra("dev_uuid", editDeviceActivity.deviceInfo.UUID);
        intent.putExtra("dev_uid", editDeviceActivity.deviceInfo.UID);
        // The result returns to EditDeviceActivity.onActivityResult with request code 3.
        editDeviceActivity.startActivityForResult(intent, 3);
        editDeviceActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
