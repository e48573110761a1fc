/*
 * Runnable that polls the no-reconnect setup state's network every 2000 ms through its handler,
 * logging the detailed state each time, and starts the given thread once Wi-Fi is connected.
 */
package general;

import com.tutk.Logger.Glog;

class NoReconnectWifiWaitRunnable implements Runnable {
    final EasyWiFiSettingNoReconnect reconnect;
    final Thread thread;

    NoReconnectWifiWaitRunnable(final EasyWiFiSettingNoReconnect reconnect, final Thread thread) {
        super();
        this.reconnect = reconnect;
        this.thread = thread;
    }

    @Override
    public void run() {
        Glog.I("EasyWiFi", "" + this.reconnect.networkState.getDetailedState());
        if (this.reconnect.networkState.isWifi()) {
            this.thread.start();
            return;
        }
        // After the thread starts, the runnable is not re-posted, so Thread.start is never called
        // twice on the same thread.
        this.reconnect.handler.postDelayed(this, 2000L);
    }
}
