/*
 * A Robolectric walk through the add-camera screens: main screen, scanner, manual form and check,
 * then back again. Robolectric does not pass results between activities by itself, so each
 * activity's result is fed to the one that started it, innermost first. Only then are the saved
 * row and the main screen's first slot checked.
 */
package addition.TUTK;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCam264.DELUX.InitCamActivity;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import general.DatabaseManager;

import static addition.TUTK.AddDeviceCheckActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddCameraFlowTest {

	static final String UID = "GARDENCAM00000000001";

	@Before
	public void setUp() {
		// The static camera lists and device state outlive a single test, so each test starts from
		// empty.
		P2PDevice.reset();
		InitCamActivity.CameraList.clear();
		InitCamActivity.DeviceList.clear();
		// Gives every media source a 100 ms duration and no preparation delay, so sounds played by
		// the screens do not fail.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** Main screen, add, the form by hand, the check; the new camera is saved and shown on the main screen. */
	@Test
	public void addedCameraIsSavedAndShown() throws Exception {
		// The device's password matches the security code typed below, so the check can log in.
		P2PDevice.get(UID).password = "garden2024";
		ActivityController<MultiViewActivity> main = Robolectric.buildActivity(MultiViewActivity.class).setup();
		main.get().findViewById(R.id.rightButton).performClick();
		Intent toScanner = shadowOf(main.get()).getNextStartedActivity();
		qr_codeActivity scanner = Robolectric.buildActivity(qr_codeActivity.class, toScanner).setup().get();
		// Skips scanning and opens the manual form.
		scanner.findViewById(R.id.tvNext).performClick();
		Intent toForm = shadowOf(scanner).getNextStartedActivity();
		AddDeviceActivity form = Robolectric.buildActivity(AddDeviceActivity.class, toForm).setup().get();
		((EditText) form.findViewById(R.id.edtUID)).setText(UID);
		((EditText) form.findViewById(R.id.edtSecurityCode)).setText("garden2024");
		((EditText) form.findViewById(R.id.edtNickName)).setText("Garden");
		form.findViewById(R.id.btnOK).performClick();
		Intent toCheck = shadowOf(form).getNextStartedActivity();
		AddDeviceCheckActivity checking = Robolectric.buildActivity(AddDeviceCheckActivity.class, toCheck).setup().get();
		// Polls until the check activity finishes with its result.
		waitFor(checking::isFinishing);

		shadowOf(form).receiveResult(toCheck, shadowOf(checking).getResultCode(), shadowOf(checking).getResultIntent());
		assertTrue(form.isFinishing());
		shadowOf(scanner).receiveResult(toForm, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
		assertTrue(scanner.isFinishing());
		shadowOf(main.get()).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		// Pausing and resuming lets the main screen reload its list; idle then runs the
		// main-thread tasks this posts.
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(UID, InitCamActivity.DeviceList.get(0).UID);
		TextView name = (TextView) main.get().findViewById(R.id.slot1).findViewById(R.id.txtName);
		// startsWith is used because the slot may show more text after the nickname.
		assertTrue(name.getText().toString().startsWith("Garden"));
		Cursor saved = new DatabaseManager(main.get()).getAllDevices();
		assertTrue(saved.moveToNext());
		// Indexes follow the getAllDevices column order: 2 is dev_uid and 4 is view_pwd.
		assertEquals(UID, saved.getString(2));
		assertEquals("garden2024", saved.getString(4));
		saved.close();
	}
}
