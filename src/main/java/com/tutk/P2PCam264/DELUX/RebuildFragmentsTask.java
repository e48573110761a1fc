/*
 * Runnable that clears MultiViewActivity's rebuild flag, removes its view and list fragments, and
 * rebuilds the layout through onConfigurationChanged(null).
 */
package com.tutk.P2PCam264.DELUX;

class RebuildFragmentsTask implements Runnable{
   final MultiViewActivity activity;
   RebuildFragmentsTask(MultiViewActivity ma){
      activity = ma;
   }
   @Override
   public void run() {
      MultiViewActivity.mNeedToRebuild = false;
      activity.getFragmentManager().beginTransaction().remove(activity.viewFragment).remove(activity.listFragment).commitAllowingStateLoss();  
      // Runs the removal at once, so the fragments are gone before onConfigurationChanged is
      // called.
      activity.getFragmentManager().executePendingTransactions(); 
      activity.onConfigurationChanged(null);
   }
}
