/*
 * Gives the base channel 0 and reports -1 as its data channel until onDownloadResponse stores the
 * number the camera chose.
 */
package com.tutk.IOTC;

/**
 * DownloadThread for startMultiDownload: it lets the camera pick the data channel of each file,
 * which the manager hands on from the answer, and waits on multiDownloadLock.
 */
class MultiDownloadThread extends DownloadThread
{
  /**
   * Volatile, so a thread other than the one setting it sees the new channel.
   */
  private volatile int responseChannel = -1;

  MultiDownloadThread(LargeDownloadManager manager)
  {
    super(manager, 0);
  }

  void onDownloadResponse(int number)
  {
    responseChannel = number;
  }

  @Override
  Object waitLock()
  {
    return manager.multiDownloadLock;
  }

  @Override
  int dataChannel()
  {
    return responseChannel;
  }
}
