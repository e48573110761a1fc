/*
 * Draws on two paths. On the frame thread, draw locks the surface canvas and paints the picture at
 * once. Through postInvalidate, onDraw paints the same lastFrame with the window. Both paths share
 * lastFrame and are synchronized on the view, as is cleanFrameQueue. A zoom, callSurfaceChange or
 * surfaceChanged redraws lastFrame at the current size and zoom without a new frame.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The software monitor: a SurfaceView that draws the decoded pictures of one channel
 * (receiveFrameData) fitted to the view on the background colour; the first one is reported
 * through monitorIsReady. A tap tells the MonitorClickListener, a pinch zooms the picture up to
 * the maximum zoom.
 */
public class Monitor extends SurfaceView implements IMonitor, IRegisterIOTCListener, SurfaceHolder.Callback {
  private Camera camera;
  /**
   * With -1 no channel matches, so frames are ignored until attachCamera.
   */
  private int avChannel = -1;
  /**
   * The picture last drawn. Null means nothing is shown, and the next frame then reports
   * monitorIsReady.
   */
  private Bitmap lastFrame;
  /**
   * Filters the bitmap when it is scaled to the view.
   */
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private int backgroundColor;
  private float maxZoom = 1f;
  private float zoom = 1f;
  private MonitorClickListener clickListener;
  private MediaCodecListener mediaCodecListener;
  private final GestureDetector tapDetector;
  private final ScaleGestureDetector scaleDetector;

  public Monitor(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    getHolder().addCallback(this);
    // Also drawn with the window (onDraw), so the picture shows where no surface is composed.
    setWillNotDraw(false);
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
        // maxZoom 2 gives 2. The last picture is then redrawn at the new zoom.
        zoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
        if (mediaCodecListener != null) {
          mediaCodecListener.zoomSurface(zoom);
        }
        draw(lastFrame);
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

  @Override
  public void attachCamera(Camera camera, int avChannel)
  {
    this.camera = camera;
    this.avChannel = avChannel;
    camera.registerIOTCListener(this);
  }

  @Override
  public void deattachCamera()
  {
    // lastFrame is kept, so the last picture stays on screen after detaching until
    // cleanFrameQueue.
    if (camera != null) {
      camera.unregisterIOTCListener(this);
      camera = null;
    }
  }

  @Override
  public void setMaxZoom(float maxZoom)
  {
    this.maxZoom = maxZoom;
  }

  @Override
  public void enableDither(boolean dither)
  {
    paint.setDither(dither);
  }

  @Override
  public void SetOnMonitorClickListener(MonitorClickListener listener)
  {
    clickListener = listener;
  }

  /** Forgets the picture on show; the next decoded one replaces it. */
  @Override
  public synchronized void cleanFrameQueue()
  {
    // Also makes the next picture report monitorIsReady again.
    lastFrame = null;
  }

  @Override
  public void setMediaCodecListener(MediaCodecListener listener)
  {
    mediaCodecListener = listener;
  }

  @Override
  public void setMonitorBackgroundColor(int color)
  {
    backgroundColor = color;
  }

  @Override
  public void callSurfaceChange()
  {
    draw(lastFrame);
  }

  @Override
  public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp)
  {
    if (camera == this.camera && avChannel == this.avChannel && bmp != null) {
      // Told once for the first picture after attaching or after cleanFrameQueue, before it is
      // drawn.
      if (lastFrame == null && mediaCodecListener != null) {
        mediaCodecListener.monitorIsReady();
      }
      // The camera's own copy of this picture: the decoder recycles bmp, and the picture is drawn
      // again on zoom or redraw.
      draw(camera.Snapshot(avChannel));
    }
  }

  /** Draws the picture fitted to the view, centred, times the zoom. */
  private synchronized void draw(Bitmap bitmap)
  {
    // Stored before the checks, so surfaceChanged and onDraw can show it later even when the
    // surface is not ready now.
    lastFrame = bitmap;
    // Safe to call off the UI thread; it schedules onDraw with the same picture.
    postInvalidate();
    SurfaceHolder holder = getHolder();
    // A recycled bitmap cannot be drawn, and an invalid surface cannot be locked, so nothing is
    // painted here in those cases.
    if (bitmap == null || bitmap.isRecycled() || holder.getSurface() == null || !holder.getSurface().isValid()) {
      return;
    }
    Canvas canvas = holder.lockCanvas();
    // lockCanvas gives null when the surface cannot be drawn on.
    if (canvas == null) {
      return;
    }
    try {
      paintFrame(canvas, bitmap);
    } finally {
      // Always posts the canvas, so the surface is never left locked if painting throws.
      holder.unlockCanvasAndPost(canvas);
    }
  }

  @Override
  protected synchronized void onDraw(Canvas canvas)
  {
    // Skips a recycled picture, since drawing one throws.
    if (lastFrame != null && !lastFrame.isRecycled()) {
      paintFrame(canvas, lastFrame);
    }
  }

  private void paintFrame(Canvas canvas, Bitmap bitmap)
  {
    // Fills the bands that a picture with a different aspect ratio leaves uncovered.
    canvas.drawColor(backgroundColor);
    // Fits the picture to the view and then zooms it. A 1280x720 picture in a 1080x1920 view gives
    // min(0.84375, 2.667) = 0.84375, so it is drawn 1080x607.5 at top 656.25. With zoom 2 it is
    // drawn 2160x1215 at left -540, cropped evenly on both sides.
    float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()) * zoom;
    float width = bitmap.getWidth() * scale;
    float height = bitmap.getHeight() * scale;
    float left = (getWidth() - width) / 2;
    float top = (getHeight() - height) / 2;
    canvas.drawBitmap(bitmap, null, new RectF(left, top, left + width, top + height), paint);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    // Redraws the kept picture at the new surface size.
    draw(lastFrame);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
  }

  /**
   * Only receiveFrameData is used by this view; the other callbacks are left empty.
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
  public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId)
  {
  }

  @Override
  public void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data)
  {
  }
}
