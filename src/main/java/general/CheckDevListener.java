/*
 * The callback pair through which CheckDeviceAlive and EasyWiFiSetting report a connected camera
 * or a negative error code.
 */
package general;

import com.tutk.P2PCam264.MyCamera;

/**
 * Hears how a camera check (CheckDeviceAlive, EasyWiFiSetting) ended: the connected camera, or an
 * error code from -1 to -9.
 */
public interface CheckDevListener {
	void getCheckingErr(int errContent);

	void getConnected(MyCamera camera);
}
