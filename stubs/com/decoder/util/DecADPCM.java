package com.decoder.util;

/**
 * Stand-in for the native audio decoder library (JNI): real IMA ADPCM, two 4-bit samples a byte,
 * low nibble first, to 16-bit little-endian PCM.
 */
public class DecADPCM {

	public static final int[] STEPS = {
		7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45, 50, 55, 60, 66,
		73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307, 337, 371, 408,
		449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
		2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630,
		9493, 10442, 11487, 12635, 13899, 15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794,
		32767 };

	public static final int[] INDEX_STEPS = { -1, -1, -1, -1, 2, 4, 6, 8 };

	/** Predicted sample and step index. */
	private static final int[] state = new int[2];

	public static void ResetDecoder() {
		state[0] = 0;
		state[1] = 0;
	}

	public static void Decode(byte[] in, int inLength, byte[] out) {
		decode(state, in, inLength, out);
	}

	/** Decodes with the given {predicted, index} state; returns the PCM byte count. */
	static int decode(int[] st, byte[] in, int inLength, byte[] out) {
		int n = 0;
		for (int i = 0; i < inLength && n + 3 < out.length; i++) {
			for (int shift = 0; shift <= 4; shift += 4) {
				int s = step(st, (in[i] >> shift) & 0x0F);
				out[n++] = (byte) s;
				out[n++] = (byte) (s >> 8);
			}
		}
		return n;
	}

	/** Applies one 4-bit code to the state and returns the new sample. */
	public static int step(int[] st, int code) {
		int step = STEPS[st[1]];
		int diff = step >> 3;
		if ((code & 4) != 0) diff += step;
		if ((code & 2) != 0) diff += step >> 1;
		if ((code & 1) != 0) diff += step >> 2;
		int pred = (code & 8) != 0 ? st[0] - diff : st[0] + diff;
		st[0] = Math.max(-32768, Math.min(32767, pred));
		st[1] = Math.max(0, Math.min(88, st[1] + INDEX_STEPS[code & 7]));
		return st[0];
	}
}
