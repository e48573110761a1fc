/*
 * Called from two sides. Producers call enqueue from any thread, and IOCtrlSendThread drains the
 * entries in FIFO order, with notifyAll waking a waiting dequeue.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

/**
 * IO controls waiting to be sent on a channel, in order. Each keeps the AV index it was queued
 * for (-1: the channel's index when it is sent).
 */
public class IOCtrlQueue {
  static final class IOCtrl {
    final int avIndex;
    final int type;
    final byte[] data;

    IOCtrl(int avIndex, int type, byte[] data)
    {
      this.avIndex = avIndex;
      this.type = type;
      this.data = data;
    }
  }

  private final LinkedList<IOCtrl> queue = new LinkedList<IOCtrl>();

  public synchronized void enqueue(int avIndex, int type, byte[] data)
  {
    queue.addLast(new IOCtrl(avIndex, type, data));
    notifyAll();
  }

  /** Waits up to timeoutMs for an entry; null if none came. */
  synchronized IOCtrl dequeue(long timeoutMs) throws InterruptedException
  {
    // Waits once, not in a loop. A spurious wake-up or a timeout on an empty queue makes pollFirst
    // return null, which the caller treats as "nothing yet".
    if (queue.isEmpty()) {
      wait(timeoutMs);
    }
    return queue.pollFirst();
  }
}
