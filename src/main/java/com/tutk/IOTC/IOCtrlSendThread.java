/*
 * Runs one thread per AVChannel, created with its Camera. The thread polls camera.sessionId until
 * it is non-negative and reports the channel's states through notifyChannelInfo. It stores the AV
 * index on the channel and wakes sessionLock waiters, then drains the channel's ioCtrlQueue.
 */
package com.tutk.IOTC;

import com.tutk.Logger.Glog;

/**
 * Starts one channel once the session stands (the AV client login) and reports the result, then
 * sends the channel's queued IO controls in order until stopped.
 */
final class IOCtrlSendThread extends Thread
{
  private volatile boolean running = true;
  private final AVChannel channel;
  final Camera camera;

  IOCtrlSendThread(Camera camera, AVChannel channel)
  {
    this.camera = camera;
    this.channel = channel;
  }

  void stopRunning()
  {
    running = false;
  }

  @Override
  public void run()
  {
    try {
      // Waits in 100 ms steps, so the session is seen once it stands even without a notify, and a
      // stop is noticed within that time.
      while (running && camera.sessionId < 0) {
        synchronized (camera.sessionLock) {
          camera.sessionLock.wait(100L);
        }
      }
      if (!running) {
        return;
      }
      camera.notifyChannelInfo(channel.getChannel(), Camera.CONNECTION_STATE_CONNECTING);
      int[] resend = new int[1];
      int avIndex = AVAPIs.avClientStart(camera.sessionId, channel.account, channel.password, channel.getChannel(), resend);
      Glog.I("IOTCamera", "avClientStart(" + channel.getChannel() + ") = " + avIndex);
      if (avIndex < 0) {
        // Maps the start error to a channel state. A wrong account or password and a timeout get
        // their own states, and every other negative code becomes CONNECT_FAILED.
        camera.notifyChannelInfo(channel.getChannel(), avIndex == AVAPIs.AV_ER_WRONG_VIEWACCorPWD ? Camera.CONNECTION_STATE_WRONG_PASSWORD
            : avIndex == AVAPIs.AV_ER_TIMEOUT ? Camera.CONNECTION_STATE_TIMEOUT : Camera.CONNECTION_STATE_CONNECT_FAILED);
        return;
      }
      if (!running) {
        // A stop that came during the blocking avClientStart must still close the client it
        // opened.
        AVAPIs.avClientStop(avIndex);
        return;
      }
      channel.bResend = resend[0];
      channel.setAVIndex(avIndex);
      synchronized (camera.sessionLock) {
        // Wakes the threads waiting on sessionLock, since the channel's AV index is now set.
        camera.sessionLock.notifyAll();
      }
      camera.notifyChannelInfo(channel.getChannel(), Camera.CONNECTION_STATE_CONNECTED);

      while (running) {
        // The 100 ms timeout keeps running checked while the queue is idle.
        IOCtrlQueue.IOCtrl ioCtrl = channel.ioCtrlQueue.dequeue(100L);
        if (ioCtrl != null) {
          // Entries queued with an index of -1 go out on this channel's index. The send result is
          // only logged, and the entry is not requeued.
          int result = AVAPIs.avSendIOCtrl(ioCtrl.avIndex >= 0 ? ioCtrl.avIndex : avIndex, ioCtrl.type, ioCtrl.data, ioCtrl.data.length);
          Glog.I("IOTCamera", "avSendIOCtrl(0x" + Integer.toHexString(ioCtrl.type) + ") = " + result);
        }
      }
    } catch (InterruptedException e) {
      Glog.I("IOTCamera", "IO control sender interrupted");
    }
  }
}
