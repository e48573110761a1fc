/*
 * Launches the splash screen twice in one test. The first run checks the version text, the pid
 * stored in the ProcessList preferences, and the timed hand-off to MultiViewActivity. The second,
 * made once that state exists, hands off sooner.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

	/** The version is shown, the pid stored, and the main screen opens 2 s later, 0.5 s on later launches. */
	@Test
	public void splashShowsVersionStoresPidAndHandsOn() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		assertEquals("1.0.0", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
		// A missing pid reads as the default 0 and fails the check.
		assertEquals(Process.myPid(), splash.getSharedPreferences("ProcessList", Context.MODE_PRIVATE).getInt("pid", 0));

		// 1900 ms with nothing started, then 100 ms more, pin the hand-off between 1.9 s and 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MultiViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		SplashScreenActivity again = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The second launch gets only 500 ms of looper time, so it must not wait the full 2 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(MultiViewActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
