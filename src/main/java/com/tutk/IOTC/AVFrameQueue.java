/*
 * Hands frames from a receiving thread to a decoding thread in arrival order. removeHead never
 * blocks, so the consumer polls and must handle null. removeAll drops a backlog before a new show
 * starts.
 */
package com.tutk.IOTC;

import java.util.LinkedList;

/**
 * FIFO of received frames shared by a receiving and a decoding thread; every method synchronizes
 * on this object.
 */
public class AVFrameQueue {
  private final LinkedList<AVFrame> frames = new LinkedList<AVFrame>();

  public synchronized void addLast(AVFrame frame)
  {
    frames.addLast(frame);
  }

  /** Returns null when empty. */
  public synchronized AVFrame removeHead()
  {
    return frames.pollFirst();
  }

  public synchronized int getCount()
  {
    return frames.size();
  }

  public synchronized void removeAll()
  {
    frames.clear();
  }
}
