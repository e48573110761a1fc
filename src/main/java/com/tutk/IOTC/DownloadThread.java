/*
 * Runs as a worker thread that takes one queued request at a time and reports every outcome. The
 * outcome is written to Glog and then passed to each LargeDownloadListener on this thread. The run
 * loop checks running, so stopThread ends it after the current wait or frame. An interrupt ends it
 * at once, and the file in progress is then not reported.
 */
package com.tutk.IOTC;

import com.tutk.Logger.Glog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloads the manager's queued files one by one and tells its listeners of each. For a file it
 * sends the download request with taskID as the data channel, waits for the camera's answer (the
 * manager wakes responseLock), then starts an AV client on the data channel and writes the frames
 * it gets to the local path until the empty frame that ends the file. With the queue empty it
 * waits on downloadLock (startDownload wakes it).
 */
class DownloadThread extends Thread
{
  /**
   * Upper bound on waiting for the camera to answer a download request.
   */
  static final long RESPONSE_TIMEOUT_MS = 10000L;
  /**
   * Longest gap allowed between data while the SDK keeps answering AV_ER_DATA_NOREADY.
   */
  static final long DATA_TIMEOUT_MS = 5000L;

  final LargeDownloadManager manager;
  final int taskID;
  /**
   * Written by stopThread from another thread, so it is volatile for the loops to see it.
   */
  volatile boolean running = true;

  DownloadThread(LargeDownloadManager manager, int taskID)
  {
    this.manager = manager;
    this.taskID = taskID;
  }

  void stopThread()
  {
    running = false;
  }

  Object waitLock()
  {
    return manager.downloadLock;
  }

  /** The channel the camera sends the file on. */
  int dataChannel()
  {
    return taskID;
  }

  @Override
  public void run()
  {
    while (running) {
      LargeDownloadManager$RequestQuene$DownloadInfo info = manager.mRequestQuene.Dequeue();
      if (info == null) {
        try {
          synchronized (waitLock()) {
            // Waits at most one second, so an empty queue is polled again and running is rechecked
            // even if startDownload never wakes this thread.
            waitLock().wait(1000L);
          }
        } catch (InterruptedException e) {
          // An interrupt stops the thread without reporting the request it may hold.
          return;
        }
        continue;
      }
      boolean success;
      try {
        success = download(info);
      } catch (InterruptedException e) {
        return;
      }
      Glog.I(LargeDownloadManager.TAG, "download " + info.remotePath + " -> " + info.localPath + ": " + success);
      // Walks over a copy, so a listener that registers or unregisters from inside
      // downloadFinished does not change the list being iterated.
      for (Object listener : new ArrayList<Object>(manager.listeners)) {
        ((LargeDownloadListener) listener).downloadFinished(info.localPath, info.remotePath, success);
      }
    }
  }

  private boolean download(LargeDownloadManager$RequestQuene$DownloadInfo info) throws InterruptedException
  {
    AVChannel channel = manager.camera.findChannel(manager.channel);
    if (channel == null) {
      // With no channel for manager.channel there are no credentials to start a data client with,
      // so the file fails at once.
      return false;
    }
    // The lock is held from the send until the wait. A wake-up issued under responseLock therefore
    // cannot fall between the request and the wait.
    synchronized (manager.responseLock) {
      long start = System.currentTimeMillis();
      manager.camera.sendIOCtrl(manager.channel, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DOWNLOAD_FILE_REQ,
          AVIOCTRLDEFs.SMsgAVIoctrlDownloadFileReq.parseContent(manager.channel, taskID, info.remotePath));
      manager.responseLock.wait(RESPONSE_TIMEOUT_MS);
      // This only tells a wake-up from a timeout by the elapsed time. An answer 300 ms after the
      // send goes on, while reaching 10000 ms means no answer came.
      if (System.currentTimeMillis() - start >= RESPONSE_TIMEOUT_MS) {
        return false;
      }
    }
    // Logs in with the same account and password as the control channel, but on channel taskID.
    int avIndex = AVAPIs.avClientStart(manager.camera.sessionId, channel.account, channel.password, dataChannel(), new int[1]);
    if (avIndex < 0) {
      return false;
    }
    try (FileOutputStream out = new FileOutputStream(info.localPath)) {
      byte[] buffer = new byte[65536];
      byte[] frameInfo = new byte[AVFrame.FRAMEINFO_SIZE];
      int[] sizes = new int[4];
      long last = System.currentTimeMillis();
      while (running) {
        int size = AVAPIs.avRecvFrameData2(avIndex, buffer, buffer.length, sizes, new int[1], frameInfo, frameInfo.length, new int[1], new int[1]);
        // An empty frame marks the end of the file. Any other result is a byte count or an error
        // code.
        if (size == 0) {
          return true;
        } else if (size > 0) {
          out.write(buffer, 0, size);
          last = System.currentTimeMillis();
        } else if (size != AVAPIs.AV_ER_DATA_NOREADY || System.currentTimeMillis() - last > DATA_TIMEOUT_MS) {
          return false;
        } else {
          sleep(10L);
        }
      }
      // Reached only after stopThread, so a stopped download counts as failed.
      return false;
    } catch (IOException e) {
      Glog.I(LargeDownloadManager.TAG, info.localPath + ": " + e);
      return false;
    } finally {
      // Runs for every outcome once the client has started, including a local file that could not
      // be opened.
      AVAPIs.avClientStop(avIndex);
    }
  }
}
