package com.decoder.util;

/**
 * Stand-in for the native audio decoder library (JNI). G.711 is the real ITU G.711 (mu-law for
 * flag 1, A-law for flag 0). G.726 is a plain stand-in: 4-bit IMA ADPCM (the same bit rate as
 * G.726 at 32 kbit/s), the same as EncG726 writes.
 */
public class DecG726 {

	private static final int[] g726State = new int[2];

	/** Decodes inLength G.711 bytes into 16-bit little-endian PCM; returns the PCM byte count. */
	public static int g711_decode(byte[] out, byte[] in, int inLength, int flag) {
		int n = Math.min(inLength, out.length / 2);
		for (int i = 0; i < n; i++) {
			int s = flag == 1 ? ulaw2linear(in[i]) : alaw2linear(in[i]);
			out[2 * i] = (byte) s;
			out[2 * i + 1] = (byte) (s >> 8);
		}
		return n * 2;
	}

	public static void g726_dec_state_create(byte law, byte rate) {
		g726State[0] = 0;
		g726State[1] = 0;
	}

	public static void g726_dec_state_destroy() {
	}

	public static void g726_decode(byte[] in, int inLength, byte[] out, long[] outLength) {
		outLength[0] = DecADPCM.decode(g726State, in, inLength, out);
	}

	static int ulaw2linear(byte b) {
		int u = ~b & 0xFF;
		int t = ((u & 0x0F) << 3) + 0x84;
		t <<= (u & 0x70) >> 4;
		return (u & 0x80) != 0 ? 0x84 - t : t - 0x84;
	}

	static int alaw2linear(byte b) {
		int a = (b ^ 0x55) & 0xFF;
		int t = (a & 0x0F) << 4;
		int seg = (a & 0x70) >> 4;
		if (seg == 0) {
			t += 8;
		} else {
			t = (t + 0x108) << (seg - 1);
		}
		return (a & 0x80) != 0 ? t : -t;
	}
}
