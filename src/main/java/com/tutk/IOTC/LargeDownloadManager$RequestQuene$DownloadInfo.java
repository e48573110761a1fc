/*
 * A request record that is never changed after construction. DownloadThread sends remotePath to
 * the camera, opens localPath for writing, and gives both to the listeners.
 */
package com.tutk.IOTC;

/**
 * One queued download: the file on the camera and where to write it.
 */
public class LargeDownloadManager$RequestQuene$DownloadInfo {
  final LargeDownloadManager$RequestQuene quene;
  public final String localPath;
  public final String remotePath;

  public LargeDownloadManager$RequestQuene$DownloadInfo(LargeDownloadManager$RequestQuene quene, String localPath, String remotePath)
  {
    this.quene = quene;
    this.localPath = localPath;
    this.remotePath = remotePath;
  }
}
