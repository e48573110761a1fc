/*
 * Tests PushSettingActivity's push switch across two launches. The first launch toggles the switch
 * and presses Back, which must return RESULT_OK with the new value and store it under "settings"
 * in the "Push Setting" preferences. The second launch reads that stored value, so the switch
 * starts checked. Pressing Back without a change must then return RESULT_CANCELED.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Switch;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushSettingActivityTest {

	/** Toggled then Back saves the new value and returns it; untoggled Back returns cancelled. */
	@Test
	public void toggleThenBackSavesAndReturnsIt() {
		PushSettingActivity first = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		assertEquals(first.getString(R.string.txt_Noti_settings), ((TextView) first.findViewById(R.id.bar_text)).getText().toString());
		first.findViewById(R.id.swPush).performClick();
		// Only an ACTION_DOWN is dispatched, and that alone must finish the screen with its
		// result.
		first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(first.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(first).getResultCode());
		assertTrue(shadowOf(first).getResultIntent().getBooleanExtra("settings", false));
		assertTrue(first.getSharedPreferences("Push Setting", 0).getBoolean("settings", false));

		PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		assertTrue(((Switch) again.findViewById(R.id.swPush)).isChecked());
		again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
	}
}
