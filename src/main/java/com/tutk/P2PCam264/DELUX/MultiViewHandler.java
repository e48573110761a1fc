/*
 * Handler tied to MultiViewActivity whose handleMessage ignores every message it receives.
 */
package com.tutk.P2PCam264.DELUX;

import android.os.Handler;
import android.os.Message;

class MultiViewHandler extends Handler 
{
   final MultiViewActivity activity;

   MultiViewHandler(MultiViewActivity a) {
      activity = a;
   }

   @Override
   public void handleMessage(Message msg) 
   {
   }
}
