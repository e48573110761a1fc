package addition.TUTK;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static addition.TUTK.AddDeviceCheckActivityTest.UID;
import static addition.TUTK.AddDeviceCheckActivityTest.check;
import static addition.TUTK.AddDeviceCheckActivityTest.dialogText;
import static addition.TUTK.AddDeviceCheckActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForciblePwdChangingActivityTest {

	@Before
	public void setUp() {
		P2PDevice.reset();
	}

	private static void submit(ForciblePwdChangingActivity activity, String password, String confirmation) {
		EditText newPassword = (EditText) activity.findViewById(R.id.edtNewPwd);
		newPassword.setText(password);
		((EditText) activity.findViewById(R.id.edtConfirmPwd)).setText(confirmation);
		shadowOf(activity).setCurrentFocus(newPassword);
		activity.findViewById(R.id.bar_right_imgBtn).performClick();
	}

	/**
	 * J9: the stand-in's weak "admin" leads to the forced change; "abc" and a mismatch are refused,
	 * "abcd1234" twice is set on the camera and comes back as "new", which the check returns as 81.
	 */
	@Test
	public void weakPasswordMustBeChanged() throws Exception {
		AddDeviceCheckActivity checking = check("admin", true, "").get();
		waitFor(() -> shadowOf(checking).peekNextStartedActivity() != null);
		Intent change = shadowOf(checking).getNextStartedActivity();
		assertEquals(ForciblePwdChangingActivity.class.getName(), change.getComponent().getClassName());
		ForciblePwdChangingActivity activity = Robolectric.buildActivity(ForciblePwdChangingActivity.class, change).setup().get();

		submit(activity, "abc", "abc");
		assertEquals(activity.getString(R.string.tips_make_sure_rules), dialogText());
		submit(activity, "abcd1234", "abcd4321");
		assertEquals(activity.getString(R.string.tips_new_passwords_do_not_match), dialogText());
		submit(activity, "abcd1234", "abcd1234");
		waitFor(activity::isFinishing);
		assertEquals("abcd1234", P2PDevice.get(UID).password);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("abcd1234", shadowOf(activity).getResultIntent().getStringExtra("new"));

		shadowOf(checking).receiveResult(change, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		assertEquals(81, shadowOf(checking).getResultCode());
	}
}
