package general;

/**
 * Runs monitor.checkAlive on the monitor's own camera, off the caller thread.
 */
class AliveCheckThread extends Thread
{
	
	final CheckDeviceAlive monitor;
	
	AliveCheckThread(CheckDeviceAlive monitor) 
	{
		this.monitor = monitor;		
    }
	
	@Override
	 public void run()
	 {
		monitor.checkAlive(monitor.camera);
	 }

}
