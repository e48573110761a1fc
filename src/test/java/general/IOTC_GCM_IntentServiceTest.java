package general;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.tutk.P2PCam264.DELUX.InitCamActivity;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCam264.LiveViewActivity;
import com.tutk.P2PCam264.MyCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A push message for a camera UID, looked up in the user's cloud devices. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IOTC_GCM_IntentServiceTest {

	static final String EMAIL = "ann@example.com";
	static final String UID = "ABCDEFGHIJ0123456789";
	static final String OTHER = "ZYXWVUTSRQ9876543210";
	Context context = RuntimeEnvironment.getApplication();
	VSaaSCloudServer cloud;
	TPNSServer tpns;

	@Before
	public void seedCloud() throws Exception {
		cloud = VSaaSCloudServer.start();
		VSaaS_JSON_API.url = "http://127.0.0.1";
		VSaaS_JSON_API.PORT = ":" + cloud.getPort();
		tpns = TPNSServer.start();
		ThreadTPNS.TPNS_URL = tpns.getUrl();
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "phone1");
		VSaaS_JSON_API.UserAPI_Signup(EMAIL, "pw");
		new VSaaS_JSON_API().UserAPI_ActiveACC(EMAIL, cloud.mailedCode(EMAIL));
		VSaaS_JSON_API.DevicecAPI_Add(VSaaS_JSON_API.JWT_Auth(EMAIL, "pw"), UID, "admin", "admin", "Door", "0");
		login("pw");
		pushSetting(true);
		// The lookup's cloud calls run at once on this thread; its result is posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServers() {
		cloud.stop();
		tpns.stop();
		for (MyCamera camera : InitCamActivity.CameraList)
			camera.disconnect();
		InitCamActivity.CameraList.clear();
		InitCamActivity.DeviceList.clear();
	}

	void login(String password) {
		context.getSharedPreferences("Login Email", 0).edit().putString("loginEmail", EMAIL).putString("loginPwd", password).commit();
	}

	void pushSetting(boolean on) {
		context.getSharedPreferences("Push Setting", 0).edit().putBoolean("settings", on).commit();
	}

	IOTC_GCM_IntentService push(String uid) {
		Intent intent = new Intent(context, IOTC_GCM_IntentService.class).putExtra("uid", uid).putExtra("pwd", "admin");
		IOTC_GCM_IntentService service = Robolectric.buildIntentService(IOTC_GCM_IntentService.class, intent).create().handleIntent().get();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	int notifications() {
		return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	/** A registered camera's push notifies the user unless push is turned off, and the main screen on show opens that camera. */
	@Test
	public void registeredUidNotifiesAndOpensCamera() {
		InitCamActivity.DeviceList.clear();
		InitCamActivity.CameraList.clear();
		new DatabaseManager(context).addDevice("Door", UID, "admin", "admin", 0);
		MultiViewActivity main = Robolectric.buildActivity(MultiViewActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		pushSetting(false);
		push(UID);
		assertEquals(0, notifications());
		pushSetting(true);
		push(UID);
		assertEquals(1, notifications());
		Intent live = shadowOf(main).getNextStartedActivity();
		assertEquals(LiveViewActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(UID, live.getStringExtra("dev_uid"));
	}

	/** A UID not in the user's cloud devices, or any UID when the stored password fails, is removed from push. */
	@Test
	public void unregisteredUidOrWrongPasswordUnregistersFromPush() throws Exception {
		tpns.register(context.getPackageName(), "phone1", OTHER);
		push(OTHER).tpnsThread.join(10000);
		assertFalse(tpns.isRegistered(context.getPackageName(), "phone1", OTHER));

		login("wrong");
		tpns.register(context.getPackageName(), "phone1", UID);
		push(UID).tpnsThread.join(10000);
		assertFalse(tpns.isRegistered(context.getPackageName(), "phone1", UID));
		assertEquals(0, notifications());
		assertEquals(2, tpns.getRemovals().size());
	}
}
