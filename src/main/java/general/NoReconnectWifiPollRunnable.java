/*
 * Runnable that waits for Wi-Fi on the no-reconnect setup state: each run logs the detailed
 * network state, starts the given thread once Wi-Fi is up, and otherwise checks again in 2000 ms.
 */
package general;

import com.tutk.Logger.Glog;

class NoReconnectWifiPollRunnable implements Runnable {
    final EasyWiFiSettingNoReconnect reconnect;
    final Thread thread;

    NoReconnectWifiPollRunnable(final EasyWiFiSettingNoReconnect reconnect, final Thread thread) {
        super();
        this.reconnect = reconnect;
        this.thread = thread;
    }

    @Override
    public void run() {
        Glog.I("EasyWiFi", "" + reconnect.networkState.getDetailedState());
        if (reconnect.networkState.isWifi()) {
            thread.start();
            return;
        }
        // The runnable posts itself again, so polling continues until Wi-Fi appears; because it
        // stops re-posting after start, the thread is started only once.
        reconnect.handler.postDelayed(this, 2000L);
    }
}
