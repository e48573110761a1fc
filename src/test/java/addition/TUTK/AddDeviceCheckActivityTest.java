/*
 * Runs AddDeviceCheckActivity, the screen that connects to the camera the form described, against
 * P2PDevice entries keyed by UID. The check works on background threads and posts back to the main
 * thread, so waitFor alternates real sleeps with advancing the main looper until a condition
 * holds. check builds the screen with the same extras the form sends and returns the controller,
 * so a test can pause and resume it; dialogText reads the custom dialog's message. The helpers are
 * static because ForciblePwdChangingActivityTest reuses them.
 */
package addition.TUTK;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddDeviceCheckActivityTest {

	static final String UID = "CHECKCAM000000000001";

	@Before
	public void setUp() {
		// P2PDevice.get returns one shared entry per UID, so without this reset a password or
		// offline flag set by one test would leak into the next.
		P2PDevice.reset();
	}

	/**
	 * At most 200 rounds of a 20 ms real sleep plus 50 ms of main-looper time, about 4 s of wall
	 * clock and 10 s of looper time; the condition is checked once more at the end, so a timeout
	 * fails the test instead of returning quietly.
	 */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.call());
	}

	static ActivityController<AddDeviceCheckActivity> check(String password, boolean wired, String ssid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDeviceCheckActivity.class)
				.putExtra("name", "Porch").putExtra("uid", UID).putExtra("pwd", password)
				.putExtra("ssid", ssid).putExtra("wifi_pwd", "wifisecret").putExtra("is_wired", wired);
		// setup() runs create, start and resume; the controller is returned, not the activity, so
		// callers can pause and resume it.
		return Robolectric.buildActivity(AddDeviceCheckActivity.class, intent).setup();
	}

	static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Null when no dialog exists or it has been dismissed, so a caller comparing with equals
		// never matches a hidden dialog's old text.
		return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_dialog)).getText().toString();
	}

	/** A wired camera whose password is strong passes the check, which finishes with 79. */
	@Test
	public void strongPasswordFinishesWith79() throws Exception {
		// The entry's password matches what the form sends, so the check passes and finishes with
		// result code 79.
		P2PDevice.get(UID).password = "abcd1234";
		AddDeviceCheckActivity activity = check("abcd1234", true, "").get();
		waitFor(activity::isFinishing);
		assertEquals(79, shadowOf(activity).getResultCode());
	}

	/** A wrong password is reported with tips_pws_not_correct. */
	@Test
	public void wrongPasswordIsShown() throws Exception {
		// The entry is left as reset, which accepts "admin" as CameraTest's connect shows, so
		// "wrong1234" is refused.
		AddDeviceCheckActivity activity = check("wrong1234", true, "").get();
		waitFor(() -> activity.getString(R.string.tips_pws_not_correct).equals(dialogText()));
	}

	/**
	 * The Wi-Fi path asks the camera for its networks and sends it the chosen one with its password,
	 * also when the screen is left while the phone is not yet on Wi-Fi and comes back once it is.
	 */
	@Test
	public void wifiPathSendsTheChosenNetwork() throws Exception {
		// Paused straight after setup, while the phone has no Wi-Fi network, as if the user had
		// left the screen.
		ActivityController<AddDeviceCheckActivity> controller = check("admin", false, "OfficeAP").pause();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The phone reports a connected Wi-Fi network only after the pause; the resume then lets
		// the check go on.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		P2PDevice camera = P2PDevice.get(UID);
		controller.resume();
		// The stand-in sets the SSID just before the password.
		waitFor(() -> "OfficeAP".equals(camera.wifiSsid) && "wifisecret".equals(camera.wifiPassword));
		// Besides the SSID and password, the camera recorded at least one IO type 832 request.
		assertFalse(camera.received(832).isEmpty());
		controller.pause();
	}

	/** An offline camera times out; the retry dialog comes three times, then the exit dialog closes the screen. */
	@Test
	public void offlineCameraRetriesThreeTimesThenGivesUp() throws Exception {
		P2PDevice.get(UID).offline = true;
		AddDeviceCheckActivity activity = check("abcd1234", true, "").get();
		String retry = activity.getString(R.string.txt_connect_timeout_tryagain);
		// timeoutTask is private, so reflection reads the task scheduled for the current attempt.
		Field timeout = AddDeviceCheckActivity.class.getDeclaredField("timeoutTask");
		timeout.setAccessible(true);
		// The first retry dialog comes from the initial attempt; each OK starts a new attempt
		// whose timeout is fired here, so after three OK clicks the fourth failure shows the exit
		// dialog.
		for (int round = 0; round < 3; round++) {
			waitFor(() -> retry.equals(dialogText()));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			// The 10 s connection timeout, run now instead of waiting for it.
			TimerTask task = (TimerTask) timeout.get(activity);
			// Cancelled before the direct run so that the timer does not fire it a second time
			// later.
			task.cancel();
			task.run();
		}
		waitFor(() -> activity.getString(R.string.txt_connect_timeout_exit).equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(activity.isFinishing());
	}

	/** The re-check's disconnect, coming just as the first attempt's channel is listed, stops that channel. */
	@Test
	public void disconnectAsAChannelIsListedStopsIt() throws Exception {
		MyCamera camera = new MyCamera("Porch", UID, "admin", "admin");
		Field channels = Camera.class.getDeclaredField("mAVChannels");
		channels.setAccessible(true);
		// The channel list is replaced so that adding a channel calls disconnect at once on the
		// same thread, in the middle of start.
		channels.set(camera, new CopyOnWriteArrayList<Object>() {
			@Override
			public boolean add(Object channel) {
				super.add(channel);
				camera.disconnect();
				return true;
			}
		});
		camera.start(0, "admin", "admin");
		// Empty after start returns: the disconnect removed the channel that had just been added.
		assertTrue(((List<?>) channels.get(camera)).isEmpty());
	}
}
