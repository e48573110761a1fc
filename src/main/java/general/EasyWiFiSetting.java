/*
 * Runs the Wi-Fi handover as a chain of callbacks on one camera. startSetWiFi arms the overall
 * timeout and waits for Wi-Fi. When the channel connects, periodic list requests begin, and the
 * list response is parsed and answered with a set request. The set response flips wifiSet;
 * onWifiSet then disconnects, and after READY_DELAY_MS onReadyTimeUp looks for the camera again,
 * retrying session failures every 2 s. The connecting flag, cleared by quit and succeed, makes
 * every later callback do nothing.
 */
package general;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.MyCamera;

import java.nio.charset.StandardCharsets;
import java.util.Timer;

/**
 * Puts a new camera on the user's Wi-Fi. Once the phone is on Wi-Fi (the camera's own access
 * point, which the user joins in the phone's settings, so ap and apPassword are not needed here)
 * the camera is connected by UID and logs in as "admin"; it is asked for the networks it sees (up
 * to three times), and sent the chosen ssid and its password. Once it has answered, it is given time to move over and is reconnected
 * by UID, again every 2 s until it answers. The listener gets getConnected (on the main thread)
 * with the reconnected camera, or getCheckingErr: -3 wrong password, -4 timed out (the checking
 * timeout, or a camera that does not answer at first), -5 no session, -7 no channel, -8 no Wi-Fi
 * list, -9 the chosen network is not one the camera sees.
 */
public class EasyWiFiSetting implements IRegisterIOTCListener {

	/** Time the camera gets to join the new network before it is looked for there. */
	static final int READY_DELAY_MS = 5000;
	private static final int LIST_RETRY_MS = 3000;

	final String name;
	final String uid;
	final String password;
	final String ssid;
	final String wifiPassword;
	CheckDevListener listener;
	MyCamera camera;
	NetworkState networkState;
	Handler handler;
	Timer timer;
	Timer listWifiApTimer;
	int listWifiApRetryCount;
	boolean connecting;
	boolean connectStarted;
	boolean reconnectStarted;
	boolean readyTimeUp;
	private boolean wifiSet;
	/**
	 * Default 60000 ms. setCheckingTimeout must run before startSetWiFi to take effect.
	 */
	private int checkingTimeout = 60000;

	public EasyWiFiSetting(Context context, CheckDevListener listener, String name, String uid, String password, String ap,
			String apPassword, String ssid, String wifiPassword) {
		this.listener = listener;
		this.name = name;
		this.uid = uid;
		this.password = password;
		this.ssid = ssid;
		this.wifiPassword = wifiPassword;
		networkState = new NetworkState(context);
		handler = new Handler(context.getMainLooper());
	}

	/** The whole setting fails with -4 after this many ms. */
	public void setCheckingTimeout(int timeout) {
		checkingTimeout = timeout;
	}

	public void startSetWiFi() {
		camera = new MyCamera(name, uid, "admin", password);
		connecting = true;
		// quit() cancels the timers for good, so each start takes new ones.
		timer = new Timer();
		listWifiApTimer = new Timer();
		listWifiApRetryCount = 0;
		// Fires once, checkingTimeout ms after the start, unless quit or succeed cancels timer
		// first.
		timer.schedule(new ConnectTimeoutTask(this), checkingTimeout);
		handler.post(new WifiWaitRunnable(this, new Thread(new ListenConnectTask(this))));
	}

	/** Ends the setting; with keepConnection the camera stays connected for whoever takes it over. */
	public void quit(boolean keepConnection) {
		connecting = false;
		timer.cancel();
		listWifiApTimer.cancel();
		// Drops any pending wait or poll runnables, so no connect attempt starts after quit.
		handler.removeCallbacksAndMessages(null);
		if (camera != null) {
			camera.unregisterIOTCListener(this);
			if (!keepConnection) {
				camera.disconnect();
			}
		}
	}

	private void fail(int code) {
		quit(false);
		listener.getCheckingErr(code);
	}

