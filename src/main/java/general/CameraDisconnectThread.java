package general;

import com.tutk.IOTC.Camera;

/**
 * Disconnects the camera passed in, which is not read from monitor.camera, off the caller thread.
 */
class CameraDisconnectThread extends Thread
{
	
	final CheckDeviceAlive monitor;
	final Camera  camera;
	
	CameraDisconnectThread(CheckDeviceAlive monitor, Camera camera) 
	{
		this.monitor = monitor;
		this.camera = camera;
    }
	
	@Override
	 public void run()
	 {
		camera.disconnect();
	 }

}
