/*
 * Drawer arrow drawable whose isLayoutRtl always returns false, so the arrow is drawn
 * left-to-right whatever the layout direction.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Context;

import com.ikimuhendis.ldrawer.DrawerArrowDrawable;

class LtrDrawerArrowDrawable extends DrawerArrowDrawable{
   final MultiViewActivity activity;
   LtrDrawerArrowDrawable(MultiViewActivity ma, Context context){
      super(context);
      activity = ma;
   }
   @Override
   public boolean isLayoutRtl(){
      return false;
   }
}
