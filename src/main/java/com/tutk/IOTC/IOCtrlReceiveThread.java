/*
 * Polls one AV channel for IO control messages once the session and the AV index are valid, and
 * sleeps 100 ms whenever avRecvIOCtrl returns a negative value. Types 811 and 912 also update the
 * camera's channel list here, and 912 is answered with type 913. Every received message, whatever
 * its type, is then passed to all camera listeners. stopRunning clears the volatile flag that ends
 * the loop.
 */
package com.tutk.IOTC;

import com.tutk.Logger.Glog;

import java.util.Iterator;

final class IOCtrlReceiveThread extends Thread
{
  private final int reportRunningStatus = 0;
  private volatile boolean running = false;
  private AVChannel channel;

  public IOCtrlReceiveThread(Camera camera,AVChannel channel)
  {
    this.camera = camera;
    this.channel = channel;
  }

  public final void stopRunning()
  {
    this.running = false;
  }

  @Override
  public final void run()
  {
    this.running = true;

    // Waits in 1 s steps on sessionLock until the session exists or the thread is stopped.
    while ((this.running) && ((this.camera.sessionId < 0) || (this.channel.getAVIndex() < 0)))
    {
      try {
        synchronized (this.camera.sessionLock) {
          this.camera.sessionLock.wait(1000L);
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }

    while (this.running) {
      if ((this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0))
      {
        int[] ioType = new int[1];
        // A single message is capped at 1024 bytes by this buffer.
        byte[] ioData = new byte[1024];

        int size = AVAPIs.avRecvIOCtrl(this.channel.getAVIndex(), ioType, ioData, ioData.length, 0);

        // A zero-length message also counts as received and is forwarded.
        if (size >= 0)
        {
          Glog.I("IOTCamera", "avRecvIOCtrl(" + this.channel.getAVIndex() + ", 0x" + Integer.toHexString(ioType[0]) + ", " + Camera.bytesToHex(ioData, size) + ")");

          // The trimmed copy lets listeners see exactly size bytes.
          byte[] payload = new byte[size];
          System.arraycopy(ioData, 0, payload, 0, size);

          switch (ioType[0]) {
          case 811:
          {
            // A short payload skips the channel update but still reaches the listeners below.
            if (payload.length < 8) {
              break;
            }
            // Two little-endian ints, the channel number at offset 0 and the value at 4; only the
            // first channel that matches is updated.
            int channelNo = Packet.byteArrayToInt_Little(payload, 0);
            int value = Packet.byteArrayToInt_Little(payload, 4);
            Iterator<AVChannel> iterator = this.camera.mAVChannels.iterator();
            while (iterator.hasNext()) {
              AVChannel avChannel = iterator.next();
              if (avChannel.getChannel() == channelNo) {
                avChannel.setViewInfo(value);
                break;
              }
            }
            break;
          }
          case 912:
          {
            if (payload.length >= 8) {
              int channelNo = Packet.byteArrayToInt_Little(payload, 0);
              int interval = Packet.byteArrayToInt_Little(payload, 4);
              for (AVChannel avChannel : this.camera.mAVChannels) {
                if (avChannel.getChannel() == channelNo) {
                  avChannel.flowInfoInterval = interval;
                  // The reply goes out on this thread's own channel index and carries the
                  // requested channel and the stored interval.
                  this.camera.sendIOCtrl(this.channel.channelIndex, 913,
                      AVIOCTRLDEFs.SMsgAVIoctrlGetFlowInfoResp.parseContent(channelNo, avChannel.flowInfoInterval));
                  break;
                }
              }
            }
            // Logged for every 912 message, even one too short to handle.
            Glog.I("AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_FLOWINFO_REQ",
                "AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_FLOWINFO_REQ ++");
            break;
          }
          default:
            break;
          }

          for (int index = 0; index < this.camera.listeners.size(); index++) {
            IRegisterIOTCListener listener =
              this.camera.listeners.get(index);

            listener.receiveIOCtrlData(this.camera, this.channel.getChannel(), ioType[0], payload);
          }

          continue;
        }
        try
        {
          sleep(100L);
        } catch (InterruptedException interruptedException) {
          interruptedException.printStackTrace();
        }
      }
    }

    Glog.I("IOTCamera", "===ThreadRecvIOCtrl exit===");
  }

  final Camera camera;
}
