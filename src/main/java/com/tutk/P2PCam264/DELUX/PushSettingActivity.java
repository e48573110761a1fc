/*
 * Shows one switch for the notification setting, stored as the boolean "settings" in the private
 * "Push Setting" preferences, with false as the default. On Back, a changed value is committed and
 * returned with RESULT_OK and a "settings" extra; an unchanged value returns RESULT_CANCELED.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

public class PushSettingActivity extends Activity {
	
	private SharedPreferences preferences;
	private Switch pushSwitch;
	/**
	 * The stored value read at start, compared on Back to tell whether the user changed the
	 * switch.
	 */
	private boolean initialSetting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		 getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		 getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
		 }
		 
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.titlebar);	 

		// Looked up before setContentView, so it finds the title text inside the action bar's
		// custom view.
		TextView textView=(TextView)findViewById(R.id.bar_text);
		textView.setText(getText(R.string.txt_Noti_settings));
		setContentView(R.layout.push_setting);
		
		pushSwitch=(Switch)findViewById(R.id.swPush);
		preferences=getSharedPreferences("Push Setting", Context.MODE_PRIVATE);
		initialSetting = preferences.getBoolean("settings", false);
		pushSwitch.setChecked(initialSetting);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event){
		
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if(initialSetting!=pushSwitch.isChecked()){
			   // commit writes synchronously, so the new value is stored before the result is set
			   // and the screen closes.
			   preferences.edit().putBoolean("settings", pushSwitch.isChecked()).commit();
			   
			   Intent i=new Intent();
			   i.putExtra("settings", pushSwitch.isChecked());
			   setResult(RESULT_OK, i);
			   finish();
			   overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			else
			{
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
           
			break;	
			
		}
		
		// Every key, Back included, still goes on to the default handling after the code above.
		return super.onKeyDown(keyCode, event);
	}
	
	
	
}
