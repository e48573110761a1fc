/*
 * Timer task that repeats the Wi-Fi AP list request (IOCtrl type 832) on the default channel for
 * the no-reconnect setup state. Once the retry limit is reached, it cancels the list timer,
 * disconnects and reports error -8.
 */
package general;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq;
import com.tutk.IOTC.Camera;

import java.util.TimerTask;

class NoReconnectWifiApListTimerTask extends TimerTask {
    final EasyWiFiSettingNoReconnect reconnect;

    NoReconnectWifiApListTimerTask(final EasyWiFiSettingNoReconnect reconnect) {
        super();
        this.reconnect = reconnect;
    }

    @Override
    public void run() {
        // The counter lives on the setup state: starting from 0, ticks 1 to 3 each send a request
        // and tick 4 gives up. cancel stops later runs, but the current run still finishes.
        if (reconnect.listWifiApRetryCount < 3) {
            reconnect.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 832, SMsgAVIoctrlListWifiApReq.parseContent());
            reconnect.listWifiApRetryCount++;
        }
        else {
            reconnect.listWifiApTimer.cancel();
            if (reconnect.camera != null) {
                reconnect.camera.disconnect();
            }
            if (reconnect.listener != null) {
                reconnect.listener.getCheckingErr(-8);
            }
        }
    }
}
