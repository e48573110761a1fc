/*
 * Timer task that repeats the Wi-Fi AP list request (IOCtrl type 832) to the camera on the default
 * channel. Once the retry limit is reached, it stops the list timer, disconnects and reports error
 * -8.
 */
package general;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq;
import com.tutk.IOTC.Camera;

import java.util.TimerTask;

class WifiApListTimerTask extends TimerTask {
    final EasyWiFiSetting setting;

    WifiApListTimerTask(final EasyWiFiSetting easyWiFiSetting) {
        super();
        this.setting = easyWiFiSetting;
    }

    @Override
    public void run() {
        // The counter lives on the setup state: starting from 0, ticks 1 to 3 each send a request
        // and tick 4 takes the else branch. cancel stops later runs, but the current run still
        // completes.
        if (this.setting.listWifiApRetryCount < 3) {
            this.setting.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 832, SMsgAVIoctrlListWifiApReq.parseContent());
            this.setting.listWifiApRetryCount++;
        }
        else {
            this.setting.listWifiApTimer.cancel();
            if (this.setting.camera != null) {
                this.setting.camera.disconnect();
            }
            if (this.setting.listener != null) {
                this.setting.listener.getCheckingErr(-8);
            }
        }
    }
}
