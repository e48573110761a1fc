/*
 * A callback interface with one method that takes no arguments, so implementers get no path or
 * result.
 */
package com.tutk.IOTC;

/** Told when a requested snapshot has been written. */
public interface CameraListener {
  void OnSnapshotComplete();
}
