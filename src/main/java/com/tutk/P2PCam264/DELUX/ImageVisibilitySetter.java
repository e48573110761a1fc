/*
 * Runnable that shows or hides one ImageView when run, so the change can be posted to the UI
 * thread; hiding uses GONE, which also drops the view's layout space.
 */
package com.tutk.P2PCam264.DELUX;

import android.view.View;
import android.widget.ImageView;

class ImageVisibilitySetter implements Runnable{
   final LiveviewFragment fragment;
   final boolean visible;
   final ImageView imageView;
   
   ImageVisibilitySetter(LiveviewFragment lf, boolean v, ImageView iv){
      fragment = lf;
      visible = v;
      imageView = iv;
   }
   @Override
   public void run(){
      if(visible){
         imageView.setVisibility(View.VISIBLE);
      }else{
         imageView.setVisibility(View.GONE);
      }
   }
}
