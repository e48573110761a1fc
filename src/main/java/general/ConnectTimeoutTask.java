/*
 * Timer task fired when a connection attempt runs too long: it clears the connecting flag,
 * disconnects the camera if one exists, and reports error code -4 to the listener if one is set.
 */
package general;

import java.util.TimerTask;

class ConnectTimeoutTask extends TimerTask {
    final EasyWiFiSetting setting;

    ConnectTimeoutTask(EasyWiFiSetting easyWiFiSetting) {
        super();
        this.setting = easyWiFiSetting;
    }

    @Override
    public void run() {
        this.setting.connecting = false;
        if (this.setting.camera != null) {
            this.setting.camera.disconnect();
        }
        if (this.setting.listener != null) {
            this.setting.listener.getCheckingErr(-4);
        }
    }
}
