/*
 * Shows the about layout and puts the package's versionName after the version label.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

/** The app's name, version and copyright. */
public class AboutActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		// Empty default: if the package lookup fails, the label appears with nothing after it.
		String versionName = "";
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		((TextView) findViewById(R.id.txtVersion)).setText(getText(R.string.txt_version) + " " + versionName);
	}
}
