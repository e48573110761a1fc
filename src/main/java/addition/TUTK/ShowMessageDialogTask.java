/*
 * Runnable that shows a given message in a one-button dialog that touching outside won't close.
 * The mode value goes straight to the dialog constructor, and unlike the exit and retry dialog
 * tasks no listener is registered.
 */
package addition.TUTK;

import com.tutk.P2PCam264.DELUX.Custom_Ok_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

class ShowMessageDialogTask implements Runnable {
    final String message;
    final int mode;
    final AddDeviceCheckActivity activity;

    ShowMessageDialogTask(AddDeviceCheckActivity activity, String message, int mode) {
        this.activity = activity;
        this.message = message;
        this.mode = mode;

    }

    @Override
    public void run() {
        Custom_Ok_Dialog showMessageDialog = new Custom_Ok_Dialog(activity, message, activity.getText(R.string.ok).toString(), mode);
        showMessageDialog.setCanceledOnTouchOutside(false);
        showMessageDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        showMessageDialog.show();
    }
}
