/*
 * Timer task that starts the LiveviewFragment at the given index of the adapter's fragment list;
 * it runs on the Timer's thread, not the UI thread.
 */
package com.tutk.P2PCam264.DELUX;

import java.util.TimerTask;

class StartFragmentTimerTask extends TimerTask{
   final livaviewFragmentAdapter adapter;
   final int index;
   StartFragmentTimerTask(livaviewFragmentAdapter adapter, int index){
      this.adapter = adapter;
      this.index = index;
   }
   @Override
   public void run(){
      ((LiveviewFragment) adapter.fragments.get(index)).start();
   }
}
