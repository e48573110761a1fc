/*
 * Timer task that reports a failed device check to the activity, through handleCheckFailure, when
 * its scheduled delay runs out.
 */
package addition.TUTK;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {
    final AddDeviceCheckActivity activity;

    ConnectTimeoutTask(AddDeviceCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handleCheckFailure();
    }
}
