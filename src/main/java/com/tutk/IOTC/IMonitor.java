/*
 * MediaCodecMonitor and Monitor both implement it, so a caller can hold either one. The hardware
 * monitor ignores dither and background colour.
 */
package com.tutk.IOTC;

/**
 * A view that shows one channel of a camera (the implementations are SurfaceViews).
 */
public interface IMonitor {
  void attachCamera(Camera camera, int avChannel);

  void deattachCamera();

  void setMaxZoom(float maxZoom);

  void enableDither(boolean dither);

  void SetOnMonitorClickListener(MonitorClickListener listener);

  void cleanFrameQueue();

  void setMediaCodecListener(MediaCodecListener listener);

  void setMonitorBackgroundColor(int color);

  void callSurfaceChange();
}
