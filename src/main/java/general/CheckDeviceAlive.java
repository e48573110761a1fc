/*
 * Runs one login check on a fresh MyCamera. startCheck hands the work to AliveCheckThread, and the
 * IOTC session and channel callbacks then decide the outcome. A session timeout earns one recheck
 * through AliveRecheckThread. Other failures go through fail, which unregisters, disconnects on a
 * separate thread and reports the code. Success is posted to the main thread and neither
 * unregisters nor disconnects, so quit must end it.
 */
package general;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.MyCamera;

/**
 * Checks a wired camera: connects it by UID and logs in as "admin" with the password given. The
 * listener gets getConnected (on the main thread) once the channel stands, or getCheckingErr: -3
 * for a wrong password, -4 when the camera did not answer twice, -5 when no session could be
 * made, -7 when the channel failed.
 */
public class CheckDeviceAlive implements IRegisterIOTCListener {

	final CheckDevListener listener;
	final String name;
	final String uid;
	final String password;
	MyCamera camera;
	private final Handler handler;
	/**
	 * Reset by every startCheck, so each check gets its own single retry.
	 */
	private boolean rechecked;

	public CheckDeviceAlive(Context context, CheckDevListener listener, String name, String uid, String password) {
		this.listener = listener;
		this.name = name;
		this.uid = uid;
		this.password = password;
		handler = new Handler(context.getMainLooper());
	}

	/** Starts a check with a camera of its own. */
	public void startCheck() {
		// A new camera for each check. Callbacks from an older camera fail the identity test in
		// the receive methods.
		camera = new MyCamera(name, uid, "admin", password);
		rechecked = false;
		new AliveCheckThread(this).start();
	}

	/** Connects cam afresh; its session and channel states decide the check. */
	void checkAlive(Camera cam) {
		cam.disconnect();
		new DeviceConnectTask(this).run();
	}

	/**
	 * Ends the check. With keepConnection the camera stays connected for whoever takes it over
	 * (the forced password change), else it is disconnected off the caller's thread.
	 */
	public void quit(boolean keepConnection) {
		if (camera == null) {
			return;
		}
		camera.unregisterIOTCListener(this);
		if (!keepConnection) {
			new CameraDisconnectThread(this, camera).start();
		}
	}

	/**
	 * The error reaches the listener on whichever thread delivered the callback. getConnected, by
	 * contrast, is posted to the main thread.
	 */
	private void fail(int code) {
		quit(false);
		listener.getCheckingErr(code);
	}

	@Override
	public void receiveSessionInfo(Camera cam, int resultCode) {
		if (cam != camera) {
			return;
		}
		switch (resultCode) {
		case Camera.CONNECTION_STATE_TIMEOUT:
			// One more try before the check counts as timed out.
			if (!rechecked) {
				rechecked = true;
				new AliveRecheckThread(this).start();
			} else {
				fail(-4);
			}
			break;
		// Session states not listed here, such as a successful connect, are ignored; the channel
		// callback reports success.
		case Camera.CONNECTION_STATE_UNKNOWN_DEVICE:
		case Camera.CONNECTION_STATE_CONNECT_FAILED:
			fail(-5);
			break;
		}
	}

	@Override
	public void receiveChannelInfo(Camera cam, int avChannel, int resultCode) {
		if (cam != camera) {
			return;
		}
		switch (resultCode) {
		case Camera.CONNECTION_STATE_CONNECTED:
			// Posted to the main looper, so the listener may touch views.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.getConnected(camera);
				}
			});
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

	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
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
