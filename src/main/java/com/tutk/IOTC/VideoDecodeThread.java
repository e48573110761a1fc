/*
 * Runs one loop that polls the channel's video frame queue and drops frames while it lags too far
 * behind the stream timestamps. It lazily creates one native FFmpeg decoder for MPEG4, H.264 or
 * HEVC, or decodes MJPEG frames directly with BitmapFactory. It paces delivery by sleeping against
 * a base timestamp and base wall-clock time. After each delivered frame it updates shared Camera
 * counters, serves a pending snapshot and refreshes flow statistics once a minute. waitForSignal
 * clears the running flag to end the loop, after which the decoder is destroyed on another thread.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.codec.avc.FFmpegDecoder;
import com.tutk.Logger.Glog;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Pulls frames from the channel's video queue, decodes them into a bitmap, paces them by timestamp
 * and hands each to the camera's listeners.
 */
final class VideoDecodeThread extends Thread
{
	private AVChannel channel;
	final Camera camera;
	/**
	 * Set by run on this thread and cleared by waitForSignal from another, so it is volatile.
	 */
	private volatile boolean running = false;
	/**
	 * Once a frame is dropped for lag, later non-I frames, and MJPEG frames, keep being dropped
	 * until a frame decodes.
	 */
	boolean skipping = false;
	/**
	 * Stream timestamp, in ms, of the last frame that was paced or dropped.
	 */
	private long lastTimestamp;
	/**
	 * How many ms delivery runs behind schedule; positive means late. It is recomputed only for
	 * delivered frames, and each drop lowers it by the dropped frame's timestamp gap.
	 */
	private long lagOffset;
	private int codecId;
	
	public VideoDecodeThread(Camera camera, AVChannel channel)
	{
		this.camera = camera;
		this.channel = channel;
	}
	
