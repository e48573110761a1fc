/*
 * Frees a native FFmpeg decoder handle when run, so VideoReceiveThread can release its decoder on
 * a separate thread.
 */
package com.tutk.IOTC;

import com.android.codec.avc.FFmpegDecoder;

final class DecoderDestroyTask
  implements Runnable
{
  final VideoReceiveThread thread;
  final long handle;

  DecoderDestroyTask(VideoReceiveThread thread, long handle)
  {
    this.thread = thread;
    this.handle = handle;
  }

  @Override
  public final void run()
  {
    FFmpegDecoder.destroy(this.handle);
  }
}
