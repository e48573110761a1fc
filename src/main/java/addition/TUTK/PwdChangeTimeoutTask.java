package addition.TUTK;

import java.util.TimerTask;

/**
 * Runs on the Timer thread 60 s after the request (or after a resume), unless onPause cancelled it. It drops the
 * session, then shows the timeout dialog.
 */
class PwdChangeTimeoutTask extends TimerTask {
    final ForciblePwdChangingActivity activity;

    PwdChangeTimeoutTask(ForciblePwdChangingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.camera != null) {
            activity.camera.disconnect();
            if (activity.camera != null)
                activity.camera.unregisterIOTCListener(activity);
        }
        // Dialog work moves to the UI thread, because this runs on the Timer thread.
        activity.runOnUiThread(new PwdChangeTimeoutDialogRunnable(this));
    }
}
