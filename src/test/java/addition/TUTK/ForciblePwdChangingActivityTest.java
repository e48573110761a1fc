/*
 * Covers ForciblePwdChangingActivity, which AddDeviceCheckActivity starts when the camera accepts
 * the weak password "admin". Each test first runs the check with the helpers of
 * AddDeviceCheckActivityTest, takes the intent it started and builds the change screen from it;
 * submit then fills both password fields and taps the title bar's right button. A successful
 * change is returned to the check, which turns it into its own result code. The change screen
 * sends over the session held in AddDeviceCheckActivity.mTempCamera.
 */
package addition.TUTK;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimerTask;

import static addition.TUTK.AddDeviceCheckActivityTest.UID;
import static addition.TUTK.AddDeviceCheckActivityTest.check;
import static addition.TUTK.AddDeviceCheckActivityTest.dialogText;
import static addition.TUTK.AddDeviceCheckActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForciblePwdChangingActivityTest {

	@Before
	public void setUp() {
		// Resets the shared per-UID entries, whose password these tests rewrite.
		P2PDevice.reset();
	}

	private static void submit(ForciblePwdChangingActivity activity, String password, String confirmation) {
		EditText newPassword = (EditText) activity.findViewById(R.id.edtNewPwd);
		newPassword.setText(password);
		((EditText) activity.findViewById(R.id.edtConfirmPwd)).setText(confirmation);
		// The new-password field gets focus, as it would after typing, before the submit button is
		// tapped.
		shadowOf(activity).setCurrentFocus(newPassword);
		activity.findViewById(R.id.bar_right_imgBtn).performClick();
	}

	/**
	 * The stand-in's weak "admin" leads to the forced change; "abc" and a mismatch are refused,
	 * "abcd1234" twice is set on the camera and comes back as "new", which the check returns as 81.
	 */
	@Test
	public void weakPasswordMustBeChanged() throws Exception {
		AddDeviceCheckActivity checking = check("admin", true, "").get();
		// peek leaves the intent queued, so the next line can still take it.
		waitFor(() -> shadowOf(checking).peekNextStartedActivity() != null);
		Intent change = shadowOf(checking).getNextStartedActivity();
		assertEquals(ForciblePwdChangingActivity.class.getName(), change.getComponent().getClassName());
		ForciblePwdChangingActivity activity = Robolectric.buildActivity(ForciblePwdChangingActivity.class, change).setup().get();

		// Three characters break the password rules; the next pair has the right length but
		// differs in its last four characters.
		submit(activity, "abc", "abc");
		assertEquals(activity.getString(R.string.tips_make_sure_rules), dialogText());
		submit(activity, "abcd1234", "abcd4321");
		assertEquals(activity.getString(R.string.tips_new_passwords_do_not_match), dialogText());
		submit(activity, "abcd1234", "abcd1234");
		waitFor(activity::isFinishing);
		// The change reached the camera entry and replaced "admin".
		assertEquals("abcd1234", P2PDevice.get(UID).password);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("abcd1234", shadowOf(activity).getResultIntent().getStringExtra("new"));

		shadowOf(checking).receiveResult(change, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		// Handing the "new" result back sets the check's own result code to 81.
		assertEquals(81, shadowOf(checking).getResultCode());
	}

	/**
	 * A camera that refuses the change (its password is no longer the old one) gives no success,
	 * and the wait keeps its timeout across a pause; with no session left, the session failure shows.
	 */
	@Test
	public void refusedChangeOrNoSessionIsNoSuccess() throws Exception {
		AddDeviceCheckActivity checking = check("admin", true, "").get();
		waitFor(() -> shadowOf(checking).peekNextStartedActivity() != null);
		Intent change = shadowOf(checking).getNextStartedActivity();
		ActivityController<ForciblePwdChangingActivity> controller = Robolectric.buildActivity(ForciblePwdChangingActivity.class, change).setup();
		// The entry no longer holds "admin", the old password the change sends, so the camera
		// refuses the change.
		P2PDevice.get(UID).password = "other123";
		submit(controller.get(), "abcd1234", "abcd1234");
		// IO type 818 arriving at the camera shows the request was sent before the screen's
		// reaction is checked.
		waitFor(() -> !P2PDevice.get(UID).received(818).isEmpty());
		Thread.sleep(200);
		// 200 ms of real time and 2 s of looper time let the refusal reach the screen, which must
		// not finish on it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(controller.get().isFinishing());
		controller.pause().resume();
		Field timeout = ForciblePwdChangingActivity.class.getDeclaredField("timeoutTask");
		timeout.setAccessible(true);
		// TimerTask.cancel returns true only if it stops a scheduled run, so this shows the
		// timeout survived the pause and resume without firing or being dropped.
		assertTrue("the timeout is pending", ((TimerTask) timeout.get(controller.get())).cancel());

		// With the shared session cleared, a fresh change screen built from the same intent has
		// nothing to send the change over.
		AddDeviceCheckActivity.mTempCamera = null;
		ForciblePwdChangingActivity noSession = Robolectric.buildActivity(ForciblePwdChangingActivity.class, change).setup().get();
		submit(noSession, "abcd1234", "abcd1234");
		assertEquals(noSession.getString(R.string.tips_failed_create_session), dialogText());
	}
}
