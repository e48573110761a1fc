/*
 * Tests EditDeviceActivity, reached the way a user reaches it: from the main screen's camera menu,
 * with one camera saved in the database. The setup resets P2PDevice and clears the static camera
 * lists, so every test starts from a fresh device state. openSettings waits until the camera is
 * connected, opens its settings, and checks the nickname and UID that are shown. The Wi-Fi test
 * builds SetWiFiActivity from the intent EditDeviceActivity started for a result. It chooses a
 * network on the device and feeds that screen's result code back into EditDeviceActivity.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;
import com.tutk.pixord.settings.SetWiFiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import general.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditDeviceActivityTest {

	static final String UID = "EDITCAM0000000000001";

	@Before
	public void saveCamera() {
		// After the reset the device's wifiSsid is empty, which the Cancel test relies on to show
		// that nothing was sent.
		P2PDevice.reset();
		MultiViewActivity.DeviceList.clear();
		MultiViewActivity.CameraList.clear();
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Garden", UID, "admin", "admin", 0);
	}

	/**
	 * Each round also advances the clock by 50 ms, so delayed main-looper work runs. 200 rounds
	 * give about 4 seconds of real time and 10 seconds of looper time.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.call());
	}

	/** Main screen -> the camera's menu -> settings: EditDeviceActivity shows that camera. */
	private EditDeviceActivity openSettings() throws Exception {
		MultiViewActivity main = Robolectric.buildActivity(MultiViewActivity.class).setup().get();
		final String online = main.getString(R.string.connstus_connected);
		// The menu is opened only after the camera's status reads as connected, so the settings
		// open for a live camera.
		waitFor(() -> online.equals(MultiViewActivity.DeviceList.get(0).Status));
		main.findViewById(R.id.slot1).findViewById(R.id.btnMore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_more_set).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		EditDeviceActivity edit = Robolectric.buildActivity(EditDeviceActivity.class, intent).setup().get();
		assertEquals("Garden", ((TextView) edit.findViewById(R.id.txtNickName)).getText().toString());
		assertEquals(UID, ((TextView) edit.findViewById(R.id.txtUID)).getText().toString());
		return edit;
	}

	/** Cancel closes the settings with nothing changed. */
	@Test
	public void cancelClosesWithNothingChanged() throws Exception {
		EditDeviceActivity edit = openSettings();
		edit.findViewById(R.id.btnCancel).performClick();
		assertTrue(edit.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());
		assertEquals("Garden", MultiViewActivity.DeviceList.get(0).NickName);
		assertEquals("", P2PDevice.get(UID).wifiSsid);
	}

	/** Wi-Fi lists the camera's networks; the chosen one is sent with its password and the camera takes it. */
	@Test
	public void wifiSetsTheChosenNetwork() throws Exception {
		// The active network is set to a connected Wi-Fi network before the settings screen opens.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		EditDeviceActivity edit = openSettings();
		edit.findViewById(R.id.btnWiFi).performClick();
		// The for-result record is used, and its intent is passed back to receiveResult below, so
		// that the result matches the request EditDeviceActivity made.
		Intent intent = shadowOf(edit).getNextStartedActivityForResult().intent;
		SetWiFiActivity setWiFi = Robolectric.buildActivity(SetWiFiActivity.class, intent).setup().get();
		ListView list = (ListView) setWiFi.findViewById(R.id.lstNickname);
		// The device answers with two networks, and row 1 is "OfficeAP".
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("OfficeAP", list.getAdapter().getItem(1));

		list.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("office-pass");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		P2PDevice camera = P2PDevice.get(UID);
		// SetWiFiActivity finishes only after the send. The waiting also gives the device time to
		// store the SSID and password that are checked next.
		waitFor(setWiFi::isFinishing);
		assertEquals("OfficeAP", camera.wifiSsid);
		assertEquals("office-pass", camera.wifiPassword);

		// Only the result code is delivered, with no data. EditDeviceActivity must then report
		// RESULT_OK as its own result.
		shadowOf(edit).receiveResult(intent, shadowOf(setWiFi).getResultCode(), null);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
	}
}
