package com.tutk.P2PCam264.DELUX;

import java.util.TimerTask;

class StartFragmentTimerTask extends TimerTask{
   final livaviewFragmentAdapter adapter;
   final int index;
   StartFragmentTimerTask(livaviewFragmentAdapter lvFragment, int i){
      adapter = lvFragment;
      index = i;
   }
   /**
    * Runs on the Timer's thread, not the UI thread. index must be within adapter.fragments.
    */
   @Override
   public void run(){
      ((LiveviewFragment) adapter.fragments.get(index)).start();
   }
}
