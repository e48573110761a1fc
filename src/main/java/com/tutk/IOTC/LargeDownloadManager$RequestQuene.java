/*
 * A FIFO of download requests: Enqueue adds a local and remote path pair at the tail, and Dequeue
 * takes from the head or returns null when empty. Every method synchronizes on this object, so
 * threads that add and take requests see one consistent list.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

public class LargeDownloadManager$RequestQuene {
  final LargeDownloadManager manager;

  LinkedList queue;

  public LargeDownloadManager$RequestQuene(LargeDownloadManager largeDownloadManager)
  {
    this.manager = largeDownloadManager;
    this.queue = new LinkedList();
  }

  public synchronized LargeDownloadManager$RequestQuene$DownloadInfo Dequeue()
  {
    if (queue.isEmpty())
      return null;
    return ((LargeDownloadManager$RequestQuene$DownloadInfo)queue.removeFirst());
  }

  public synchronized void Enqueue(String localPath, String remotePath)
  {
    queue.addLast(new LargeDownloadManager$RequestQuene$DownloadInfo(this, localPath, remotePath));
  }

  public synchronized boolean isEmpty()
  {
    return queue.isEmpty();
  }

  public synchronized void removeAll()
  {
    if (!queue.isEmpty())
    {
      queue.clear();
    }
  }
}
