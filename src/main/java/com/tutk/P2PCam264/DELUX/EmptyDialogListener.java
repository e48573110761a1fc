package com.tutk.P2PCam264.DELUX;

/**
 * Listener for dialogs whose button needs no follow-up action.
 */
public final class EmptyDialogListener implements Custom_Ok_Dialog.DialogListener {
   @Override
   public void click(int which) {
      //Override dialog button method
   }
}
