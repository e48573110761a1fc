/*
 * Runnable for the no-reconnect setup state that logs a timestamped separator, registers that
 * state as the camera's IOTC listener, then connects by uid and starts the default AV channel. It
 * sets no started flag.
 */
package general;

import com.tutk.IOTC.Camera;
import com.tutk.Logger.Glog;

import java.util.Calendar;

class NoReconnectListenConnectTask implements Runnable {
    final EasyWiFiSettingNoReconnect reconnect;

    NoReconnectListenConnectTask(final EasyWiFiSettingNoReconnect reconnect) {
        super();
        this.reconnect = reconnect;
    }

    @Override
    public void run() {
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        // The month is logged with +1 because Calendar.MONTH is zero-based, so March shows as 3; a
        // minute below 10 shows as one digit.
        Glog.D("EasyWiFi", "============================" + ((currentDate.get(Calendar.MONTH) + 1) + "/" + currentDate.get(Calendar.DAY_OF_MONTH) + " " + currentDate.get(Calendar.HOUR_OF_DAY) + ":" + currentDate.get(Calendar.MINUTE)));
        Glog.D("EasyWiFi", "Connect with UID");
        // The listener is registered before connect so the callbacks from this connect and start
        // reach the setup state.
        this.reconnect.camera.registerIOTCListener(this.reconnect);
        this.reconnect.camera.connect(this.reconnect.uid);
        this.reconnect.camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", this.reconnect.password);
    }
}
