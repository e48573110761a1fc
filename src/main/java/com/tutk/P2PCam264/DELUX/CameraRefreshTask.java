/*
 * Runnable that restarts the show of each non-null camera in a LiveviewFragment; the index also
 * advances past null slots, so cameras[i] stays paired with monitors[i], devices[i] and
 * channels[i].
 */
package com.tutk.P2PCam264.DELUX;

import com.tutk.P2PCam264.MyCamera;

class CameraRefreshTask implements Runnable{
   final LiveviewFragment fragment;
   CameraRefreshTask(LiveviewFragment lf){
      fragment = lf;
   }
   @Override
   public void run(){
      int i = 0;
      for(MyCamera camera:fragment.cameras){
         if(camera != null){
            fragment.startCameraShow(camera, fragment.monitors[i], fragment.devices[i], fragment.channels[i], true);
         }
         i++;
      }
   }
}
