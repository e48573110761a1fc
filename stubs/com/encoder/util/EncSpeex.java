package com.encoder.util;

/**
 * Stand-in for the native Speex encoder (JNI); no Speex codec is served as a package. A plain
 * lossy stand-in: every fifth sample in G.711 mu-law, so a 160-sample frame takes 32 bytes (the
 * encoder's 38-byte output buffer holds it). DecSpeex reads it.
 */
public class EncSpeex {

	public static final int STRIDE = 5;

	/** Returns 1: nothing to set up. */
	public static int InitEncoder(int quality) {
		return 1;
	}

	public static void UninitEncoder() {
	}

	public static int Encode(short[] in, int count, byte[] out) {
		int n = 0;
		for (int i = 0; i < count && n < out.length; i += STRIDE) {
			out[n++] = EncG726.linear2ulaw(in[i]);
		}
		return n;
	}
}
