/*
 * Delivers a successful password change: it puts the new password under the "new" extra, sets
 * RESULT_OK on the owning ForciblePwdChangingActivity and finishes it with a slide-right
 * transition. AddDeviceCheckActivity passes this data on with result 81.
 */
package addition.TUTK;

import android.app.Activity;
import android.content.Intent;

import com.tutk.P2PCamLive.Pixord.R;

class PwdChangeResultRunnable implements Runnable {
    final PwdChangeSuccessRunnable parent;
    final String newPwd;

    PwdChangeResultRunnable(PwdChangeSuccessRunnable parent, String newPwd) {
        this.parent = parent;
        this.newPwd = newPwd;
    }

    public void run() {
        Intent resultData = new Intent();
        resultData.putExtra("new", newPwd);
        parent.activity.setResult(Activity.RESULT_OK, resultData);
        parent.activity.finish();
        parent.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
