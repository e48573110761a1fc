/*
 * Wi-Fi access point picker. It starts a scan through WifiAdmin and lists the results with
 * SelectAPActivity$SSIDAdapter. On a tap, ApItemClickListener returns the chosen SSID and an
 * encryption code as RESULT_OK. The caller passes the current SSID as the "ssid" extra so that row
 * is marked as selected. Back closes without setting a result, which the caller receives as a
 * cancel.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appteam.WifiAdmin;

import com.tutk.P2PCamLive.Pixord.R;

public class SelectAPActivity extends Activity 
{
	private ListView apList;
		
	private SelectAPActivity$SSIDAdapter ssidAdapter;

	String selectedSsid;
	
	WifiAdmin wifiAdmin;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		
		// setStatusBarColor exists only from Lollipop on, so it is guarded by the SDK check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
		    getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
		}

		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);
		// Looked up before setContentView because these views belong to the action bar custom view
		// set just above.
		TextView bar_text = (TextView)findViewById(R.id.bar_text);
		bar_text.setText("Wi-Fi");
		RelativeLayout bar_dm = (RelativeLayout)findViewById(R.id.title_bar_layout);
		bar_dm.setBackgroundColor(Color.WHITE);
		bar_text.setTextColor(Color.BLACK);
		
		setContentView(R.layout.wifi_activity);
		
		apList = (ListView) findViewById(R.id.lstNickname);
		
		Intent data = getIntent();
		// Read by the adapter to mark the selected row, and replaced by ApItemClickListener on a
		// tap.
		selectedSsid = data.getStringExtra("ssid");
		
		wifiAdmin = new WifiAdmin(this);
		// The adapter reads wifiAdmin's list on demand, so the scan is started before the adapter
		// is attached.
		wifiAdmin.startScan();
		
		ssidAdapter = new SelectAPActivity$SSIDAdapter(this, this);
		apList.setAdapter(ssidAdapter);	
		apList.setOnItemClickListener(new ApItemClickListener(this));
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = false;
		
		switch (keyCode) 
		{
		// Back finishes with the push-right animation instead of the default transition.
		case KeyEvent.KEYCODE_BACK:
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		default :
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		
		return ret;
	}
}
