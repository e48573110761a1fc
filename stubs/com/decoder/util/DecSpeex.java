package com.decoder.util;

import com.encoder.util.EncSpeex;

/**
 * Stand-in for the native Speex decoder (JNI); no Speex codec is served as a package. Reads what
 * the plain EncSpeex stand-in writes: each mu-law byte is held for five samples.
 */
public class DecSpeex {

	public static void InitDecoder(int sampleRate) {
	}

	public static void UninitDecoder() {
	}

	public static void Decode(byte[] in, int inLength, short[] out) {
		for (int i = 0; i < out.length; i++) {
			int k = i / EncSpeex.STRIDE;
			out[i] = k < inLength ? (short) DecG726.ulaw2linear(in[k]) : 0;
		}
	}
}
