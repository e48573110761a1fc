/*
 * Runnable that waits for Wi-Fi: each run logs the detailed network state, starts the given thread
 * once Wi-Fi is up, and otherwise re-posts itself on the setting's handler 2000 ms later.
 */
package general;

import com.tutk.Logger.Glog;

class WifiPollRunnable implements Runnable{
    final EasyWiFiSetting setting;
    final Thread thread;

    WifiPollRunnable(final EasyWiFiSetting easyWiFiSetting, final Thread thread) {
        super();
        this.setting = easyWiFiSetting;
        this.thread = thread;
    }

    @Override
    public void run() {
        Glog.I("EasyWiFi", "" + setting.networkState.getDetailedState());
        if (setting.networkState.isWifi()) {
            thread.start();
            return;
        }
        // Returning after start ends the polling, so the thread is started only once.
        setting.handler.postDelayed(this, 2000L);
    }
}
