/*
 * Shows a splash layout with the app version, then after a delay posts a SplashStartTask for this
 * activity. On the first creation in a process, it ends the process id stored in private
 * preferences and stores its own. That first creation also waits longer before moving on.
 */
package com.tutk.P2PCam264;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.tutk.P2PCamLive.Pixord.R;

public class SplashScreenActivity extends SherlockActivity{

	/**
	 * Static, so it stays false for later creations of this screen in the same process.
	 */
	private static boolean firstLaunch = true;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);

        // Stays empty if the package lookup fails, so the label then shows no text.
        String versionName = "";
        try {
        	versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
		TextView tvVersion = (TextView)findViewById(R.id.tvVersion);
		tvVersion.setText(versionName);
		        
        
		if (firstLaunch){    //kill old process
			SharedPreferences prefs = this.getSharedPreferences("ProcessList", Context.MODE_PRIVATE);
			
			if(prefs != null){
				// 0 is returned when no id has been stored yet.
				int oldPid = prefs.getInt("pid", 0);
				
				Process.killProcess(oldPid);
				int newPid = Process.myPid();
				
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("pid",newPid);
				editor.commit();
			}
		}
		        
        Handler h = new Handler();
        // The delay is 2000 ms on the first launch in this process and 500 ms afterwards.
        h.postDelayed(new SplashStartTask(SplashScreenActivity.this), firstLaunch ? 2000 : 500);

        // Cleared after the delay is chosen, so this launch still gets the long wait.
        firstLaunch = false;
    }
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
