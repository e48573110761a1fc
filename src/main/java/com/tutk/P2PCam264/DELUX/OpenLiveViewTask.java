/*
 * Runnable that opens LiveViewActivity for the device in InitCamActivity.DeviceList whose UID
 * equals MultiViewActivity.selectedUid. The device's identity, login and channel go into the
 * extras, and the activity is started for a result. If no device matches, nothing is started.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.os.Bundle;

import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.LiveViewActivity;

class OpenLiveViewTask implements Runnable{
   final MultiViewActivity activity;
   OpenLiveViewTask(MultiViewActivity ma){
      activity = ma;
   }
   @Override
   public void run(){
      for (DeviceInfo devInfo : InitCamActivity.DeviceList) 
      {   
         // Only the first device with a matching UID is used; the break below ends the search.
         if (devInfo.UID.equals(activity.selectedUid)) 
         {
            Bundle bundle = new Bundle();

            bundle.putString("dev_uid", devInfo.UID);
            bundle.putString("dev_uuid", devInfo.UUID);
            bundle.putString("dev_nickname", devInfo.NickName);
            bundle.putString("conn_status", devInfo.Status);
            bundle.putString("view_acc", devInfo.View_Account);
            bundle.putString("view_pwd", devInfo.View_Password);
            bundle.putInt("camera_channel", devInfo.ChannelIndex);
            
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(activity, LiveViewActivity.class);

            // Request code 1 lets MultiViewActivity recognise this result when LiveViewActivity
            // returns.
            activity.startActivityForResult(intent, 1);
            break;
         }             
      }
   }
}
