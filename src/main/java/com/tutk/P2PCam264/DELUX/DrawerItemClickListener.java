/*
 * Handles taps on MultiViewActivity's navigation drawer list. Each known position launches a
 * screen or quits. After every tap the drawer is closed and the title bar buttons are enabled
 * again.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener 
{
   final MultiViewActivity activity;
   DrawerItemClickListener(MultiViewActivity ma){
      activity = ma;
   }
   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id)
   {
      // Positions 0 and 1 open NicknameListActivity with "mode" 0 or 1, 2 opens About, 3
      // quits and 4 opens the push setting. Other positions only close the drawer.
      switch(position)
      {
         case 0:
            Intent intent = new Intent(activity, NicknameListActivity.class);
            // Positions 0 and 1 differ only in this "mode" extra passed to NicknameListActivity.
            intent.putExtra("mode", 0);
            activity.startActivity(intent);
            break;
         case 1:
            Intent intent2 = new Intent(activity, NicknameListActivity.class);
            intent2.putExtra("mode", 1);
            activity.startActivity(intent2);
            break;
         case 2:
            Intent i = new Intent(activity, AboutActivity.class);
            activity.startActivity(i);
            break;
         case 3:
            activity.quit();
            break;
         case 4:
            activity.startActivity(new Intent(activity, PushSettingActivity.class));
            break;
         default :
            break;
      }
      
      // Runs after every tap, unknown positions included; it re-enables leftButton and
      // rightButton, which DrawerToggle disables while the drawer is open.
      if(activity.drawerLayout.isDrawerOpen(activity.drawerList))
      {  
         activity.drawerLayout.closeDrawer(activity.drawerList);
         activity.leftButton.setEnabled(true);
         activity.rightButton.setEnabled(true);
      }
   }
}
