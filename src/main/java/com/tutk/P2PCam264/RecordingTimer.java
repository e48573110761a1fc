/*
 * Owns one java.util.Timer; stop cancels it together with any scheduled tasks.
 */
package com.tutk.P2PCam264;

import java.util.Timer;

/** The timer that runs beside a recording; stop() ends it. */
class RecordingTimer {

	private final Timer timer = new Timer();

	void stop() {
		timer.cancel();
	}
}
