/*
 * Drawer toggle for MultiViewActivity. On top of the library's open and close handling, it
 * rebuilds the options menu and disables the left and right title buttons while the drawer is
 * open. It enables them again when the drawer closes.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.ikimuhendis.ldrawer.ActionBarDrawerToggle;
import com.ikimuhendis.ldrawer.DrawerArrowDrawable;

class DrawerToggle extends ActionBarDrawerToggle{
   final MultiViewActivity activity;
   DrawerToggle(MultiViewActivity ma, Activity activity, DrawerLayout drawerLayout, DrawerArrowDrawable drawerArrow, int openDrawerContentDescRes, int closeDrawerContentDescRes){
      super(activity, drawerLayout, drawerArrow, openDrawerContentDescRes, closeDrawerContentDescRes);
      this.activity = ma;
   }
   @Override
   public void onDrawerClosed(View view) 
   {
      // The superclass call comes first so the library's own close handling runs before the menu
      // and buttons are updated.
      super.onDrawerClosed(view);
     
      
      activity.invalidateOptionsMenu();
      
      activity.leftButton.setEnabled(true);
      activity.rightButton.setEnabled(true);
   }

   @Override
   public void onDrawerOpened(View drawerView) 
   {
      super.onDrawerOpened(drawerView);
      
      activity.invalidateOptionsMenu();
      
      // Disabled while the drawer covers the view; DrawerItemClickListener also re-enables them
      // when it closes the drawer itself.
      activity.leftButton.setEnabled(false);
      activity.rightButton.setEnabled(false);
   }
}
