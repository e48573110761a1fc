/*
 * Timer task for the no-reconnect setup state, fired when a connection runs too long: it clears
 * connecting, disconnects the camera if present and reports error -4 to any listener.
 */
package general;

import java.util.TimerTask;

class NoReconnectConnectTimeoutTask extends TimerTask {
    final EasyWiFiSettingNoReconnect reconnect;

    NoReconnectConnectTimeoutTask(EasyWiFiSettingNoReconnect reconnect) {
        super();
        this.reconnect = reconnect;
    }

    @Override
    public void run() {
        reconnect.connecting = false;
        if (reconnect.camera != null) {
            reconnect.camera.disconnect();
        }
        if (reconnect.listener != null) {
            reconnect.listener.getCheckingErr(-4);
        }
    }
}
