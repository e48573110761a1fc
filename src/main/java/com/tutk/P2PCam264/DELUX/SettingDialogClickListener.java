/*
 * Routes button clicks inside Multi_Setting_custom_Dialog to the dialog's matching handler,
 * passing the selected item. The dialog is then dismissed only if dismissOnClick is set.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

class SettingDialogClickListener implements View.OnClickListener {
   final Multi_Setting_custom_Dialog dialog;
   SettingDialogClickListener(Multi_Setting_custom_Dialog msDialog){
      dialog = msDialog;
   }
   @Override
   public void onClick(View view) 
   {
      // With no clickListener set, any click only dismisses the dialog and no handler runs.
      if (dialog.clickListener != null)
      {
         switch (view.getId()) 
         {
            case R.id.btn_delete:
               dialog.delete_button_click(dialog, dialog.selectedItem);
               break;
            case R.id.btn_more_set:
               dialog.set_button_click(dialog, dialog.selectedItem);
               break;
            case R.id.btn_more_event:
               dialog.event_button_click(dialog, dialog.selectedItem);
               break;
            case R.id.btn_more_photo:
               dialog.photo_button_click(dialog, dialog.selectedItem);
               break;
            case R.id.btn_changech:
               dialog.changech_button_click(dialog, dialog.selectedItem);
               break;
            // Clicks from other views run no handler but still reach the dismiss check below.
            default:
               break;
         }
         
         if (dialog.dismissOnClick)
            dialog.dismiss();
      }
      else
         dialog.dismiss();
   }
}
