/*
 * Shows the service_dialog layout and hands the open button to OpenMultiViewClickListener, which
 * does the work.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Activity;
import android.os.Bundle;

import com.tutk.P2PCamLive.Pixord.R;

/** A small dialog-styled screen saying the app runs, with a button that opens the main screen. */
public class ServiceDialog extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_dialog);
		findViewById(R.id.btnOpen).setOnClickListener(new OpenMultiViewClickListener(this));
	}
}
