/*
 * Declares a single callback with no arguments that a monitor invokes, for any listener registered
 * with it.
 */
package com.tutk.IOTC;

/** Told when the picture of a monitor is tapped. */
public interface MonitorClickListener {
  void OnClick();
}
