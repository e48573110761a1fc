package com.tutk.IOTC;

import com.android.codec.avc.FFmpegDecoder;

/**
 * Destroys one decoder handle on its own thread. The thread field is not read.
 */
final class DecoderDestroyTask
  implements Runnable
{
  final VideoReceiveThread thread;
  final long handle;

  DecoderDestroyTask(VideoReceiveThread paramVideoReceiveThread, long paramLong)
  {
    this.thread = paramVideoReceiveThread;
    this.handle = paramLong;
  }

  @Override
  public final void run()
  {
    FFmpegDecoder.destroy(this.handle);
  }
}
