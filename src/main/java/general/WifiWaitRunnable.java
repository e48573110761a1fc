/*
 * Runnable that polls the shared setup state's network every 2000 ms through its handler, logging
 * the detailed state each time, and starts the given thread as soon as Wi-Fi is connected.
 */
package general;

import com.tutk.Logger.Glog;

class WifiWaitRunnable implements Runnable {
    final EasyWiFiSetting setting;
    final Thread thread;

    WifiWaitRunnable(final EasyWiFiSetting easyWiFiSetting, final Thread thread) {
        super();
        this.setting = easyWiFiSetting;
        this.thread = thread;
    }

    @Override
    public void run() {
        Glog.I("EasyWiFi", "" + this.setting.networkState.getDetailedState());
        if (this.setting.networkState.isWifi()) {
            this.thread.start();
            return;
        }
        // The runnable is re-posted only while Wi-Fi is down, so Thread.start runs at most once
        // per runnable.
        this.setting.handler.postDelayed(this, 2000L);
    }
}
