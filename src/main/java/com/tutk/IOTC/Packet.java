/*
 * Static helpers that read and write 32-bit ints and 16-bit sample arrays low byte first.
 */
package com.tutk.IOTC;

/**
 * Little-endian conversions for the camera's messages and audio samples.
 */
public class Packet {

  public static int byteArrayToInt_Little(byte[] data, int offset)
  {
    // Reads bytes offset to offset+3, each masked against sign extension; e.g. 01 00 00 00 gives
    // 1.
    return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
  }

  public static byte[] intToByteArray_Little(int value)
  {
    return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
  }

  /** The first length bytes as 16-bit samples, length / 2 of them. */
  public static short[] byteArray2shortArray_Little(byte[] data, int length)
  {
    // An odd length drops the last byte.
    short[] samples = new short[length / 2];
    for (int i = 0; i < samples.length; i++) {
      // The high byte is not masked, so its sign carries into the sample: bytes 00 FF give -256.
      samples[i] = (short) ((data[2 * i] & 0xFF) | (data[2 * i + 1] << 8));
    }
    return samples;
  }

  /** The first length samples, two bytes each. */
  public static byte[] shortArray2byteArray_Little(short[] samples, int length)
  {
    byte[] data = new byte[length * 2];
    for (int i = 0; i < length; i++) {
      // The casts keep the low and high 8 bits of each sample.
      data[2 * i] = (byte) samples[i];
      data[2 * i + 1] = (byte) (samples[i] >> 8);
    }
    return data;
  }
}
