/*
 * Runnable that shows a one-button dialog with the connect-timeout exit message, whose listener
 * closes the activity when pressed.
 */
package addition.TUTK;

import com.tutk.P2PCam264.DELUX.Custom_Ok_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

class ExitDialogTask implements Runnable {
    final AddDeviceCheckActivity activity;

    ExitDialogTask(AddDeviceCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String dialog_message = activity.getString(R.string.txt_connect_timeout_exit);
        Custom_Ok_Dialog ok_dialog = new Custom_Ok_Dialog(activity, dialog_message, activity.getText(R.string.ok).toString());
        // The listener is registered through a static method on the dialog class, not on this
        // instance, and this happens before the dialog is shown.
        Custom_Ok_Dialog.registDialogListener(new ExitDialogListener(this));
        ok_dialog.setCanceledOnTouchOutside(false);
        ok_dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        ok_dialog.show();
    }
}
