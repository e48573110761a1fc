/*
 * Drives file downloads for one camera channel. The constructor registers this object as a camera
 * listener. startDownload and startMultiDownload each start their worker thread on first call, or
 * wake a running one through downloadLock or multiDownloadLock, and add the listener once.
 * receiveIOCtrlData handles only the download-response command from its own camera: when the
 * purpose byte is 0 it passes the file number to the multi-download thread and wakes threads
 * waiting on responseLock. stopDownload stops both threads and unregisters from the camera.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

import com.tutk.Logger.Glog;

import java.util.ArrayList;

public class LargeDownloadManager implements IRegisterIOTCListener{
	static String TAG = "LargeDownloadManager";
	private DownloadThread downloadThread;
	private MultiDownloadThread multiDownloadThread;
	ArrayList listeners = new ArrayList();
	public LargeDownloadManager$RequestQuene mRequestQuene = new LargeDownloadManager$RequestQuene(this);
	/**
	 * downloadLock and multiDownloadLock wake the matching worker; responseLock is signalled when
	 * a download response arrives.
	 */
	Object downloadLock = new Object();
	Object responseLock = new Object();
	Object multiDownloadLock = new Object();
	boolean finished = false;
	private ArrayList items = new ArrayList();
	int channel = -1;
	Camera camera;
	
	public LargeDownloadManager(Camera camera, int channel)
	{
		this.camera = camera;
		this.channel = channel;
		this.camera.registerIOTCListener(this);
	}
	
	public void stopDownload()
	{
		// interrupt wakes a worker blocked in a wait or sleep; clearing the field lets a later
		// start create a new thread.
		if (this.downloadThread != null)
		{
			downloadThread.stopThread();
			downloadThread.interrupt();
			downloadThread = null;
		}
		if (this.multiDownloadThread != null)
		{
			multiDownloadThread.stopThread();
			multiDownloadThread.interrupt();
			multiDownloadThread = null;
		}		
		// Only the constructor registers this listener, so after this call no more responses reach
		// this object.
		camera.unregisterIOTCListener(this);
	}
	
	public void addItem(String path)
	{
		this.items.add(path);
	}
	
	public void startDownload(int taskID, LargeDownloadListener listener)
	{
		if (this.downloadThread == null)
		{
			downloadThread = new DownloadThread(this, taskID);
			this.downloadThread.start();
		}
		else
		{
			synchronized(downloadLock)
			{
				downloadLock.notifyAll();
			}
		}
		
		// The contains check keeps a listener from being added twice when a start method is called
		// again.
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	public void startMultiDownload(LargeDownloadListener listener)
	{
		if (this.multiDownloadThread == null)
		{
			multiDownloadThread = new MultiDownloadThread(this);
			this.multiDownloadThread.start();
		}
		else
		{
			synchronized(multiDownloadLock)
			{
				multiDownloadLock.notifyAll();
			}
		}
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
	
	public void unregisterLargeDownload(LargeDownloadListener listener)
	{
		if (listeners.contains(listener))
			listeners.remove(listener);
	}
	
    /**
     * Only receiveIOCtrlData does any work; the other callbacks are left empty.
     */
    @Override
    public void receiveSessionInfo(Camera camera, final int resultCode) {
    	
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, final int resultCode) {
    	
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    	
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
    	
    }
    
    @Override
    public void receiveFrameDataForMediaCodec(Camera sourceCamera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo,
    		byte[] frameInfo, boolean isIFrame, int codecId)
    {
    	
    }
    
    @Override
    public void receiveIOCtrlData(Camera sourceCamera, int sessionChannel, int ioType, final byte[] data)
    {
    	// Reference comparison drops commands from any other camera.
    	if (camera == sourceCamera)
    	{
    		switch (ioType)
    		{
    		case 2130706437: // download file response
    			// The response holds a little-endian int file number at offset 4 and a purpose
    			// byte at offset 8, so data needs at least 9 bytes.
    			int number = Packet.byteArrayToInt_Little(data, 4);
    			Glog.I(TAG, "DOWNLOAD_FILE_RESP " + number + " perpose " + data[8]);
    			if (data[8] == 0)
    			{
        			// The field is copied to a local first, because stopDownload on another thread
        			// can null it between the check and the call.
        			MultiDownloadThread thread = multiDownloadThread;
        			if (thread != null)
        			{
        				thread.onDownloadResponse(number);
        			}
        			
        			// notifyAll must be called while holding the lock, or it throws
        			// IllegalMonitorStateException.
        			synchronized (responseLock)
        			{
        				responseLock.notifyAll();
        			}
    			}
    			break;
    		default:
    			break;
    		}
    	}
    }
}
