/*
 * Runnable that runs the same connect-by-uid and start-default-channel sequence on the shared
 * setup state, but sets reconnectStarted rather than connectStarted once start returns.
 */
package general;

import com.tutk.IOTC.Camera;
import com.tutk.Logger.Glog;

class ConnectUidFlagTask implements Runnable {
    final EasyWiFiSetting setting;

    ConnectUidFlagTask(EasyWiFiSetting easyWiFiSetting) {
        super();
        this.setting = easyWiFiSetting;
    }

    @Override
    public void run() {
        Glog.D("EasyWiFi", "Connect with UID");
        this.setting.camera.connect(this.setting.uid);
        this.setting.camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", this.setting.password);
        this.setting.reconnectStarted = true;
    }
}
