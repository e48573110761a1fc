/*
 * Forwards the OK and Cancel buttons of a Custom_OkCancle_Dialog to MultiViewActivity's
 * confirmDelete and cancelDelete, which decide what happens.
 */
package com.tutk.P2PCam264.DELUX;

class ConfirmDeleteDialogListener implements Custom_OkCancle_Dialog.OkCancelDialogListener{
   final MultiViewActivity activity;
   ConfirmDeleteDialogListener(MultiViewActivity ma){
      activity = ma;
   }
   @Override
   public void ok() {
      activity.confirmDelete();
   }

   @Override
   public void cancel() {
      activity.cancelDelete();
   }
}
