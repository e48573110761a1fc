/*
 * Holds one WifiManager taken from the application context; each startScan call replaces wifiList
 * with a new snapshot of getScanResults, so a caller refreshes the list only by calling startScan
 * again.
 */
package appteam;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * The phone's Wi-Fi scan: startScan asks for a new scan and keeps the access points known so far,
 * getWifiList returns them (null before the first startScan).
 */
public class WifiAdmin {

	private final WifiManager wifiManager;
	private List<ScanResult> wifiList;

	public WifiAdmin(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void startScan() {
		wifiManager.startScan();
		wifiList = wifiManager.getScanResults();
	}

	public List<ScanResult> getWifiList() {
		return wifiList;
	}
}
