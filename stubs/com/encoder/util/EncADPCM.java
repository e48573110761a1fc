package com.encoder.util;

import com.decoder.util.DecADPCM;

/**
 * Stand-in for the native audio encoder library (JNI): real IMA ADPCM from 16-bit little-endian
 * PCM, two 4-bit samples a byte, low nibble first (what DecADPCM reads).
 */
public class EncADPCM {

	/** Predicted sample and step index. */
	private static final int[] state = new int[2];

	/** Returns 1: the state is set. */
	public static int ResetEncoder() {
		state[0] = 0;
		state[1] = 0;
		return 1;
	}

	public static void Encode(byte[] in, int inLength, byte[] out) {
		encode(state, in, inLength, out);
	}

	/** Encodes with the given {predicted, index} state; returns the byte count written. */
	static int encode(int[] st, byte[] in, int inLength, byte[] out) {
		int n = 0;
		for (int i = 0; i + 3 < inLength && n < out.length; i += 4) {
			int low = code(st, (short) ((in[i] & 0xFF) | (in[i + 1] << 8)));
			int high = code(st, (short) ((in[i + 2] & 0xFF) | (in[i + 3] << 8)));
			out[n++] = (byte) (low | (high << 4));
		}
		return n;
	}

	private static int code(int[] st, int sample) {
		int step = DecADPCM.STEPS[st[1]];
		int diff = sample - st[0];
		int code = 0;
		if (diff < 0) {
			code = 8;
			diff = -diff;
		}
		if (diff >= step) { code |= 4; diff -= step; }
		if (diff >= step >> 1) { code |= 2; diff -= step >> 1; }
		if (diff >= step >> 2) { code |= 1; }
		// the decoder's own step keeps both sides in the same state
		DecADPCM.step(st, code);
		return code;
	}
}
