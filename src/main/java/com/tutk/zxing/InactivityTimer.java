/*
 * Finishes the given activity after 300 seconds with no call to onActivity. Each onActivity
 * cancels the pending task and schedules a new one on a single-thread executor. shutdown cancels
 * the task and stops the executor for good.
 */
package com.tutk.zxing;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Closes the scanner after five minutes without a scan, so an unattended screen does not keep the
 * camera running.
 */
public final class InactivityTimer {

	private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

	private final Activity activity;
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	private ScheduledFuture<?> inactivityFuture;

	public InactivityTimer(Activity activity) {
		this.activity = activity;
		onActivity();
	}

	/** Starts the five minutes again. */
	public void onActivity() {
		cancel();
		// After shutdown the executor would reject new tasks, so nothing is scheduled.
		if (!executor.isShutdown()) {
			inactivityFuture = executor.schedule(new Runnable() {
				@Override
				public void run() {
					// Runs on the executor's thread, not on the UI thread.
					activity.finish();
				}
			}, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void cancel() {
		if (inactivityFuture != null) {
			inactivityFuture.cancel(true);
			inactivityFuture = null;
		}
	}

	public void shutdown() {
		cancel();
		executor.shutdownNow();
	}
}
