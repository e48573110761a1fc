package com.tutk.P2PCam264.DELUX;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.P2PCamLive.Pixord.R;

/**
 * Returns the tapped access point to the caller as "SSID" and "enc", then closes.
 */
class ApItemClickListener implements AdapterView.OnItemClickListener {
   final SelectAPActivity activity;
   ApItemClickListener(SelectAPActivity apActivity){
      activity = apActivity;
   }
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      activity.selectedSsid = activity.wifiAdmin.getWifiList().get(position).SSID;
      
      String capabilities = activity.wifiAdmin.getWifiList().get(position).capabilities;
      
      // Encryption type returned to the caller: 1 when open, 6 for WPA2, otherwise 4
      int enc;
      // Example: "" or "[ESS]" gives 1, "[WPA2-PSK-CCMP][ESS]" gives 6, and "[WEP][ESS]" gives 4. A mixed
      // "[WPA-PSK][WPA2-PSK]" gives 6, because WPA2 is checked first.
      if(capabilities.length() == 0 || capabilities.equals("[ESS]")){
         enc = 1;
      }else{
         if(capabilities.contains("WPA2")){
            enc = 6;
         }else{
            enc = 4;
        }
      }
      
      Intent data = new Intent();
      data.putExtra("SSID", activity.selectedSsid);
      data.putExtra("enc", enc);
      activity.setResult(Activity.RESULT_OK, data);
      activity.finish();
      activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
   }
}
