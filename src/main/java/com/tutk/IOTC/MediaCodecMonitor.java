/*
 * Builds a decoder lazily and feeds frames to it on the camera's frame thread.
 * receiveFrameDataForMediaCodec, deattachCamera and cleanFrameQueue are synchronized on the
 * monitor, so releasing the decoder never overlaps a decode. After a release, codec is null and
 * ready is false, so decoding resumes only at the next I-frame and monitorIsReady fires again for
 * the first rendered output. Decode errors release the decoder the same way, while a failed start
 * also tells Unavailable.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.SurfaceView;

import com.tutk.Logger.Glog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The hardware monitor: a SurfaceView that feeds the H.264 frames of one channel
 * (receiveFrameDataForMediaCodec) to Android's decoder (MediaCodec), which draws them on the
 * surface. The decoder is set up from the SPS and PPS of the first I-frame after the channel's
 * picture size is known (the receive thread decodes one picture of each show); when none can be
 * had the MediaCodecListener is told Unavailable(). A tap tells the MonitorClickListener, a pinch
 * zooms up to the maximum zoom and is reported through zoomSurface.
 */
public class MediaCodecMonitor extends SurfaceView implements IMonitor, IRegisterIOTCListener {
  private static final String AVC = "video/avc";

  private Camera camera;
  /**
   * With -1 no channel matches, so frames are ignored until attachCamera.
   */
  private int avChannel = -1;
  private MediaCodec codec;
  /**
   * Set by the first output buffer after each decoder start. Cleared by releaseCodec.
   */
  private boolean ready;
  /**
   * Written on the frame thread and read by getVideoWidth and getVideoHeight from others, hence
   * volatile.
   */
  private volatile int videoWidth;
  private volatile int videoHeight;
  private float maxZoom = 1f;
  private float zoom = 1f;
  private MonitorClickListener clickListener;
  private MediaCodecListener mediaCodecListener;
  private final GestureDetector tapDetector;
  private final ScaleGestureDetector scaleDetector;

  public MediaCodecMonitor(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e)
      {
        return true;
      }

