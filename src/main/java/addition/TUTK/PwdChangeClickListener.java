/*
 * Forwards each click on the confirm button to ForciblePwdChangingActivity.submitNewPassword.
 */
package addition.TUTK;

import android.view.View;

class PwdChangeClickListener implements View.OnClickListener {
    final ForciblePwdChangingActivity activity;

    PwdChangeClickListener(ForciblePwdChangingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitNewPassword();
    }
}