	// Waits until the decode loop has started, then asks it to stop.
	public final void waitForSignal()
	{
		// Polls every 500 ms and ignores interrupts; if run never sets the flag, this never
		// returns.
		while (!running) 
		{
			try 
			{	
				sleep(500);
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
	
		running = false;
	}

	public final void run()
	{
		System.gc();

		// -1 means no decoder yet; the cleanup after the loop destroys the handle only when it
		// differs from -1.
		long decId = -1;
		camera.resetFlowStats();
		lastTimestamp = 0;
		lagOffset = 0;
		// Compressed input buffer of 512 KiB, replaced by a larger one when a frame does not fit.
		ByteBuffer videoFrameData = ByteBuffer.allocateDirect(524288);
		int[] videoFrameSize = new int[1];
		int[] outWidth = new int[1];
		int[] outHeight = new int[1];
		int resolution = 0;
		channel.frameCount = 0;
		running = true;
		camera.skipFirstFrame = true;
		System.gc();
		skipping = false;
		long baseFrameTime=0;
		long baseTmms=0;
		long lastUpgradeTimeMS = 0;
		Bitmap videoBmp = null;
		ByteBuffer decodeOutputBuffer = null;
		// Sized for the largest decoder output: 1920 x 1088 pixels x 2 bytes (RGB_565) = 4,177,920
		// bytes.
		int bufferAllocSize = 4177920;
		int outFrmSize = 0 ;
		boolean bReInitDecoder = true;
		
		while(running)
		{
			// Allocate video frame buffert to receive bmp image.
			if(decodeOutputBuffer == null){
				try {
					// On OutOfMemoryError the loop retries without taking a frame from the queue.
					decodeOutputBuffer = ByteBuffer.allocateDirect(bufferAllocSize);
				} catch (OutOfMemoryError e) {
					Glog.D("decodeOutputBuffer allocateDirect", "decodeOutputBuffer OutOfMemoryError" + e);
					System.gc();
					continue;
				}
			}
			
			if( channel.videoFrameQueue.getCount() > 0 ) 
			{
				AVFrame avFrame = channel.videoFrameQueue.removeHead();
				if(avFrame == null)
					continue;

				outFrmSize = avFrame.getFrmSize();

				if(avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MJPEG && lagOffset > 1000){
					System.gc();
				}

				// Example: lagOffset 2500, a P frame at 5040 and lastTimestamp 5000 give a drop,
				// lagOffset 2460 and skipping true.
				boolean skip =  (!avFrame.isIFrame() && lagOffset > 2000) 
				 || (avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MJPEG && lagOffset > 2000);
				if(skip){
					long skipingTime = avFrame.getTimeStamp() - lastTimestamp;
					Glog.I("IOTCamera", "case 1. low decode performance, drop " + (avFrame.isIFrame()?"I":"P") + " frame, skip time: " + (avFrame.getTimeStamp() - lastTimestamp) + ", total skip: " + skipingTime);
					lastTimestamp = avFrame.getTimeStamp();
					lagOffset -= skipingTime;
					skipping = true;
				} else {
					if(avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MJPEG && lagOffset <= 1000){
						skipping = false;
					}
					skip =  (!avFrame.isIFrame() && skipping) 
						|| (avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MJPEG && skipping);
					if(skip){
						long skipingTime = avFrame.getTimeStamp() - lastTimestamp;
						Glog.I("IOTCamera", "case 2. low decode performance, drop " + (avFrame.isIFrame()?"I":"P") + " frame, skip time: " + (avFrame.getTimeStamp() - lastTimestamp) + ", total skip: " + skipingTime);
						lastTimestamp = avFrame.getTimeStamp();
						lagOffset -= skipingTime;
						skip = true;
					}
				}
				
				if(skip == false){
					// Zero-size frames are neither decoded nor delivered, but their data reference
					// is still released below.
					if(outFrmSize > 0) 
					{
						videoFrameSize[0] = 0;
						outWidth[0] = 0;
						outHeight[0] = 0;
						skipping = false;
						Glog.I("IOTCamera", "decode frame: " + (avFrame.isIFrame()?"I":"P"));
						switch (avFrame.getCodecId()) 
						{
							case AVFrame.MEDIA_CODEC_VIDEO_MPEG4:
							case AVFrame.MEDIA_CODEC_VIDEO_H264:
							case AVFrame.MEDIA_CODEC_VIDEO_HEVC:
								// The decoder is made once, with the codec of the frame that
								// triggers it. If create2 returns 0 or throws, the flag stays set
								// and the next frame retries.
								if(bReInitDecoder){
									codecId = FFmpegDecoder.CODEC_ID_H264;
									if(avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MPEG4){
										codecId = FFmpegDecoder.CODEC_ID_MPEG4;
									}else if(avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_HEVC){
										codecId = FFmpegDecoder.CODEC_ID_HEVC;
									}
									try {
										Glog.D("TestTool", "Try FFmpegDecoder.create2("+codecId+").");
										synchronized (camera.decoderLock)
										{
											// Decoder is sized for at most 1920 x 1088, and
											// creation is serialised with other code holding
											// camera.decoderLock.
											decId = FFmpegDecoder.create2(1920, 1088, 16, 4, codecId);
										}
										Glog.D("TestTool", "Try FFmpegDecoder.create2("+codecId+").(Done)");
									} catch (Exception e) {
										e.printStackTrace();
										Glog.D("TestTool", "Thread:" + getName() + ",Try FFmpegDecoder.create2("+codecId+").(Failed)" + e);
									}
									if (decId == 0 || decId == -1) {
										// decoderIndex of -1 blocks the decode step below for
										// every later frame until a create succeeds.
										channel.decoderIndex = -1;
										Glog.E("IOTCamera", "InitDecoderV2 failed! ErrCode:"+ decId + "L");
									}else{
										channel.decoderIndex = 0;
										Glog.D("MultiView", "[" + channel.channelIndex + "] InitDecoderV2 idx:" + channel.decoderIndex + " retVal:" + decId + "L");
										bReInitDecoder = false;
									}
								}
								/*
								 * @desc Decode frame.
								 */
								if (channel.decoderIndex >= 0) 
								{
									if (videoFrameData.capacity() < avFrame.frmData.length) {
										try {
											// If this allocation fails, break leaves the switch
											// with outWidth and outHeight at 0, so the frame is
											// not delivered.
											videoFrameData = ByteBuffer.allocateDirect(avFrame.frmData.length);
										} catch (OutOfMemoryError e) {
											Glog.D("videoFrameData allocateDirect", "videoFrameData OutOfMemoryError" + e);
											System.gc();
											break;
										}
									}
									((Buffer) videoFrameData).clear();
									videoFrameData.put(avFrame.frmData);
									// The code after the switch reads the picture from
									// decodeOutputBuffer and its size from outWidth and outHeight.
									FFmpegDecoder.decodeToBuffer(decId, videoFrameData, 0,
										 avFrame.frmData.length, decodeOutputBuffer, outWidth, outHeight);
								}

								break;
							case AVFrame.MEDIA_CODEC_VIDEO_MJPEG:
								// MJPEG needs no native decoder; a frame that fails to decode
								// jumps straight to the next loop iteration.
								videoBmp = BitmapFactory.decodeByteArray(avFrame.frmData, 0, avFrame.getFrmSize());
								if(videoBmp != null){
									try {  
										Thread.sleep(32);  
									} catch (InterruptedException e) {  
										e.printStackTrace();  
									}
								}else{
									continue;
								}
								break;
							default:
						}
						
						if ((avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_HEVC || avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_H264 || avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MPEG4) )
							videoFrameSize[0] = (outWidth[0] * outHeight[0] * 2);
						// MJPEG frames always pass because the bitmap is already built; their
						// width and height stay 0.
						if (((videoFrameSize[0] > 0)
								&& (outWidth[0] > 0) && (outHeight[0] > 0))
								|| avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MJPEG )
						{
							int width = outWidth[0];
							int height = outHeight[0];
							/*
							 * @desc Re-new bitmap.
							 */
							if (avFrame.isIFrame() && avFrame.getCodecId() != AVFrame.MEDIA_CODEC_VIDEO_MJPEG && videoBmp != null && !videoBmp.isRecycled()) {
								if (resolution != 0) {
									videoBmp.recycle();
									videoBmp = null;
									System.gc();
									resolution = 0;
								}
							}

							// Without dither, or for MPEG4, the previous bitmap is recycled and a
							// new one of the decoded size is created and published through
							// Camera.view_Width and view_Height.
							if (avFrame.getCodecId() != AVFrame.MEDIA_CODEC_VIDEO_MJPEG && (!camera.mEnableDither || avFrame.getCodecId() == AVFrame.MEDIA_CODEC_VIDEO_MPEG4)) {
								if(videoBmp != null){ 
									videoBmp.recycle();
								}
								try {
									Camera.view_Width = width; 
									Camera.view_Height = height;
									videoBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);  
								} catch (OutOfMemoryError e) {
									Glog.D("createBitmap MPEG4", "OutOfMemoryError" + e);
									System.gc();
								}
							} else if(avFrame.getCodecId() != AVFrame.MEDIA_CODEC_VIDEO_MJPEG) {
								System.gc();
								try {
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inPurgeable = true;
									
									try {
										options.getClass().getField("inNativeAlloc")
												.setBoolean(options, true);
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (SecurityException e) {
										e.printStackTrace();
									} catch (IllegalAccessException e) {
										e.printStackTrace();
									} catch (NoSuchFieldException e) {
										e.printStackTrace();
									}
									videoBmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
								} catch (OutOfMemoryError e) {
									Glog.D("createBitmap 264", "OutOfMemoryError" + e);
									System.gc();
								}
							}
							if (avFrame.getCodecId() != AVFrame.MEDIA_CODEC_VIDEO_MJPEG && videoBmp != null && !videoBmp.isRecycled() && decodeOutputBuffer != null) {
								((Buffer) decodeOutputBuffer).rewind();
								videoBmp.copyPixelsFromBuffer(decodeOutputBuffer);
							}

							// Pace frames against their timestamps.
							if(avFrame != null && baseFrameTime != 0 && baseTmms != 0)
							{
								long upgradeTimeMS = System.currentTimeMillis();
								// Due time minus now. Example: baseFrameTime 10000, baseTmms
								// 500000, frame at 10500 and now 500400 give diff 100, a 100 ms
								// sleep and lagOffset -100; now 503000 gives lagOffset 2500, which
								// starts dropping.
								long diff = (avFrame.getTimeStamp() - baseFrameTime) + baseTmms - upgradeTimeMS;
								lagOffset = -1L * diff;
								if(diff >= 0)
								{
									//reset if lastTimestamp over 1 second
									if(avFrame.getTimeStamp() - lastTimestamp > 1000)
									{
										baseFrameTime = avFrame.getTimeStamp();
										Glog.I("IOTCamera", "RESET base timestamp");										
										if(diff > 1000)
										{
											diff = 33;
											baseTmms = upgradeTimeMS;
										} else {
											baseTmms = upgradeTimeMS;
										}
									}
									// Caps a single sleep at 1 s.
									if(diff > 1000) diff = 1000;
									try 
									{
										sleep(diff);
									}
									catch (Exception e) {}
								}

								lastTimestamp = avFrame.getTimeStamp();
							} 

							if(baseFrameTime == 0 || baseTmms == 0) 
							{
								// First delivered frame sets the base and is not delayed.
								baseFrameTime = avFrame.getTimeStamp();
								lastTimestamp = baseFrameTime;
								baseTmms = System.currentTimeMillis();
							}
							
							channel.frameCount = channel.frameCount + 1;
							Camera.nFlow_total_FPS_count++;
							Camera.nFlow_total_FPS_count_noClear++;
							camera.decodedFrameCount++;
							// skipFirstFrame is set at start, so the first decoded frame is
							// counted but never reaches listeners, the snapshot or lastFrame.
							if(camera.skipFirstFrame) {
								camera.skipFirstFrame = false;
								continue;
							}
							
							// Holding the list's lock keeps it from changing under code that also
							// locks it; every listener gets the same bitmap.
							synchronized(camera.listeners){
								for(int i=0; i < camera.listeners.size(); i++){
									camera.listeners.get(i).receiveFrameData(camera, channel.getChannel(), videoBmp);
								}
							}
						 
							if (videoBmp != null)
								resolution = 1;

							if (camera.snapshotRequested) {
								camera.snapshotBitmap = videoBmp;
								// The snapshot is taken from the frame just delivered;
								// finishSnapshot runs whether or not saving succeeded.
								if (camera.saveSnapshot(camera.snapshotBitmap) && camera.snapshotListener != null) {
									camera.snapshotListener.OnSnapshotComplete();
								}
								camera.finishSnapshot();
							}
						    
							channel.lastFrame = videoBmp;

							// Refresh the flow statistics once a minute.
							long now = System.currentTimeMillis();
							// lastUpgradeTimeMS starts at 0, so the first delivered frame
							// refreshes the statistics at once.
							if (now - lastUpgradeTimeMS > 60000) {
								camera.resetFlowStats();
								camera.recordFlowStats();
								lastUpgradeTimeMS = now;
							}
						}
					}

					if (avFrame != null) {
						// Drops the reference to the compressed data once the frame is handled.
						avFrame.frmData = null;
					}
				}
			} else {
				try {
					// Idle poll interval while the queue is empty.
					sleep(4);  
				} catch (InterruptedException e) {  
					e.printStackTrace();  
				}
			}
			
		}
			  
		/* release decoder */
		if (decId != -1L){
			(new Thread(new DecoderReleaseTask(this, decId))).start();
		}
		
		// Recycled here, after the loop ends.
		if (camera.snapshotBitmap != null) {
			camera.snapshotBitmap.recycle();
			camera.snapshotBitmap = null;
		}

		Glog.I("IOTCamera", "===ThreadSoftwareDecodeVideo exit===");
		// Average FPS is frames x 1000 over ms since the camera started; 3000 frames over 120000
		// ms give 25.
		Glog.D("TestTool", "Total Decode Frame:" + Camera.nFlow_total_FPS_count + ", average FPS:" + (Camera.nFlow_total_FPS_count*1000L) / (System.currentTimeMillis() - camera.getIpCamStartTime()) + ".");
	}

}
