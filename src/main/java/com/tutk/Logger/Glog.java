/*
 * Static wrappers that pass each tag and message straight to android.util.Log at the matching
 * level, with no filtering.
 */
package com.tutk.Logger;

import android.util.Log;

/** The app's logger: a tag and a message, at debug, info or error level; a null message is logged as "null". */
public class Glog {

	public static void D(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void I(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void E(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
