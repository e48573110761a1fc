package com.decoder.util;

import java.io.ByteArrayInputStream;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Stand-in for the native MP3 decoder (JNI), done by the served JLayer decoder (javazoom:jlayer):
 * every whole MP3 frame in the input becomes 16-bit little-endian PCM.
 */
public class DecMp3 {

	private static Decoder decoder;

	public static synchronized void InitDecoder(int sampleRate, int bitsPerSample) {
		decoder = new Decoder();
	}

	public static synchronized void UninitDecoder() {
		decoder = null;
	}

	/** Returns the PCM byte count, 0 when nothing decodes. */
	public static synchronized int Decode(byte[] in, int inLength, byte[] out) {
		if (decoder == null) {
			return 0;
		}
		Bitstream bitstream = new Bitstream(new ByteArrayInputStream(in, 0, inLength));
		int n = 0;
		try {
			Header header;
			while ((header = bitstream.readFrame()) != null) {
				SampleBuffer samples = (SampleBuffer) decoder.decodeFrame(header, bitstream);
				short[] pcm = samples.getBuffer();
				for (int i = 0; i < samples.getBufferLength() && n + 1 < out.length; i++) {
					out[n++] = (byte) pcm[i];
					out[n++] = (byte) (pcm[i] >> 8);
				}
				bitstream.closeFrame();
			}
		} catch (JavaLayerException e) {
			// a broken frame ends this chunk; what decoded so far is kept
		}
		return n;
	}
}
