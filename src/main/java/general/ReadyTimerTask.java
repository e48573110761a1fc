/*
 * Timer task that sets readyTimeUp on the shared setup state before calling onReadyTimeUp, so the
 * callback already sees the flag set.
 */
package general;

import java.util.TimerTask;

class ReadyTimerTask extends TimerTask {
    final EasyWiFiSetting setting;

    ReadyTimerTask(final EasyWiFiSetting easyWiFiSetting) {
        super();
        this.setting = easyWiFiSetting;
    }

    @Override
    public void run() {
        this.setting.readyTimeUp = true;
        this.setting.onReadyTimeUp();
    }
}
