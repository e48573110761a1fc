package general;

/**
 * Same body as AliveCheckThread: runs monitor.checkAlive on monitor.camera.
 */
class AliveRecheckThread extends Thread
{
	
	final CheckDeviceAlive monitor;
	
	AliveRecheckThread(CheckDeviceAlive monitor) 
	{
		this.monitor = monitor;
		
    }
	
	@Override
	 public void run()
	 {
		monitor.checkAlive(this.monitor.camera);
	 }

}
