/*
 * Click listener that starts MultiViewActivity, using the ServiceDialog itself as the Context that
 * builds and launches the Intent.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.view.View;

class OpenMultiViewClickListener implements View.OnClickListener{
   final ServiceDialog dialog;
   OpenMultiViewClickListener(ServiceDialog sDialog){
      dialog = sDialog;
   }
   @Override
   public void onClick(View v) {
      Intent intent = new Intent(dialog, MultiViewActivity.class);
      dialog.startActivity(intent);
   }
}
