/*
 * Carries per-channel state between Camera and the channel's threads: Camera creates it in start
 * and stores the thread references here so its stop methods can find them. The threads read the
 * login, the AV index and the flags from it.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

/**
 * One started channel of a camera: its login, its AV index once started, what its threads share
 * (queues, counters, the last picture) and the threads themselves.
 */
public class AVChannel {
  final int channelIndex;
  final String account;
  final String password;
  /**
   * -1 until the channel is started and again after avClientStop; it is volatile because threads
   * poll it, as AudioSendThread does while waiting for it to turn non-negative.
   */
  private volatile int avIndex = -1;

  /** Frames the software decoder still has to decode; frameQueue is the same queue. */
  final AVFrameQueue videoFrameQueue = new AVFrameQueue();
  /**
   * An alias, not a second queue: frames added through either name reach the same decoder.
   */
  final AVFrameQueue frameQueue = videoFrameQueue;
  final IOCtrlQueue ioCtrlQueue = new IOCtrlQueue();

  volatile Bitmap lastFrame;
  /** A copy of the software decoder's last picture (the decoder recycles its own at the next frame). */
  volatile Bitmap shownFrame;
  int audioBytes;
  int videoBytes;
  int frameCount;
  int decoderIndex = -1;
  int decoderResult;
  int flowInfoInterval;
  /** The second int of the camera's 811 answer (to 810): the audio codec it takes for talk. */
  volatile int viewInfo = -1;
  int bResend = -1;
  /**
   * Read from other threads by Camera's own listener to decide whether to queue frames and copy
   * pictures.
   */
  volatile boolean softwareDecode;

  IOCtrlSendThread sendThread;
  IOCtrlReceiveThread ioCtrlReceiveThread;
  VideoReceiveThread videoReceiveThread;
  VideoDecodeThread videoDecodeThread;
  AudioReceiveThread audioReceiveThread;
  /**
   * The last listening thread that was stopped, kept until startListening joins it.
   */
  AudioReceiveThread stoppedAudioThread;
  AudioSendThread audioSendThread;

  AVChannel(int channel, String account, String password)
  {
    this.channelIndex = channel;
    this.account = account;
    this.password = password;
  }

  public int getChannel()
  {
    return channelIndex;
  }

  public int getAVIndex()
  {
    return avIndex;
  }

  void setAVIndex(int avIndex)
  {
    this.avIndex = avIndex;
  }

  void setViewInfo(int info)
  {
    viewInfo = info;
  }
}
