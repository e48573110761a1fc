/*
 * Reads the active network from ConnectivityManager on every call, with no caching and no
 * listening for changes.
 */
package general;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The phone's active network, as the Wi-Fi setting waits for it.
 */
public class NetworkState {

	private final ConnectivityManager connectivity;

	public NetworkState(Context context) {
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public NetworkInfo.DetailedState getDetailedState() {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// When there is no active network, the result is DISCONNECTED rather than null.
		return info != null ? info.getDetailedState() : NetworkInfo.DetailedState.DISCONNECTED;
	}

	/** True while the active network is a connected Wi-Fi. */
	public boolean isWifi() {
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// A Wi-Fi network that is still connecting gives false, and so does mobile data.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
