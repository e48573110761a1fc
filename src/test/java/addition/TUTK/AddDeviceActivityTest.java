/*
 * Drives the add-device screens through Robolectric: the manual form AddDeviceActivity, the Wi-Fi
 * picker SelectAPActivity reached from it, and the NFC route from qr_codeActivity through
 * NFCAddDeviceActivity. Each test builds an activity with setup(), clicks views found by resource
 * id and reads what the screen started from its shadow. It then builds the next activity from that
 * intent, or feeds a result back with receiveResult, so the hand-off between screens is checked
 * through the real extras. getNextStartedActivity consumes the intent it returns, so each call
 * sees only what the action before it started.
 */
package addition.TUTK;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tutk.P2PCam264.DELUX.SelectAPActivity;
import com.tutk.P2PCamLive.Pixord.R;
import com.tutk.pixord.NFC.NFCAddDeviceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceActivityTest {

	/**
	 * Twenty characters long; the refusal test contrasts it with the six-character "SHORT1".
	 */
	static final String UID = "ADDFORM0000000000001";

	/**
	 * MediaInfo(100, 0) is a 100 ms duration with no preparation delay; without a provider
	 * Robolectric's media player shadow rejects a data source it has no info for.
	 */
	@Before
	public void setUp() {
		// The scanner's beep: the media player stand-in plays any sound it is given.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/**
	 * Overwrites all three fields on every call, so each call sets the whole form and an empty
	 * argument leaves that field empty.
	 */
	private static void fill(Activity form, String uid, String password, String name) {
		((EditText) form.findViewById(R.id.edtUID)).setText(uid);
		((EditText) form.findViewById(R.id.edtSecurityCode)).setText(password);
		((EditText) form.findViewById(R.id.edtNickName)).setText(name);
	}

	private static String alertMessage() {
		// Reads the most recently created alert dialog, so each assertion sees the refusal raised
		// by the click just before it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** An empty field and a malformed UID are refused; a full form opens the wired check with its fields. */
	@Test
	public void refusesEmptyFieldsAndOpensTheCheck() {
		AddDeviceActivity form = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
		// UID and password are filled but the nickname is empty; one empty field is enough for the
		// all-fields tip.
		fill(form, UID, "abcd1234", "");
		form.findViewById(R.id.btnOK).performClick();
		assertEquals(form.getString(R.string.tips_all_field_can_not_empty), alertMessage());
		// Every field is filled but the UID has six characters, so the UID character check refuses
		// it instead.
		fill(form, "SHORT1", "abcd1234", "Porch");
		form.findViewById(R.id.btnOK).performClick();
		assertEquals(form.getString(R.string.tips_dev_uid_character), alertMessage());
		// Neither refusal started another activity; getNextStartedActivity returns null when
		// nothing is queued.
		assertNull(shadowOf(form).getNextStartedActivity());

		fill(form, UID, "abcd1234", "Porch");
		form.findViewById(R.id.btnOK).performClick();
		Intent check = shadowOf(form).getNextStartedActivity();
		assertEquals(AddDeviceCheckActivity.class.getName(), check.getComponent().getClassName());
		assertEquals(UID, check.getStringExtra("uid"));
		assertEquals("abcd1234", check.getStringExtra("pwd"));
		assertEquals("Porch", check.getStringExtra("name"));
		// The default of false makes this prove the extra was set: the form starts on wired until
		// rbWireless is clicked.
		assertTrue(check.getBooleanExtra("is_wired", false));
	}

	/** Wireless shows the Wi-Fi fields; the SSID is picked from the phone's scan in SelectAPActivity. */
	@Test
	public void wirelessSsidIsPickedFromTheScan() throws Exception {
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		ScanResult home = new ScanResult();
		home.SSID = "HomeAP";
		home.capabilities = "[WPA2-PSK-CCMP][ESS]";
		ScanResult cafe = new ScanResult();
		cafe.SSID = "Cafe";
		cafe.capabilities = "[ESS]";
		// Cafe is listed first and HomeAP second; the picker's positions 0 and 1 follow this
		// order.
		shadowOf(wifi).setScanResults(Arrays.asList(cafe, home));

		AddDeviceActivity form = Robolectric.buildActivity(AddDeviceActivity.class).setup().get();
		// The Wi-Fi fields stay hidden while the default wired choice holds.
		assertEquals(View.GONE, form.findViewById(R.id.layoutWiFi).getVisibility());
		form.findViewById(R.id.rbWireless).performClick();
		assertEquals(View.VISIBLE, form.findViewById(R.id.layoutWiFi).getVisibility());
		form.ssidText.performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// Built from the intent the SSID field started, as the system would build it.
		SelectAPActivity select = Robolectric.buildActivity(SelectAPActivity.class, pick).setup().get();
		ListView list = (ListView) select.findViewById(R.id.lstNickname);
		assertEquals(2, list.getAdapter().getCount());
		list.performItemClick(null, 0, 0);
		// Cafe's "[ESS]" gives enc 1; HomeAP's "[WPA2-PSK-CCMP][ESS]" below gives 6. Each click
		// replaces the result intent, so the one fed back afterwards is HomeAP's.
		assertEquals(1, shadowOf(select).getResultIntent().getIntExtra("enc", 0));
		list.performItemClick(null, 1, 1);
		assertEquals(6, shadowOf(select).getResultIntent().getIntExtra("enc", 0));
		// Delivered with the original pick intent so the form's result handler matches its
		// request; the form then shows the chosen SSID.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("HomeAP", form.ssidText.getText().toString());
		// The scan results need the location permission; the talk button needs the microphone.
		assertTrue(Arrays.asList(select.getPackageManager().getPackageInfo(select.getPackageName(), PackageManager.GET_PERMISSIONS)
				.requestedPermissions).containsAll(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO)));

		// UID, password and nickname are filled after the SSID pick; the Wi-Fi password has its
		// own field.
		fill(form, UID, "abcd1234", "Porch");
		((EditText) form.findViewById(R.id.edtWifiPwd)).setText("wifisecret");
		form.findViewById(R.id.btnOK).performClick();
		Intent check = shadowOf(form).getNextStartedActivity();
		// The default is true here, so false proves the wireless choice reached the check.
		assertFalse(check.getBooleanExtra("is_wired", true));
		assertEquals("HomeAP", check.getStringExtra("ssid"));
		assertEquals("wifisecret", check.getStringExtra("wifi_pwd"));
	}

	/**
	 * The scanner's NFC button; a tag with UID and password opens the form filled, whose result
	 * goes back; "add_dev" closes the add screens.
	 */
	@Test
	public void nfcTagOpensTheFilledForm() {
		qr_codeActivity scanner = Robolectric.buildActivity(qr_codeActivity.class).setup().get();
		scanner.findViewById(R.id.btnNFC).performClick();
		Intent open = shadowOf(scanner).getNextStartedActivity();
		assertEquals(NFCAddDeviceActivity.class.getName(), open.getComponent().getClassName());
		// Kept as a controller so the tag can be delivered later through newIntent, as a tag read
		// while the screen is already open.
		ActivityController<NFCAddDeviceActivity> nfc = Robolectric.buildActivity(NFCAddDeviceActivity.class, open).setup();
		// Two text records: the first is read as the UID and the second as the password, as the
		// form's fields show below.
		NdefMessage tag = new NdefMessage(NdefRecord.createTextRecord("en", UID), NdefRecord.createTextRecord("en", "abcd1234"));
		nfc.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] {tag}));

		// The NFC screen does not return the tag; it starts the form with the tag's values filled
		// in.
		Intent formIntent = shadowOf(nfc.get()).getNextStartedActivity();
		AddDeviceActivity form = Robolectric.buildActivity(AddDeviceActivity.class, formIntent).setup().get();
		assertEquals(UID, ((EditText) form.findViewById(R.id.edtUID)).getText().toString());
		assertEquals("abcd1234", ((EditText) form.findViewById(R.id.edtSecurityCode)).getText().toString());
		Intent camera = new Intent().putExtra("dev_uid", UID);
		// The form's result comes back to the NFC screen, which finishes and passes the same
		// dev_uid on to its own caller.
		shadowOf(nfc.get()).receiveResult(formIntent, Activity.RESULT_OK, camera);
		assertTrue(nfc.get().isFinishing());
		assertEquals(UID, shadowOf(nfc.get()).getResultIntent().getStringExtra("dev_uid"));

		// The check's give-up broadcast closes the scanner and the form.
		form.sendBroadcast(new Intent("add_dev"));
		// Broadcast receivers run on the main looper, so it is drained before the finishing flags
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());
		assertTrue(scanner.isFinishing());
	}
}