	final void succeed() {
		connecting = false;
		// The camera is neither disconnected nor unregistered from anything else here; it stays
		// connected for the listener.
		timer.cancel();
		camera.unregisterIOTCListener(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.getConnected(camera);
			}
		});
	}

	/** The camera has taken the new network: it leaves this one and is looked for again later. */
	void onWifiSet() {
		camera.disconnect();
		// Scheduled on the same timer as the checking timeout, so that deadline still applies
		// while the camera moves.
		timer.schedule(new ReadyTimerTask(this), READY_DELAY_MS);
	}

	void onReadyTimeUp() {
		handler.post(new WifiPollRunnable(this, new Thread(new ConnectUidFlagTask(this))));
	}

	@Override
	public void receiveSessionInfo(Camera cam, int resultCode) {
		if (cam != camera || !connecting) {
			return;
		}
		switch (resultCode) {
		case Camera.CONNECTION_STATE_TIMEOUT:
		case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
		case Camera.CONNECTION_STATE_CONNECT_FAILED:
		case Camera.CONNECTION_STATE_DISCONNECTED:
			if (wifiSet) {
				// Not on the new network yet: looked for again in 2 s, until the checking timeout.
				handler.postDelayed(new WifiPollRunnable(this, new Thread(new ConnectTask(this))), 2000L);
			} else {
				// Before the network is set, the first failure ends the setting: a timeout gives
				// -4, and an unknown device, failed connect or disconnect gives -5.
				fail(resultCode == Camera.CONNECTION_STATE_TIMEOUT ? -4 : -5);
			}
			break;
		}
	}

	@Override
	public void receiveChannelInfo(Camera cam, int avChannel, int resultCode) {
		if (cam != camera || !connecting) {
			return;
		}
		switch (resultCode) {
		case Camera.CONNECTION_STATE_CONNECTED:
			if (wifiSet) {
				succeed();
			} else {
				// The first request goes out at once, then every 3000 ms, until a list response
				// cancels the timer.
				listWifiApTimer.schedule(new WifiApListTimerTask(this), 0L, LIST_RETRY_MS);
			}
			break;
		case Camera.CONNECTION_STATE_WRONG_PASSWORD:
			fail(-3);
			break;
		case Camera.CONNECTION_STATE_TIMEOUT:
		case Camera.CONNECTION_STATE_CONNECT_FAILED:
			fail(-7);
			break;
		}
	}

	/**
	 * The Wi-Fi list (count, then per network 32 bytes SSID, mode, enctype, signal, status) is
	 * answered with the set request for the chosen one; the set answer means the camera moves.
	 */
	@Override
	public void receiveIOCtrlData(Camera cam, int avChannel, int avIOCtrlMsgType, byte[] data) {
		if (cam != camera || !connecting) {
			return;
		}
		if (avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_RESP && !wifiSet) {
			// Cancelled on the first list, so no more requests go out. A cancelled Timer cannot be
			// scheduled again until the next start.
			listWifiApTimer.cancel();
			int count = Packet.byteArrayToInt_Little(data, 0);
			// Entries are 36 bytes each after the 4-byte little-endian count, and the loop also
			// stops before an entry would run past the data. Example: count 3 in 76 bytes reads
			// the entries at 4 and 40 only, since the third would end at 112.
			for (int i = 0; i < count && 4 + 36 * i + 36 <= data.length; i++) {
				int at = 4 + 36 * i;
				int end = at;
				// The SSID ends at the first NUL, or after 32 bytes when there is none.
				while (end < at + 32 && data[end] != 0) {
					end++;
				}
				// An exact, case-sensitive match on the UTF-8 text. The first matching entry wins,
				// and its bytes at offsets 32 and 33 are passed on.
				if (ssid.equals(new String(data, at, end - at, StandardCharsets.UTF_8))) {
					camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_REQ,
							AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(ssid, wifiPassword, data[at + 32], data[at + 33]));
					return;
				}
			}
			// Also reached when count is zero or negative.
			fail(-9);
		} else if (avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_RESP && !wifiSet) {
			// Set before onWifiSet, so session failures that follow the disconnect take the 2 s
			// retry branch instead of failing.
			wifiSet = true;
			onWifiSet();
		}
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
}
