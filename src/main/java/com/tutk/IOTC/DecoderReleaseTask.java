/*
 * Runnable that frees a native FFmpeg decoder handle; the decode thread starts it on a separate
 * thread once its loop ends.
 */
package com.tutk.IOTC;

import com.android.codec.avc.FFmpegDecoder;

final class DecoderReleaseTask implements Runnable
{
	final VideoDecodeThread owner;
	final long handle;

	DecoderReleaseTask(VideoDecodeThread owner, long decoderHandle)
	{
		this.owner = owner;
		handle = decoderHandle;
	}

	@Override
	public final void run() 
	{
		FFmpegDecoder.destroy(handle);
	}
}
