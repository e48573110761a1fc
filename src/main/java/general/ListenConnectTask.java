/*
 * Runnable that logs a timestamped separator line, registers the shared setup state as the
 * camera's IOTC listener, then connects by uid and starts the default AV channel. Unlike the plain
 * connect tasks, it sets no started flag.
 */
package general;

import com.tutk.IOTC.Camera;
import com.tutk.Logger.Glog;

import java.util.Calendar;

class ListenConnectTask implements Runnable {
    final EasyWiFiSetting setting;

    ListenConnectTask(final EasyWiFiSetting easyWiFiSetting) {
        super();
        this.setting = easyWiFiSetting;
    }

    @Override
    public void run() {
        final Calendar currentDate = Calendar.getInstance();
        currentDate.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH is zero-based, hence the +1, so March logs as 3; minutes are not padded,
        // so 9:05 logs as 9:5.
        Glog.D("EasyWiFi", "============================" + ((currentDate.get(Calendar.MONTH) + 1) + "/" + currentDate.get(Calendar.DAY_OF_MONTH) + " " + currentDate.get(Calendar.HOUR_OF_DAY) + ":" + currentDate.get(Calendar.MINUTE)));
        Glog.D("EasyWiFi", "Connect with UID");
        // Registering before connect lets the setup state receive the callbacks that this connect
        // and start produce.
        this.setting.camera.registerIOTCListener(this.setting);
        this.setting.camera.connect(this.setting.uid);
        this.setting.camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", this.setting.password);
    }
}
