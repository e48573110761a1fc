/*
 * Runnable that, when run, makes the LiveviewFragment the click listener of one ImageButton, so
 * the wiring can be posted and run later.
 */
package com.tutk.P2PCam264.DELUX;

import android.widget.ImageButton;

class ButtonClickSetter implements Runnable{
   final ImageButton button;
   final LiveviewFragment fragment;
   ButtonClickSetter(LiveviewFragment lf, ImageButton imageButton){
      fragment = lf;
      button = imageButton;
   }
   @Override
   public void run() {
      button.setOnClickListener(fragment);
   }
}
