/*
 * Handles the two buttons of the retry prompt. OK uses up one retry and starts the camera
 * connection again. Cancel broadcasts "add_dev", the action qr_codeActivity registers a receiver
 * for, and then leaves the activity.
 */
package addition.TUTK;

import android.content.Intent;

import com.tutk.P2PCam264.DELUX.Custom_OkCancle_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

class RetryDialogListener implements Custom_OkCancle_Dialog.OkCancelDialogListener {
    final Custom_OkCancle_Dialog dialog;
    final RetryDialogTask owner;

    RetryDialogListener(RetryDialogTask owner, Custom_OkCancle_Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void ok() {
        owner.activity.retryCount--;
        dialog.dismiss();
        owner.activity.startCameraConnection();
    }

    @Override
    public void cancel() {
        dialog.dismiss();
        owner.activity.sendBroadcast(new Intent("add_dev"));
        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
