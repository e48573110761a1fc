/*
 * Changes only the step after the set answer. succeed runs at once, so there is no disconnect and
 * no READY_DELAY_MS wait, and getConnected receives the same camera object.
 */
package general;

import android.content.Context;

/**
 * EasyWiFiSetting for a camera that is added already: it is done once the camera has taken the
 * new network, without looking for the camera there (the saved camera reconnects by itself).
 */
public class EasyWiFiSettingNoReconnect extends EasyWiFiSetting {

	public EasyWiFiSettingNoReconnect(Context context, CheckDevListener listener, String name, String uid, String password,
			String ap, String apPassword, String ssid, String wifiPassword) {
		super(context, listener, name, uid, password, ap, apPassword, ssid, wifiPassword);
	}

	@Override
	void onWifiSet() {
		succeed();
	}
}
