/*
 * Receives video frames for one AV channel, keeps per-second and ten-second statistics, and routes
 * each frame by codec. MJPEG frames are decoded to bitmaps and given to listeners. MPEG4, H264 and
 * HEVC frames pass raw to listeners, and H264 and HEVC frames also go to the recorder. An FFmpeg
 * decoder, created from the first frame, turns a frame into a bitmap only when a snapshot is
 * requested or decodeNextFrame is set. Before the loop a start IO control is queued. stopReceiving
 * or stopAndReport ends the loop, after which a stop IO control may be queued and the decoder is
 * destroyed on a helper thread.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.codec.avc.FFmpegDecoder;
import com.tutk.Logger.Glog;

import java.nio.ByteBuffer;
import java.util.TimerTask;

final class VideoReceiveThread extends Thread
{
  /**
   * The stop methods wait until run has set this to true; a false written before run starts would
   * be overwritten and the stop lost.
   */
  private volatile boolean running = false;
  /**
   * Stays 0 until create2 succeeds; handed to DecoderDestroyTask on exit.
   */
  private long decoderHandle = 0L;

  private int decodedWidth = 0;
  private int decodedHeight = 0;
  /**
   * Recycled before each new decode and shared as the channel's lastFrame.
   */
  private Bitmap decodedBitmap = null;
  /**
   * Replaced by a fresh direct buffer holding the frame for every decode call.
   */
  private ByteBuffer directFrameBuffer = null;

  private long timestamp = 0L;
  private int codecId = FFmpegDecoder.CODEC_ID_H264;
  /**
   * The MJPEG path sends raw bytes to receiveFrameDataForMediaCodec only while this is true; the
   * first MJPEG bitmap clears it, and MPEG4, H264 and HEVC frames and thread exit set it again.
   */
  private boolean firstFrame = true;

  /**
   * Set before the start command is queued, this keeps that command from being sent.
   */
  private boolean startCancelled = false;
  /**
   * Set by stopAndReport, so run does not queue the stop command itself on exit.
   */
  private boolean stopSent = false;

  private boolean cleanBuffer = false;
  /**
   * Once set, frames that are not I-frames are counted but not delivered.
   */
  private boolean iFrameOnly = false;
  private boolean startSent = false;

  private AVChannel channel;

  public VideoReceiveThread(Camera camera, AVChannel channel, boolean cleanBuffer) {
    this.camera = camera;
    this.channel = channel;
    this.cleanBuffer = cleanBuffer;
  }

  public final void stopReceiving() {
    // Polls every 500 ms, so a call made before run begins blocks until the loop is live.
    while (!this.running) {
      try {
        sleep(500L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      }
    }

    this.running = false;
    if (this.timerTask != null)
      this.timerTask.cancel();
  }

  public final void cancelStart()
  {
    this.startCancelled = true;
  }

  /**
   * Returns true only if the start command was sent, and clears that mark.
   */
  public final boolean stopAndReport()
  {
    boolean flag = true;

    while (!this.running) {
      try {
        sleep(500L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      }
    }

    this.stopSent = true;
    this.running = false;

    if (this.timerTask != null) {
      this.timerTask.cancel();
    }
    if (this.startSent)
    {
      this.startSent = false;
    }
    else
    {
      flag = false;
    }
    return flag;
  }

  public final void setIFrameOnly()
  {
    this.iFrameOnly = true;
  }

  @Override
  public final void run()
  {
    Glog.I("IOTCamera", "===ThreadRecvVideo start===");
    System.gc();

    this.running = true;

    while ((this.running) && ((this.camera.sessionId < 0) || (this.channel.getAVIndex() < 0)))
    {
      try {
        synchronized (this.camera.sessionLock) {
          this.camera.sessionLock.wait(100L);
        }
      } catch (Exception exception) {
        exception.printStackTrace();
      }
    }
    this.channel.videoBytes = 0;

    // Frames larger than these 4,177,920 bytes come back as AV_ER_BUFPARA_MAXSIZE_INSUFF and are
    // skipped.
    byte[] frameData = new byte[1024 * 4080];
    byte[] frameInfo = new byte[AVFrame.FRAMEINFO_SIZE];
    int[] frameIndex = new int[1];
    int frameCount = 0;
    int incompleteFrameCount = 0;

    // lastInfoTime drives the one-second listener report; statsStartTime drives the ten-second FPS
    // log.
    long lastInfoTime = System.currentTimeMillis();
    long statsStartTime = System.currentTimeMillis();

    int[] actualFrameSize = new int[1];
    int[] expectedFrameSize = new int[1];
    int[] actualFrameInfoSize = new int[1];
    int[] decodedWidthOut = new int[1];
    int[] decodedHeightOut = new int[1];

    this.camera.prepareVideoReceive();

    // These options are reused for every MJPEG decode below.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    options.inSampleSize = Camera.computeSampleSize(options, -1, 1024 * 800);
    options.inJustDecodeBounds = false;

    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inDither = false;
    options.inPurgeable = true;
    // A 16 KB scratch buffer reused by each BitmapFactory decode.
    options.inTempStorage = new byte[16384];

    this.channel.frameQueue.removeAll();

    // The SDK's buffered frames are dropped only when the constructor asked for it.
    if ((this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0) && (this.cleanBuffer)) {
      AVAPIs.avClientCleanBuf(this.channel.getAVIndex());
    }
    if ((this.running) && (this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0) && (!this.startCancelled)) {
      this.camera.currentAvIndex = this.channel.getAVIndex();

      Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_START' command.");
      // This start time is also the base for the average FPS logged on exit.
      this.camera.ipCamStartTime = System.currentTimeMillis();
      statsStartTime = this.camera.ipCamStartTime;
      this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.channel.getChannel()));
      Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_START' command.(Done)");
      this.startSent = true;
    }

    int snapshotPending = 0;
    int decoderReady = 0;
    int prevCompleteFrames = 0;
    // A non-I-frame is kept only when its index is exactly lastFrameNo + 1, so frames wait for an
    // I-frame; e.g. a P-frame with index 5 is dropped, an I-frame with index 7 sets lastFrameNo to
    // 7, index 8 is kept and index 10 is dropped.
    long lastFrameNo = 268435455L;
    ByteBuffer decodeBuffer = null;
    byte onlineNum = 0;

    while (this.running) {
      if (decodeBuffer == null) {
        try {
          // 8355840 equals 1920 × 1088 × 4, the size passed to create2. On OutOfMemoryError the
          // loop runs gc, waits 1 s and retries while still running.
          decodeBuffer = ByteBuffer.allocateDirect(8355840);
        } catch (OutOfMemoryError outOfMemoryError) {
          Glog.D("MediaCodec ByteBuffer allocate", "OutOfMemoryError" + outOfMemoryError);
          System.gc();
          try {
            Thread.sleep(1000L);
          } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
          }
          continue;
        }
      }

      if ((this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0))
      {
        // Reports kbps as (audio + video bytes) × 8 / 1024, e.g. 128000 bytes gives 1000, then
        // resets the channel counters the audio thread also adds to.
        if (System.currentTimeMillis() - lastInfoTime > 1000L) {
          lastInfoTime = System.currentTimeMillis();
          for (int index = 0; index < this.camera.listeners.size(); index++) {
            IRegisterIOTCListener listener =
              this.camera.listeners.get(index);

            listener.receiveFrameInfo(this.camera, this.channel.getChannel(), (this.channel.audioBytes + this.channel.videoBytes) * 8 / 1024, this.channel.frameCount, onlineNum, frameCount, incompleteFrameCount);
          }

          this.channel.audioBytes = 0;
          this.channel.videoBytes = 0;
          this.channel.frameCount = 0;
        }

        // Returns the frame size or a negative error code; actualFrameSize receives the bytes
        // actually received.
        int frameSize = AVAPIs.avRecvFrameData2(this.channel.getAVIndex(), frameData, frameData.length, actualFrameSize, expectedFrameSize, frameInfo, frameInfo.length, actualFrameInfoSize, frameIndex);

        if (frameSize >= 0)
        {
          this.channel.videoBytes += actualFrameSize[0];

          frameCount++;

          short frameCodecId = AVFrame.parseCodecId(frameInfo);
          // A static field, so the last frame from any camera overwrites it.
          Camera.nCodecId_temp = frameCodecId;
          onlineNum = AVFrame.parseOnlineNum(frameInfo);
          if ((this.iFrameOnly) && (!AVFrame.parseIfIFrame(frameInfo)))
          {
            continue;
          }

          // The decoder is created lazily from the first frame's codec: 76 uses MPEG4, anything
          // else H264. A zero handle or a failed create leaves decoderReady at 0, so creation is
          // retried on the next frame. decoderResult is never written, so success stores 0.
          if (decoderReady == 0)
          {
            int[] decoderResult = new int[1];

            int handle = 0;
            try
            {
              synchronized (this.camera.sessionLock) {
                this.codecId = FFmpegDecoder.CODEC_ID_H264;
                if (frameCodecId == AVFrame.MEDIA_CODEC_VIDEO_MPEG4) {
                  this.codecId = FFmpegDecoder.CODEC_ID_MPEG4;
                }
                Glog.D("TestTool", "Try InitSoftwareDecoder.(FFmepg with codec ID " + this.codecId + ".)");

                this.decoderHandle = FFmpegDecoder.create2(1920, 1088, 16, 4, this.codecId);

                Glog.D("TestTool", "Try InitSoftwareDecoder.(Done)");
                handle = (int)this.decoderHandle;
              }
            } catch (Exception exception) {
              Glog.D("TestTool", "Thread:" + getName() + ",'Try InitSoftwareDecoder.' Exception:" + exception);
              exception.printStackTrace();
            }
            if (handle == 0) {
              this.channel.decoderResult = -1;
            } else {
              this.channel.decoderResult = decoderResult[0];
              decoderReady = 1;
            }

            // Set after every creation attempt, so the next H264, HEVC or MPEG4 frame is decoded
            // into a bitmap, giving lastFrame and the view size.
            this.camera.decodeNextFrame = true;
          }

          // Codecs other than H264, HEVC, MJPEG and MPEG4 are counted but not delivered.
          if ((frameCodecId != AVFrame.MEDIA_CODEC_VIDEO_H264) && (frameCodecId != AVFrame.MEDIA_CODEC_VIDEO_HEVC))
          {
            if (frameCodecId == AVFrame.MEDIA_CODEC_VIDEO_MJPEG) {
              // JPEG frames are decoded directly into a bitmap
              this.camera.videoFrameCount++;
              try {
                // A null result delivers nothing, but the 32 ms sleep below runs for every MJPEG
                // frame and caps the rate at about 31 frames per second.
                Bitmap bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameSize, options);
                if (bitmap != null) {
                  this.channel.frameCount++;

                  Camera.nFlow_total_FPS_count++;

                  Camera.nFlow_total_FPS_count_noClear++;

                  this.camera.decodedFrameCount++;

                  for (int index = 0; index < this.camera.listeners.size(); index++) {
                    IRegisterIOTCListener listener =
                      this.camera.listeners.get(index);

                    listener.receiveFrameData(this.camera, this.channel.getChannel(), bitmap);

                    if (this.firstFrame) {
                      listener.receiveFrameDataForMediaCodec(this.camera, this.channel.getChannel(), frameData, frameSize, frameIndex[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), frameCodecId);
                    }
                  }
                  this.firstFrame = false;

                  this.channel.lastFrame = bitmap;

                  Camera.view_Width = bitmap.getWidth();
                  Camera.view_Height = bitmap.getHeight();
                  // An MJPEG snapshot uses the delivered bitmap directly, with no FFmpeg decode.
                  if (this.camera.snapshotRequested) {
                    this.camera.snapshotBitmap = bitmap;
                    if ((this.camera.saveSnapshot(this.camera.snapshotBitmap)) && (this.camera.snapshotListener != null)) {
                      this.camera.snapshotListener.OnSnapshotComplete();
                    }
                    this.camera.finishSnapshot();
                  }
                }
                try {
                  Thread.sleep(32L);
                } catch (InterruptedException interruptedException) {
                  interruptedException.printStackTrace();
                }
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            }
            else if (frameCodecId == AVFrame.MEDIA_CODEC_VIDEO_MPEG4) {
              if ((!AVFrame.parseIfIFrame(frameInfo)) && (frameIndex[0] != 1L + lastFrameNo)) {
                Glog.I("IOTCamera", "Incorrect frame no(" + frameIndex[0] + "), prev:" + lastFrameNo + " -> drop frame");
              }
              else {
                lastFrameNo = frameIndex[0];
                this.channel.frameCount++;
                this.camera.videoFrameCount++;

                for (int index = 0; index < this.camera.listeners.size(); index++) {
                  IRegisterIOTCListener listener =
                    this.camera.listeners.get(index);

                  listener.receiveFrameDataForMediaCodec(this.camera, this.channel.getChannel(), frameData, frameSize, frameIndex[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), frameCodecId);
                }

                this.firstFrame = true;
              }
              // snapshotPending turns to 1 on an I-frame and stays so until a decode attempt
              // resets it, so a snapshot request decodes starting at an I-frame or at any frame
              // after one.
              if (AVFrame.parseIfIFrame(frameInfo))
                snapshotPending = 1;
              if (((snapshotPending != 0) && (this.camera.snapshotRequested)) || (this.camera.decodeNextFrame)) {
                byte[] frameCopy = new byte[frameSize];
                System.arraycopy(frameData, 0, frameCopy, 0, frameSize);
                this.directFrameBuffer = ByteBuffer.allocateDirect(frameCopy.length);
                this.directFrameBuffer.put(frameCopy);

                decodedWidthOut[0] = 0;
                decodedHeightOut[0] = 0;

                // The decoder writes pixels into decodeBuffer and the picture size into the out
                // arrays; zero width or height means no picture, and the pending flag is simply
                // cleared.
                FFmpegDecoder.decodeToBuffer(this.decoderHandle, this.directFrameBuffer, 0, frameCopy.length, decodeBuffer, decodedWidthOut, decodedHeightOut);

                this.decodedWidth = decodedWidthOut[0];
                this.decodedHeight = decodedHeightOut[0];
                if ((this.decodedWidth != 0) && (this.decodedHeight != 0)) {
                  Camera.view_Width = this.decodedWidth;
                  Camera.view_Height = this.decodedHeight;
                  System.gc();
                  if (this.decodedBitmap != null) {
                    this.decodedBitmap.recycle();
                  }
                  this.decodedBitmap = Bitmap.createBitmap(this.decodedWidth, this.decodedHeight, Bitmap.Config.RGB_565);
                  decodeBuffer.rewind();
                  // rewind makes the copy read the pixels from the start of decodeBuffer.
                  this.decodedBitmap.copyPixelsFromBuffer(decodeBuffer);

                  if (this.camera.snapshotBitmap != null) {
                    this.camera.snapshotBitmap.recycle();
                  }
                  this.camera.snapshotBitmap = this.decodedBitmap;
                  this.channel.lastFrame = this.decodedBitmap;
                  // With decodeNextFrame set, the decode only refreshes lastFrame and the view
                  // size; otherwise the bitmap is saved as the snapshot and the request is
                  // finished.
                  if (!this.camera.decodeNextFrame) {
                    if ((this.camera.saveSnapshot(this.camera.snapshotBitmap)) && (this.camera.snapshotListener != null)) {
                      this.camera.snapshotListener.OnSnapshotComplete();
                    }
                    this.camera.finishSnapshot();
                    snapshotPending = 0;
                  } else {
                    this.camera.decodeNextFrame = false;
                    snapshotPending = 0;
                  }
                } else {
                  snapshotPending = 0;
                }
              }
            }
          }
          else
          {
            // codec 78/80: frames go to the listeners and the recorder
            if ((!AVFrame.parseIfIFrame(frameInfo)) && (frameIndex[0] != 1L + lastFrameNo))
            {
              Glog.I("IOTCamera", "Incorrect frame no(" + frameIndex[0] + "), prev:" + lastFrameNo + " -> drop frame");
            }
            else
            {
              lastFrameNo = frameIndex[0];
              this.channel.frameCount++;
              this.camera.videoFrameCount++;

              for (int index = 0; index < this.camera.listeners.size(); index++) {
                IRegisterIOTCListener listener =
                  this.camera.listeners.get(index);

                listener.receiveFrameDataForMediaCodec(this.camera, this.channel.getChannel(), frameData, frameSize, frameIndex[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), frameCodecId);
              }

              this.firstFrame = true;
              this.camera.codec_ID_for_recording = frameCodecId;

              if (this.camera.recorder.isRecording()) {
                // The recorder gets the raw frame and its I-frame flag together with the last
                // decoded bitmap.
                this.camera.recorder.recordVideoFrame(frameData, frameSize, AVFrame.parseIfIFrame(frameInfo), this.channel.lastFrame);
              }
            }

            if (AVFrame.parseIfIFrame(frameInfo))
              snapshotPending = 1;
            if (((snapshotPending != 0) && (this.camera.snapshotRequested)) || (this.camera.decodeNextFrame))
            {
              byte[] frameCopy = new byte[frameSize];
              System.arraycopy(frameData, 0, frameCopy, 0, frameSize);
              this.directFrameBuffer = ByteBuffer.allocateDirect(frameCopy.length);
              this.directFrameBuffer.put(frameCopy);

              decodedWidthOut[0] = 0;
              decodedHeightOut[0] = 0;

              FFmpegDecoder.decodeToBuffer(this.decoderHandle, this.directFrameBuffer, 0, frameCopy.length, decodeBuffer, decodedWidthOut, decodedHeightOut);

              if (decodeBuffer == null) break;
              this.decodedWidth = decodedWidthOut[0];
              this.decodedHeight = decodedHeightOut[0];

              if ((this.decodedWidth != 0) && (this.decodedHeight != 0))
              {
                Camera.view_Width = this.decodedWidth;
                Camera.view_Height = this.decodedHeight;

                System.gc();

                if (this.decodedBitmap != null) {
                  this.decodedBitmap.recycle();
                }
                try
                {
                  this.decodedBitmap = Bitmap.createBitmap(this.decodedWidth, this.decodedHeight, Bitmap.Config.RGB_565);
                  decodeBuffer.rewind();
                  this.decodedBitmap.copyPixelsFromBuffer(decodeBuffer);

                  this.channel.lastFrame = this.decodedBitmap;

                  if (!this.camera.decodeNextFrame) {
                    if ((this.camera.saveSnapshot(this.decodedBitmap)) && (this.camera.snapshotListener != null)) {
                      this.camera.snapshotListener.OnSnapshotComplete();
                    }
                    this.camera.finishSnapshot();
                    snapshotPending = 0;
                  } else {
                    this.camera.decodeNextFrame = false;
                    snapshotPending = 0;
                  }
                } catch (OutOfMemoryError outOfMemoryError) {
                  Glog.D("snapshot create bmp", "thread: " + getName() + "OutOfMemoryError" + outOfMemoryError);
                  System.gc();
                  snapshotPending = 0;
                }
              }
              else
              {
                snapshotPending = 0;
              }
            }
          }
        }
        else {
          if (frameSize == AVAPIs.AV_ER_DATA_NOREADY) {
            try {
              // The short 4 ms sleep keeps polling fast while no frame is ready; continue also
              // skips the ten-second stats check.
              Thread.sleep(4L);
            } catch (InterruptedException interruptedException) {
              interruptedException.printStackTrace();
            }
            continue;
          }
          if (frameSize == AVAPIs.AV_ER_BUFPARA_MAXSIZE_INSUFF)
          {
            continue;
          }
          // Codes logged as AV_ER_MEM_INSUFF and AV_ER_LOSED_THIS_FRAME count as incomplete frames
          // and also as received frames; -20013 is neither counted nor slept on, and any other
          // code sleeps 4 ms.
          if (frameSize == -20003) {
            incompleteFrameCount++;
            Glog.I("IOTCamera", "AV_ER_MEM_INSUFF");
            frameCount++;
          } else if (frameSize == -20014) {
            Glog.I("IOTCamera", "AV_ER_LOSED_THIS_FRAME");
            incompleteFrameCount++;
            frameCount++;
          }
          else if (frameSize != -20013) {
            try {
              Thread.sleep(4L);
            }
            catch (Exception exception) {
              // interruption only shortens the wait
            }
          }
        }
      }

      if (System.currentTimeMillis() - statsStartTime > 10000L) {
        // Average FPS uses only complete frames since the last window, e.g. 300 over 10000 ms
        // gives 30.
        Glog.D("TestTool", "Average FPS:" + (frameCount - incompleteFrameCount - prevCompleteFrames) * 1000L / (System.currentTimeMillis() - statsStartTime) + "------in this 10 seconds.");

        Glog.D("TestTool", "Frame count:" + frameCount + ",Incomplete Frame:" + incompleteFrameCount + ",(in this 10 seconds)");

        statsStartTime = System.currentTimeMillis();
        prevCompleteFrames = frameCount - incompleteFrameCount;
      }
    }

    // Skipped when stopAndReport ran or the session is gone.
    if ((this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0) && (!this.stopSent)) {
      Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_STOP' command.");
      this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.channel.getChannel()));
      Glog.D("TestTool", "Send 'IOTYPE_USER_IPCAM_STOP' command.(Done)");
    }

    long handle = this.decoderHandle;
    if (this.decoderHandle != -1L)
    {
      // Destroying the decoder on its own thread lets run finish without waiting for the native
      // teardown.
      new Thread(new DecoderDestroyTask(this, handle))
      .start();
    }

    this.firstFrame = true;

    Glog.I("IOTCamera", "===ThreadRecvVideo exit===");
    Glog.D("TestTool", "Total Receive Frame:" + frameCount + ", average FPS:" + frameCount * 1000L / (System.currentTimeMillis() - this.camera.getIpCamStartTime()) + ".");

    Glog.D("TestTool", "Total Incomplete Frame:" + incompleteFrameCount + ", average Incomplete FPS:" + incompleteFrameCount * 1000L / (System.currentTimeMillis() - this.camera.getIpCamStartTime()) + ".");
  }

  private TimerTask timerTask;

  final Camera camera;
}
