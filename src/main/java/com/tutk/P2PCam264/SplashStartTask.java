/*
 * Moves from the splash screen to MultiViewActivity when run.
 */
package com.tutk.P2PCam264;

import android.content.Intent;

import com.tutk.P2PCam264.DELUX.MultiViewActivity;

/**
 * Runs when the splash delay ends: opens the main screen and ends the splash.
 */
class SplashStartTask implements Runnable{
   final SplashScreenActivity activity;
   SplashStartTask(SplashScreenActivity sa){
      activity = sa;
   }
   @Override
   public void run(){
      Intent intent = new Intent(activity, MultiViewActivity.class);
      activity.startActivity(intent);
      // Finishing after starting the next screen takes the splash off the back stack, so Back does
      // not return to it.
      activity.finish();
   }
}
