/*
 * Runnable that stops the show of the camera at LiveviewFragment.selectedIndex and detaches its
 * monitor. It does the same for every other slot with the same device UID and channel, and starts
 * all remaining non-null cameras. Any stop call that returns true sets
 * MultiViewActivity.mStartShowWithoutIOCtrl.
 */
package com.tutk.P2PCam264.DELUX;

import com.tutk.P2PCam264.MyCamera;

class StopOtherCamerasTask implements Runnable{
   final LiveviewFragment fragment;
   StopOtherCamerasTask(LiveviewFragment lf){
         fragment = lf;
   }
   @Override
   public void run(){
      int position = fragment.selectedIndex;
      String uuid = fragment.devices[position].UID;
      int channel = fragment.channels[position];
      // count advances past null slots too, keeping each camera aligned with its device, channel
      // and monitor.
      int count = 0;
      for(MyCamera camera:fragment.cameras){
         if(camera != null){
            // Example: with selectedIndex 1, if slots 0 and 1 share a UID and channel 0, slot 0 is
            // stopped too, while slot 2 on channel 1 is started.
            if(count != position){
               if(uuid.equals(fragment.devices[count].UID) && channel == fragment.channels[count]){
                  boolean isStarted = camera.stopShowWithoutIOCtrl(fragment.channels[count]);
                  fragment.monitors[count].deattachCamera();
                  if(!MultiViewActivity.mStartShowWithoutIOCtrl && isStarted){
                     MultiViewActivity.mStartShowWithoutIOCtrl = true;
                  }
               }else{
                  fragment.startCameraShow(camera, fragment.monitors[count], fragment.devices[count], fragment.channels[count], true);
               }
            }else{
               boolean isStarted = camera.stopShowWithoutIOCtrl(fragment.channels[count]);
               fragment.monitors[count].deattachCamera();
               if(!MultiViewActivity.mStartShowWithoutIOCtrl && isStarted){
                  MultiViewActivity.mStartShowWithoutIOCtrl = true;
               }
            }
         }
         count++;
      }
   }
}
