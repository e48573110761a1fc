/*
 * Runnable that turns a negative error code into the activity's response. Each code from -1 to -9
 * except -4 shows a localized status message, and the second argument passed is 1 or 0. Code -4
 * instead ends the Wi-Fi setting and reports check failure. Codes outside that set fall through
 * the switch and have no effect.
 */
package addition.TUTK;

import com.tutk.P2PCamLive.Pixord.R;

class ErrorCodeHandlerTask implements Runnable {
    final int errorCode;
    final AddDeviceCheckActivity activity;

    ErrorCodeHandlerTask(AddDeviceCheckActivity activity, int errorCode) {
        this.activity = activity;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        switch (errorCode) {
            case -1:
                activity.showStatusMessage(activity
                        .getString(R.string.tips_check_unknown), 1);
                break;
            case -2:
                activity.showStatusMessage(activity
                        .getString(R.string.tips_check_failed), 1);
                break;
            case -3:
                // Only the wrong-password case depends on the connection type: it passes 1 when
                // the activity's wired flag is set and 0 otherwise.
                activity.showStatusMessage(activity
                        .getString(R.string.tips_pws_not_correct),
                        (activity.wired) ? 1 : 0);
                break;
            case -4:
                // No message is shown here; the Wi-Fi setting is stopped first, then the same
                // failure path that the connect timeout uses runs.
                activity.stopWifiSetting();
                activity.handleCheckFailure();
                break;
            case -5:
                activity.showStatusMessage(activity
                        .getString(R.string.tips_failed_create_session), 0);
                break;
            case -6:
                activity.showStatusMessage(activity
                        .getString(R.string.tips_cant_connect_AP), 0);
                break;
            case -7:
                activity.showStatusMessage(activity
                        .getString(R.string.tips_failed_create_channel), 0);
                break;
            case -8:
                activity.showStatusMessage(activity
                        .getString(R.string.tips_failed_get_wifilist), 0);
                break;
            case -9:
                activity.showStatusMessage(activity
                        .getString(R.string.tips_network_unreachable), 0);
                break;
        }
    }
}
