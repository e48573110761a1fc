/*
 * Passes a Custom_OkCancle_Dialog's OK and Cancel to MultiViewActivity.confirmDelete and
 * cancelDelete, the same as ConfirmDeleteDialogListener does.
 */
package com.tutk.P2PCam264.DELUX;

class ConfirmDeleteListener implements Custom_OkCancle_Dialog.OkCancelDialogListener{
   final MultiViewActivity activity;
   ConfirmDeleteListener(MultiViewActivity ma){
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
