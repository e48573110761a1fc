/*
 * Runnable for the no-reconnect setup state: it connects the camera by the stored uid, starts the
 * default AV channel with a fixed account name and the stored password, then sets connectStarted.
 */
package general;

import com.tutk.IOTC.Camera;
import com.tutk.Logger.Glog;

class NoReconnectConnectTask implements Runnable {
    final EasyWiFiSettingNoReconnect reconnect;

    NoReconnectConnectTask(final EasyWiFiSettingNoReconnect reconnect) {
        super();
        this.reconnect = reconnect;
    }

    @Override
    public void run() {
        Glog.D("EasyWiFi", "Connect with UID");
        this.reconnect.camera.connect(this.reconnect.uid);
        this.reconnect.camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", this.reconnect.password);
        this.reconnect.connectStarted = true;
    }
}
