/*
 * Shows the Wi-Fi networks a saved camera can see and lets the user move the camera to one of
 * them. onCreate finds the camera and its DeviceInfo at the same index of MultiViewActivity's
 * lists, registers for its replies and sends the list request. receiveIOCtrlData parses the reply
 * into names and in-use flags. Tapping a network asks for its password, and setWiFi hands the name
 * and password to EasyWiFiSettingNoReconnect, which reports back through getConnected or
 * getCheckingErr. onDestroy unregisters the listener and stops a running setting.
 */
package com.tutk.pixord.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import general.CheckDevListener;
import general.EasyWiFiSettingNoReconnect;

/**
 * A saved camera's Wi-Fi (dev_uid, dev_uuid): the networks the camera sees, asked from it with
 * the list-Wi-Fi request (the one in use is checked); a tapped network is set with the password
 * typed for it through EasyWiFiSettingNoReconnect. RESULT_OK once the camera has taken it.
 */
public class SetWiFiActivity extends Activity implements IRegisterIOTCListener, CheckDevListener {

	private MyCamera camera;
	private DeviceInfo deviceInfo;
	/**
	 * Parallel lists: inUse.get(i) tells whether ssids.get(i) is the network in use, and the
	 * adapter reads both at the same position.
	 */
	private final List<String> ssids = new ArrayList<String>();
	private final List<Boolean> inUse = new ArrayList<Boolean>();
	/**
	 * The adapter is backed by ssids itself, so changing that list and calling
	 * notifyDataSetChanged updates the rows.
	 */
	private ArrayAdapter<String> adapter;
	private EasyWiFiSettingNoReconnect wifiSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		((TextView) findViewById(R.id.bar_text)).setText(getText(R.string.txtWiFiSetting));
		setContentView(R.layout.wifi_activity);

		String uid = getIntent().getStringExtra("dev_uid");
		String uuid = getIntent().getStringExtra("dev_uuid");
		// The uid and uuid must match a saved camera; the same index then picks from both lists.
		int index = MultiViewActivity.indexOf(uid, uuid);
		camera = MultiViewActivity.CameraList.get(index);
		deviceInfo = MultiViewActivity.DeviceList.get(index);

		adapter = new ArrayAdapter<String>(this, R.layout.item_wifi, R.id.txtName2, ssids) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				// The check mark is set on every call because rows are recycled.
				row.findViewById(R.id.imgRight).setVisibility(inUse.get(position) ? View.VISIBLE : View.GONE);
				return row;
			}
		};
		ListView list = (ListView) findViewById(R.id.lstNickname);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				askPassword(ssids.get(position));
			}
		});

		// The listener is registered before the request goes out, so the reply cannot be missed.
		camera.registerIOTCListener(this);
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 832, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		camera.unregisterIOTCListener(this);
		if (wifiSetting != null) {
			wifiSetting.quit(false);
		}
	}

	private void askPassword(final String ssid) {
		final EditText password = new EditText(this);
		password.setHint(R.string.hint_WIFI_Pwd);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		new AlertDialog.Builder(this).setTitle(ssid).setView(password)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setWiFi(ssid, password.getText().toString());
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void setWiFi(String ssid, String password) {
		if (wifiSetting != null) {
			// Only one setting runs at a time: a previous one is stopped before a new one starts.
			wifiSetting.quit(false);
		}
		// The camera's saved nickname, UID and view password identify it for the setting.
		wifiSetting = new EasyWiFiSettingNoReconnect(this, this, deviceInfo.NickName, deviceInfo.UID,
				deviceInfo.View_Password, null, null, ssid, password);
		wifiSetting.startSetWiFi();
	}

	/** The camera has taken the network; its own connection is not needed any more. */
	@Override
	public void getConnected(MyCamera wifiCamera) {
		// The connection the setting used is closed before the screen ends.
		wifiCamera.disconnect();
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void getCheckingErr(int errContent) {
		// The alert is shown on the UI thread whichever thread reports the error, and the screen
		// stays open for another try.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MultiViewActivity.showAlert(SetWiFiActivity.this, getString(R.string.tips_failed_set_wifi), getString(R.string.ok));
			}
		});
	}

	/** The Wi-Fi list: count, then per network 32 bytes SSID, mode, enctype, signal, status (1 in use). */
	@Override
	public void receiveIOCtrlData(Camera cam, int avChannel, int avIOCtrlMsgType, byte[] data) {
		// Replies from other cameras and of other message types are ignored.
		if (cam != camera || avIOCtrlMsgType != AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP) {
			return;
		}
		final List<String> names = new ArrayList<String>();
		final List<Boolean> used = new ArrayList<Boolean>();
		// The count is a little-endian int at offset 0, and each entry is 36 bytes long, starting
		// from offset 4.
		int count = Packet.byteArrayToInt_Little(data, 0);
		// The loop stops at the count or at the end of the data, whichever comes first. With count
		// 5 and 76 bytes of data, the entries at 4 and 40 are read; the third would end at 112, so
		// it is skipped.
		for (int i = 0; i < count && 4 + 36 * i + 36 <= data.length; i++) {
			int at = 4 + 36 * i;
			int end = at;
			// The name ends at its first zero byte or after 32 bytes.
			while (end < at + 32 && data[end] != 0) {
				end++;
			}
			names.add(new String(data, at, end - at, StandardCharsets.UTF_8));
			// Byte 35 of the entry is the status; bytes 32 to 34 are not read.
			used.add(data[at + 35] == 1);
		}
		// The lists behind the adapter are only changed on the UI thread, and the new lists are
		// built first so the swap happens in one step.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ssids.clear();
				ssids.addAll(names);
				inUse.clear();
				inUse.addAll(used);
				adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Only Wi-Fi list replies matter here, so the other callbacks do nothing.
	 */
	@Override
	public void receiveSessionInfo(Camera cam, int resultCode) {
	}

	@Override
	public void receiveChannelInfo(Camera cam, int avChannel, int resultCode) {
	}

	@Override
	public void receiveFrameInfo(Camera cam, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveFrameData(Camera cam, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera cam, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
	}
}
