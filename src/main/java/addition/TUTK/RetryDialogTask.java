/*
 * Runnable that asks, in an OK/cancel dialog, whether to retry after a connect timeout. It wires
 * in a RetryDialogListener that holds both this task and the dialog, so either button can dismiss
 * it.
 */
package addition.TUTK;

import com.tutk.P2PCam264.DELUX.Custom_OkCancle_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

class RetryDialogTask implements Runnable {

    final AddDeviceCheckActivity activity;

    RetryDialogTask(AddDeviceCheckActivity activity) {
        this.activity = activity; 
    }

    @Override
    public void run() {
        String dialog_message = activity.getString(R.string.txt_connect_timeout_tryagain);
        Custom_OkCancle_Dialog dialog = new Custom_OkCancle_Dialog(activity, dialog_message);
        dialog.setCanceledOnTouchOutside(false);
        Custom_OkCancle_Dialog.SetDialogListener(new RetryDialogListener(this, dialog));
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
