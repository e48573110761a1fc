/*
 * DownloadThread calls it on its own thread, once per dequeued file.
 */
package com.tutk.IOTC;

/** Told when a queued download has ended: written to localPath, or failed. */
public interface LargeDownloadListener {
  void downloadFinished(String localPath, String remotePath, boolean success);
}
