/*
 * Subclasses call initCameraList, which passes each saved database row to addCamera. addCamera
 * builds a MyCamera and a DeviceInfo side by side, registers this activity for callbacks,
 * connects, and asks for the supported streams. Session and channel callbacks find the camera's
 * index, store a status text, and post onStatusChanged to the UI thread for subclasses to redraw.
 * Frame and IO-control callbacks are ignored here.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import java.util.ArrayList;
import java.util.List;

import general.DatabaseManager;

/**
 * Holds the saved cameras for every screen: DeviceList and CameraList are parallel, entry i of
 * one belongs to entry i of the other. They are loaded from the database once per process, and
 * each camera is connected as it is loaded.
 */
public class InitCamActivity extends Activity implements IRegisterIOTCListener {

	/**
	 * Static lists shared by every screen; they must always change together so their indices stay
	 * aligned.
	 */
	public static List<DeviceInfo> DeviceList = new ArrayList<DeviceInfo>();
	public static List<MyCamera> CameraList = new ArrayList<MyCamera>();

	/** The index, in both lists, of the camera with this UID and UUID (case ignored), or -1. */
	public static int indexOf(String uid, String uuid) {
		for (int i = 0; i < DeviceList.size(); i++) {
			DeviceInfo device = DeviceList.get(i);
			// equalsIgnoreCase is called on the arguments, so a null uid or uuid throws, while a
			// device with null fields simply does not match.
			if (uid.equalsIgnoreCase(device.UID) && uuid.equalsIgnoreCase(device.UUID)) {
				return i;
			}
		}
		return -1;
	}

	/** Loads the saved cameras, unless this process has loaded them already. */
	protected void initCameraList() {
		// A non-empty CameraList means the load already happened; with no saved devices, each call
		// queries again.
		if (!CameraList.isEmpty()) {
			return;
		}
		DatabaseManager manager = new DatabaseManager(this);
		Cursor cursor = manager.getAllDevices();
		while (cursor.moveToNext()) {
			// Columns 1 to 6 are read by position, in the order addCamera takes its arguments, so
			// they rely on the query's column order.
			byte[] snapshot = cursor.getBlob(6);
			addCamera(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5),
					snapshot == null ? null : BitmapFactory.decodeByteArray(snapshot, 0, snapshot.length));
		}
		cursor.close();
	}

	/** Adds one camera to both lists, connects it and asks for its streams. */
	protected void addCamera(String nickname, String uid, String account, String password, int channel, Bitmap snapshot) {
		MyCamera camera = new MyCamera(nickname, uid, account, password);
		DeviceInfo device = new DeviceInfo();
		device.UID = uid;
		// The UUID is taken from the new camera object, and indexOf matches on it together with
		// the UID.
		device.UUID = camera.getUUID();
		device.NickName = nickname;
		device.View_Account = account;
		device.View_Password = password;
		device.ChannelIndex = channel;
		device.Snapshot = snapshot;
		device.Status = getText(R.string.connstus_connecting).toString();
		// Both lists grow before connecting, so a callback for this camera already finds its
		// index.
		DeviceList.add(device);
		CameraList.add(camera);
		camera.registerIOTCListener(this);
		camera.connect(uid);
		camera.start(Camera.DEFAULT_AV_CHANNEL, account, password);
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
	}

	/** Called when a camera's connection state changes; the screen that shows it refreshes here. */
	protected void onStatusChanged(int index) {
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		int index = CameraList.indexOf(camera);
		// A camera that is not in the list is ignored.
		if (index < 0) {
			return;
		}
		int text;
		switch (resultCode) {
			case Camera.CONNECTION_STATE_CONNECTING:
				text = R.string.connstus_connecting;
				break;
			case Camera.CONNECTION_STATE_CONNECTED:
				text = R.string.connstus_connected;
				break;
			case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
				text = R.string.connstus_unknown_device;
				break;
			case Camera.CONNECTION_STATE_WRONG_PASSWORD:
				text = R.string.connstus_wrong_password;
				break;
			case Camera.CONNECTION_STATE_DISCONNECTED:
				text = R.string.connstus_disconnect;
				break;
			// Any other code shows the generic failure text.
			default:
				text = R.string.connstus_connection_failed;
				break;
		}
		DeviceList.get(index).Status = getText(text).toString();
		// Only the index is posted, and onStatusChanged reads the new text from DeviceList on the
		// UI thread.
		final int changed = index;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onStatusChanged(changed);
			}
		});
	}

	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		// Channel codes go through the same mapping, so a channel result overwrites the camera's
		// status text.
		receiveSessionInfo(camera, resultCode);
	}

	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
	}

	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
	}

	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {
	}

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
	}
}
