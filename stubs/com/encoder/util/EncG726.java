package com.encoder.util;

/**
 * Stand-in for the native audio encoder library (JNI). G.711 is the real ITU G.711 (mu-law for
 * flag 1, A-law for flag 0). G.726 is a plain stand-in: 4-bit IMA ADPCM (the bit rate of G.726 at
 * 32 kbit/s), which DecG726 reads.
 */
public class EncG726 {

	private static final int[] g726State = new int[2];

	/** Encodes inLength bytes of 16-bit little-endian PCM; returns the G.711 byte count. */
	public static int g711_encode(byte[] out, byte[] in, int inLength, int flag) {
		int n = Math.min(inLength / 2, out.length);
		for (int i = 0; i < n; i++) {
			int s = (short) ((in[2 * i] & 0xFF) | (in[2 * i + 1] << 8));
			out[i] = flag == 1 ? linear2ulaw(s) : linear2alaw(s);
		}
		return n;
	}

	/** Returns 1: the state is set. */
	public static int g726_enc_state_create(byte law, byte rate) {
		g726State[0] = 0;
		g726State[1] = 0;
		return 1;
	}

	public static void g726_enc_state_destroy() {
	}

	public static void g726_encode(byte[] in, int inLength, byte[] out, long[] outLength) {
		outLength[0] = EncADPCM.encode(g726State, in, inLength, out);
	}

	/** Position of the highest set bit of a value of 1..255 (0 for 0 and 1). */
	private static int highBit(int value) {
		int bit = 0;
		while (bit < 7 && (value >> (bit + 1)) > 0) {
			bit++;
		}
		return bit;
	}

	static byte linear2ulaw(int pcm) {
		int mask = 0xFF;
		if (pcm < 0) {
			pcm = -pcm;
			mask = 0x7F;
		}
		pcm = Math.min(pcm, 32635) + 0x84;
		int seg = highBit(pcm >> 7);
		return (byte) (((seg << 4) | ((pcm >> (seg + 3)) & 0x0F)) ^ mask);
	}

	static byte linear2alaw(int pcm) {
		int mask = 0xD5;
		if (pcm < 0) {
			pcm = -pcm - 1;
			mask = 0x55;
		}
		pcm = Math.min(pcm, 32767);
		int seg = pcm < 0x100 ? 0 : highBit(pcm >> 8) + 1;
		int aval = (seg << 4) | ((pcm >> (seg < 2 ? 4 : seg + 3)) & 0x0F);
		return (byte) (aval ^ mask);
	}
}
