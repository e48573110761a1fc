/*
 * Dialog listener for the exit prompt: whichever button type is clicked, it finishes the owning
 * task's activity with the slide-right transition.
 */
package addition.TUTK;

import com.tutk.P2PCam264.DELUX.Custom_Ok_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

class ExitDialogListener implements Custom_Ok_Dialog.DialogListener {
    final ExitDialogTask owner;

    ExitDialogListener(ExitDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public void click(int type) {
        owner.activity.finish();
        owner.activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
