/*
 * Runnable that calls the static MultiViewFragment.startView when run.
 */
package com.tutk.P2PCam264.DELUX;

class StartViewTask implements Runnable{
   final MultiViewActivity activity;
   StartViewTask(MultiViewActivity ma){
      activity = ma;
   }
   @Override
   public void run(){
      MultiViewFragment.startView(); 
   }
}
