/*
 * Runnable for the no-reconnect setup state that connects by uid and starts the default AV
 * channel, then sets reconnectStarted rather than connectStarted once start returns.
 */
package general;

import com.tutk.IOTC.Camera;
import com.tutk.Logger.Glog;

class NoReconnectConnectUidFlagTask implements Runnable {
    final EasyWiFiSettingNoReconnect reconnect;

    NoReconnectConnectUidFlagTask(EasyWiFiSettingNoReconnect reconnect) {
        super();
        this.reconnect = reconnect;
    }

    @Override
    public void run() {
        Glog.D("EasyWiFi", "Connect with UID");
        reconnect.camera.connect(reconnect.uid);
        reconnect.camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", reconnect.password);
        reconnect.reconnectStarted = true;
    }
}
