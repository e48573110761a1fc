/*
 * MediaCodecMonitor calls all three. Monitor calls monitorIsReady and zoomSurface, never
 * Unavailable.
 */
package com.tutk.IOTC;

/**
 * What the hardware monitor reports: the decoder cannot be had (use the software monitor), the
 * first picture is shown, and the zoom factor after a pinch.
 */
public interface MediaCodecListener {
  void Unavailable();

  void monitorIsReady();

  void zoomSurface(float factor);
}
