/*
 * Shows the timeout message in a Custom_Ok_Dialog that a touch outside cannot dismiss.
 * PwdChangeTimeoutTask posts it to the UI thread after dropping the session, and choosing item 0
 * lets ForciblePwdChangingActivity.click finish with result 0.
 */
package addition.TUTK;

import com.tutk.P2PCam264.DELUX.Custom_Ok_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

class PwdChangeTimeoutDialogRunnable implements Runnable {
    final PwdChangeTimeoutTask task;

    PwdChangeTimeoutDialogRunnable(PwdChangeTimeoutTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Custom_Ok_Dialog dialog = new Custom_Ok_Dialog(task.activity,
                task.activity.getText(R.string.tips_change_pwd_timeout).toString(),
                task.activity.getText(R.string.ok).toString(), 0);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
    }
}
