/*
 * Runnable that sets result code 79 on the activity, finishes it and plays the slide-right
 * transition.
 */
package addition.TUTK;

import com.tutk.P2PCamLive.Pixord.R;

class FinishWithResultTask implements Runnable {
    final AddDeviceCheckActivity activity;

    FinishWithResultTask(AddDeviceCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setResult(79);
        activity.finish();
        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
