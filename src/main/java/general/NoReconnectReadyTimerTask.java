/*
 * Timer task that sets readyTimeUp on the no-reconnect setup state before calling onReadyTimeUp,
 * so that callback already sees the flag set.
 */
package general;

import java.util.TimerTask;

class NoReconnectReadyTimerTask extends TimerTask {
    final EasyWiFiSettingNoReconnect reconnect;

    NoReconnectReadyTimerTask(final EasyWiFiSettingNoReconnect reconnect) {
        super();
        this.reconnect = reconnect;
    }

    @Override
    public void run() {
        reconnect.readyTimeUp = true;
        reconnect.onReadyTimeUp();
    }
}
