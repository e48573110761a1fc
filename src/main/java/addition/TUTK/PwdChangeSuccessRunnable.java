/*
 * Runs on the UI thread once the camera confirms the change: it shows a success toast, disconnects
 * the session, reads the new password from the edit field and, 1.5 s later on the activity's
 * handler, finishes through PwdChangeResultRunnable.
 */
package addition.TUTK;

import android.widget.Toast;

import com.tutk.P2PCamLive.Pixord.R;

class PwdChangeSuccessRunnable implements Runnable {
    final ForciblePwdChangingActivity activity;

    PwdChangeSuccessRunnable(ForciblePwdChangingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Toast.makeText(activity, activity.getText(R.string.tips_modify_security_code_ok).toString(), Toast.LENGTH_SHORT).show();
        activity.camera.disconnect();
        String newPassword = activity.newPwdEdit.getText().toString();
        activity.handler.postDelayed(new PwdChangeResultRunnable(this, newPassword), 1500);
    }
}
