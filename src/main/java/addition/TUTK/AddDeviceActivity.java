/*
 * Collects a camera's UID, password and name plus the network choice, hands them to
 * AddDeviceCheckActivity, and turns its answer into this screen's result. onCreate fills the UID
 * from a scanned code and an optional pwd extra, wires the form and registers finishReceiver.
 * checkDevice validates the fields and starts request 2. onActivityResult handles that check and
 * request 1, whose answer fills the SSID field. The password typed when OK is pressed is kept in a
 * field, so the result can still return it after the check.
 */
package addition.TUTK;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

/**
 * The add form: UID (filled from a scan's SCAN_RESULT), password, name, and wired or Wi-Fi with
 * the network the camera should join. OK has AddDeviceCheckActivity check the camera; a camera
 * that passes returns RESULT_OK with its extras (dev_nickname, dev_uid, view_acc, view_pwd,
 * camera_channel). Closes on the "add_dev" broadcast.
 */
public class AddDeviceActivity extends Activity {

	Handler handler = new Handler();
	View scrollView;
	TextView ssidText;
	private EditText uidEdit;
	private EditText passwordEdit;
	private EditText nameEdit;
	private EditText wifiPasswordEdit;
	private RadioGroup networkGroup;
	private View wifiLayout;
	private String password;

	/**
	 * Created with this activity, registered in onCreate and unregistered in onDestroy, so there
	 * is exactly one registration per instance.
	 */
	private AddDeviceFinishReceiver finishReceiver = new AddDeviceFinishReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.titlebar);
		((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.txtAddCamera));
		setContentView(R.layout.add_device);

		scrollView = findViewById(R.id.scrollView);
		uidEdit = (EditText) findViewById(R.id.edtUID);
		passwordEdit = (EditText) findViewById(R.id.edtSecurityCode);
		nameEdit = (EditText) findViewById(R.id.edtNickName);
		wifiPasswordEdit = (EditText) findViewById(R.id.edtWifiPwd);
		ssidText = (TextView) findViewById(R.id.ssidText);
		networkGroup = (RadioGroup) findViewById(R.id.rgNetwork);
		wifiLayout = findViewById(R.id.layoutWiFi);

		// The UID is read from a scan as qr_codeActivity reads it: the uppercase letters and digits
		// of the first path segment, at most 20.
		String scan = getIntent().getStringExtra("SCAN_RESULT");
		if (scan != null) {
			// Example: a scan of "AB12-cd34/extra" keeps "AB12-cd34", then drops the '-' and the
			// lowercase letters, giving "AB1234".
			String uid = scan.split("/")[0].replaceAll("[^A-Z0-9]", "");
			uidEdit.setText(uid.length() > 20 ? uid.substring(0, 20) : uid);
		}
		if (getIntent().getStringExtra("pwd") != null) {
			passwordEdit.setText(getIntent().getStringExtra("pwd"));
		}

		uidEdit.setOnFocusChangeListener(new ScrollOnFocusListener(this));
		passwordEdit.setOnFocusChangeListener(new ScrollOnFocusChangeListener(this));
		nameEdit.setOnClickListener(new ScrollOnTapListener(this));
		wifiPasswordEdit.setOnClickListener(new ScrollOnPressListener(this));
		findViewById(R.id.rbWireless).setOnClickListener(new ScrollAfterClickListener(this));
		ssidText.setOnClickListener(new SelectApClickListener(this));
		// Hidden at start; the listener below shows it only while the wireless button is checked.
		wifiLayout.setVisibility(View.GONE);
		networkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				wifiLayout.setVisibility(checkedId == R.id.rbWireless ? View.VISIBLE : View.GONE);
			}
		});
		findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkDevice();
			}
		});

		// RECEIVER_NOT_EXPORTED keeps other apps from delivering add_dev to this receiver.
		registerReceiver(finishReceiver, new IntentFilter("add_dev"), RECEIVER_NOT_EXPORTED);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	/** Refuses an empty field or a malformed UID, else opens the check (request 2). */
	private void checkDevice() {
		String uid = uidEdit.getText().toString().trim();
		String name = nameEdit.getText().toString().trim();
		String ssid = ssidText.getText().toString();
		// Any checked id other than rbWireless, including -1 when nothing is checked, counts as
		// wired, and then the SSID may be empty.
		boolean wired = networkGroup.getCheckedRadioButtonId() != R.id.rbWireless;
		// Kept in the field, untrimmed, because onActivityResult returns it as view_pwd when the
		// check passes without a password change.
		password = passwordEdit.getText().toString();
		if (uid.length() == 0 || password.length() == 0 || name.length() == 0 || (!wired && ssid.length() == 0)) {
			MultiViewActivity.showAlert(this, getText(R.string.tips_all_field_can_not_empty).toString(), getText(R.string.ok).toString());
			return;
		}
		// Exactly 20 uppercase letters or digits; lowercase input is refused rather than
		// converted, and a scanned UID shorter than 20 also fails here.
		if (!uid.matches("[A-Z0-9]{20}")) {
			MultiViewActivity.showAlert(this, getText(R.string.tips_dev_uid_character).toString(), getText(R.string.ok).toString());
			return;
		}
		Intent intent = new Intent(this, AddDeviceCheckActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("uid", uid);
		intent.putExtra("pwd", password);
		intent.putExtra("ssid", ssid);
		intent.putExtra("wifi_pwd", wifiPasswordEdit.getText().toString());
		intent.putExtra("is_wired", wired);
		startActivityForResult(intent, 2);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1's OK answer carries the chosen network name under SSID; it is shown in
		// ssidText and later sent as ssid.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			ssidText.setText(data.getStringExtra("SSID"));
		} else if (requestCode == 2) {
			// 79: the password was strong; 81: it was changed to "new"; 80: a message was confirmed.
			if (resultCode == 79 || resultCode == 81) {
				Intent camera = new Intent();
				// UID and name are read again from the fields, trimmed as checkDevice read them;
				// the account is always admin and the channel 0.
				camera.putExtra("dev_nickname", nameEdit.getText().toString().trim());
				camera.putExtra("dev_uid", uidEdit.getText().toString().trim());
				camera.putExtra("view_acc", "admin");
				// Code 81 returns the password from the answer's "new" extra, so the caller stores
				// the changed one rather than the one typed.
				camera.putExtra("view_pwd", resultCode == 81 ? data.getStringExtra("new") : password);
				camera.putExtra("camera_channel", 0);
				setResult(RESULT_OK, camera);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			} else if (resultCode == 80) {
				MultiViewActivity.showAlert(this, getText(R.string.tips_check_failed).toString(), getText(R.string.ok).toString());
			}
		}
	}
}