      @Override
      public boolean onSingleTapConfirmed(MotionEvent e)
      {
        if (clickListener != null) {
          clickListener.OnClick();
        }
        return true;
      }
    });
    scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector)
      {
        // Keeps zoom between 1 and maxZoom. For example, zoom 1.5 with a pinch factor of 2 and
        // maxZoom 2 gives min(2, 3) = 2. A maxZoom below 1 pins the zoom at 1.
        zoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
        // Scales the whole view around its pivot, since the decoder draws the surface itself.
        setScaleX(zoom);
        setScaleY(zoom);
        if (mediaCodecListener != null) {
          mediaCodecListener.zoomSurface(zoom);
        }
        return true;
      }
    });
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    scaleDetector.onTouchEvent(event);
    tapDetector.onTouchEvent(event);
    // Always consumes the event, so the view gets the rest of a gesture.
    return true;
  }

  public int getVideoWidth()
  {
    return videoWidth;
  }

  public int getVideoHeight()
  {
    return videoHeight;
  }

  @Override
  public void attachCamera(Camera camera, int avChannel)
  {
    this.camera = camera;
    this.avChannel = avChannel;
    camera.registerIOTCListener(this);
  }

  @Override
  public synchronized void deattachCamera()
  {
    // Synchronized with the frame callback, so the decoder is not released in the middle of a
    // frame.
    if (camera != null) {
      camera.unregisterIOTCListener(this);
      camera = null;
    }
    releaseCodec();
  }

  @Override
  public void setMaxZoom(float maxZoom)
  {
    this.maxZoom = maxZoom;
  }

  /** The decoder draws on the surface itself: there is nothing to dither. */
  @Override
  public void enableDither(boolean dither)
  {
  }

  @Override
  public void SetOnMonitorClickListener(MonitorClickListener listener)
  {
    clickListener = listener;
  }

  /** Drops the frames the decoder holds; decoding goes on from the next I-frame. */
  @Override
  public synchronized void cleanFrameQueue()
  {
    releaseCodec();
  }

  @Override
  public void setMediaCodecListener(MediaCodecListener listener)
  {
    mediaCodecListener = listener;
  }

  /** The surface shows the decoder's picture: the background colour is not seen. */
  @Override
  public void setMonitorBackgroundColor(int color)
  {
  }

  /** Also called from the frame callbacks' thread: the layout is requested on the UI thread. */
  @Override
  public void callSurfaceChange()
  {
    post(new Runnable() {
      @Override
      public void run()
      {
        requestLayout();
      }
    });
  }

  @Override
  public synchronized void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId)
  {
    // Only H.264 frames of the attached camera and channel reach the decoder.
    if (camera != this.camera || avChannel != this.avChannel || codecId != AVFrame.MEDIA_CODEC_VIDEO_H264) {
      return;
    }
    // Without a decoder, frames other than I-frames are dropped, because decoding can only begin
    // at an I-frame. An I-frame that cannot start the decoder is dropped too, and the next I-frame
    // tries again.
    if (codec == null && (!isIFrame || !startCodec(frameBuffer, frameSize))) {
      return;
    }
    try {
      // Waits at most 10 ms (the argument is in microseconds). Without a free input buffer this
      // frame is skipped, but the output is still drained below.
      int index = codec.dequeueInputBuffer(10000L);
      if (index >= 0) {
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        // Copies no more than the buffer holds.
        input.put(frameBuffer, 0, Math.min(frameSize, input.remaining()));
        // Reads the 32-bit little-endian value at offset 12 of frameInfo as unsigned milliseconds
        // and turns it into the decoder's microseconds. A value of 1500 gives 1500000, and a raw
        // int of -1 gives 4294967295 before scaling.
        codec.queueInputBuffer(index, 0, Math.min(frameSize, input.capacity()), (Packet.byteArrayToInt_Little(frameInfo, 12) & 0xFFFFFFFFL) * 1000L, 0);
      }
      MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
      while (true) {
        // A timeout of 0 drains finished pictures without blocking. Other negative codes just loop
        // again until TRY_AGAIN_LATER.
        int out = codec.dequeueOutputBuffer(info, 0);
        if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
          break;
        }
        if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
          // The decoder's own size replaces the one taken from the snapshot.
          readSize(codec.getOutputFormat());
        } else if (out >= 0) {
          // Renders only onto a valid surface; otherwise the picture is released undrawn but still
          // counted.
          codec.releaseOutputBuffer(out, getHolder().getSurface() != null && getHolder().getSurface().isValid());
          camera.decodedFrameCount++;
          if (!ready) {
            ready = true;
            if (mediaCodecListener != null) {
              mediaCodecListener.monitorIsReady();
            }
          }
        }
      }
    } catch (IllegalStateException e) {
      Glog.I("MediaCodecMonitor", "decode: " + e);
      // A decoder in a bad state is dropped, and the next I-frame builds a new one.
      releaseCodec();
    }
  }

  private boolean startCodec(byte[] frame, int size)
  {
    // NAL unit types 7 and 8 are the H.264 SPS and PPS, which the decoder needs as csd-0 and csd-1
    // before the first frame.
    byte[] sps = Mp4Recorder.nalUnit(frame, size, 7);
    byte[] pps = Mp4Recorder.nalUnit(frame, size, 8);
    // The channel's decoded snapshot supplies the width and height. Without it, or without SPS or
    // PPS, this I-frame is skipped.
    Bitmap picture = camera.Snapshot(avChannel);
    if (sps == null || pps == null || picture == null) {
      return false;
    }
    MediaFormat format = MediaFormat.createVideoFormat(AVC, picture.getWidth(), picture.getHeight());
    format.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
    format.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
    Surface surface = getHolder().getSurface();
    try {
      codec = MediaCodec.createDecoderByType(AVC);
      // If the surface is not valid yet, the decoder is configured with no output surface.
      codec.configure(format, surface != null && surface.isValid() ? surface : null, null, 0);
      codec.start();
    } catch (IOException | IllegalArgumentException | IllegalStateException e) {
      Glog.I("MediaCodecMonitor", "no decoder: " + e);
      releaseCodec();
      if (mediaCodecListener != null) {
        // Reported on each failed start, so every later I-frame that fails again reports it again.
        mediaCodecListener.Unavailable();
      }
      return false;
    }
    // Gives getVideoWidth and getVideoHeight the snapshot's size until the decoder reports its
    // own.
    readSize(format);
    return true;
  }

  private void readSize(MediaFormat format)
  {
    videoWidth = format.getInteger(MediaFormat.KEY_WIDTH);
    videoHeight = format.getInteger(MediaFormat.KEY_HEIGHT);
  }

  private void releaseCodec()
  {
    if (codec != null) {
      try {
        codec.stop();
      } catch (IllegalStateException e) {
        // not started
      }
      // Release runs even when stop failed, so the decoder's resources are freed in both cases.
      codec.release();
      codec = null;
    }
    // Cleared even when there was no decoder, so the next start reports monitorIsReady again.
    ready = false;
  }

  /**
   * Only receiveFrameDataForMediaCodec is used by this view; the other callbacks are left empty.
   */
  @Override
  public void receiveSessionInfo(Camera camera, int resultCode)
  {
  }

  @Override
  public void receiveChannelInfo(Camera camera, int avChannel, int resultCode)
  {
  }

  @Override
  public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount)
  {
  }

  @Override
  public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp)
  {
  }

  @Override
  public void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data)
  {
  }
}
