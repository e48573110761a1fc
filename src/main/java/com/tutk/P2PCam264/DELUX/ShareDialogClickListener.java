/*
 * Routes the Facebook and YouTube buttons of Multi_Share_custom_Dialog to its share handlers with
 * the dialog's filePath, then dismisses the dialog when enabled is set.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

class ShareDialogClickListener implements View.OnClickListener {
   final Multi_Share_custom_Dialog dialog;
   ShareDialogClickListener(Multi_Share_custom_Dialog shDialog){
      dialog = shDialog;
   }
   @Override
   public void onClick(View view) 
   {
      // Without a clickListener, any click just dismisses the dialog.
      if (dialog.clickListener != null)
      {
         switch (view.getId()) 
         {
            case R.id.btn_fb:
               dialog.fb_button_click(dialog, dialog.filePath);
               break;
            case R.id.btn_youtube:
               dialog.youtube_button_click(dialog, dialog.filePath);
               break;
            default:
               break;
         }
         
         if (dialog.enabled)
            dialog.dismiss();
      }
      else
         dialog.dismiss();
   }
}
