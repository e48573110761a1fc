package general;

import com.tutk.IOTC.Camera;

/**
 * Connects monitor.camera to monitor.uid and starts channel 0 on the worker thread.
 */
class DeviceConnectTask implements Runnable { 
	
	
	final CheckDeviceAlive monitor;
	DeviceConnectTask(CheckDeviceAlive monitor) { 
		
		this.monitor = monitor; 
    }
	
    @Override
    public void run() 
    { 			
		// The listener is registered before connect and start, so callbacks raised by them reach
		// the monitor.
		monitor.camera.registerIOTCListener(monitor); 
		monitor.camera.connect(monitor.uid); 
		monitor.camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", monitor.password);
    }
}
