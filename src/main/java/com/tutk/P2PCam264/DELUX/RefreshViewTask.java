/*
 * Runnable that calls MultiViewFragment.startView and then updateView, in that order.
 */
package com.tutk.P2PCam264.DELUX;

class RefreshViewTask implements Runnable{
   final MultiViewActivity activity;
   RefreshViewTask(MultiViewActivity ma){
      activity = ma;
   }
   @Override
   public void run(){
      MultiViewFragment.startView();
      MultiViewFragment.updateView();
   }
}
