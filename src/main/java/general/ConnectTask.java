/*
 * Runnable that opens a camera session for the shared Wi-Fi setup state: it connects by the stored
 * uid, starts the default AV channel with a fixed account name and the stored password, then sets
 * connectStarted.
 */
package general;

import com.tutk.IOTC.Camera;
import com.tutk.Logger.Glog;

class ConnectTask implements Runnable {
    final EasyWiFiSetting setting;

    ConnectTask(final EasyWiFiSetting easyWiFiSetting) {
        super();
        this.setting = easyWiFiSetting;
    }

    @Override
    public void run() {
        Glog.D("EasyWiFi", "Connect with UID");
        this.setting.camera.connect(this.setting.uid);
        this.setting.camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", this.setting.password);
        this.setting.connectStarted = true;
    }
}
