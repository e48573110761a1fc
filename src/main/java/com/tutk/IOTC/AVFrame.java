/*
 * Wraps one received frame and parses its frame info; the static parsers serve callers that hold
 * only the raw 24 bytes. audioFlags is the inverse of getSamplerate and builds the flags for
 * outgoing audio.
 */
package com.tutk.IOTC;

/**
 * One received frame and its 24-byte frame info: codec id (short) at 0, flags at 2 (video: bit 0
 * set for an I-frame; audio: sample-rate index << 2, bit 1 for 16-bit samples, bit 0 for stereo),
 * camera channel at 3, number of viewers at 4, timestamp in ms (int) at 12.
 */
public class AVFrame {
  public static final int MEDIA_CODEC_VIDEO_MPEG4 = 76;
  public static final int MEDIA_CODEC_VIDEO_H264 = 78;
  public static final int MEDIA_CODEC_VIDEO_MJPEG = 79;
  public static final int MEDIA_CODEC_VIDEO_HEVC = 80;

  public static final int MEDIA_CODEC_AUDIO_AAC = 136;
  public static final int MEDIA_CODEC_AUDIO_G711U = 137;
  public static final int MEDIA_CODEC_AUDIO_G726 = 143;

  public static final int FRAMEINFO_SIZE = 24;

  private static final int[] SAMPLE_RATES = { 8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000 };

  private final int frameNo;
  private final byte frameState;
  private final short codecId;
  private final byte flags;
  private final long timestamp;
  private final int frmSize;
  public byte[] frmData;

  public AVFrame(int frameNo, byte frameState, byte[] frameInfo, byte[] frameData, int frameSize)
  {
    this.frameNo = frameNo;
    this.frameState = frameState;
    this.codecId = parseCodecId(frameInfo);
    this.flags = frameInfo[2];
    // The masked int is read as unsigned, so a timestamp with its top bit set, such as 0xFFFFFFFF,
    // becomes 4294967295 instead of -1.
    this.timestamp = Packet.byteArrayToInt_Little(frameInfo, 12) & 0xFFFFFFFFL;
    this.frmData = frameData;
    this.frmSize = frameSize;
  }

  public static short parseCodecId(byte[] frameInfo)
  {
    // The low byte is masked and the high byte shifted in: bytes 0x4E, 0x00 give 78
    // (MEDIA_CODEC_VIDEO_H264).
    return (short) ((frameInfo[0] & 0xFF) | (frameInfo[1] << 8));
  }

  public static boolean parseIfIFrame(byte[] frameInfo)
  {
    return (frameInfo[2] & 0x01) == 1;
  }

  public static byte parseOnlineNum(byte[] frameInfo)
  {
    return frameInfo[4];
  }

  /** True for the audio codecs AudioProcess decodes. */
  public static boolean MediaCodecSupportCheck(int codecId)
  {
    // This is a range test, so every id from 136 to 143 passes, including those between the named
    // constants.
    return codecId >= MEDIA_CODEC_AUDIO_AAC && codecId <= MEDIA_CODEC_AUDIO_G726;
  }

  /** The sample rate of the index in the audio flags (8000 for an unknown index). */
  public static int getSamplerate(int flags)
  {
    // Example: flags 0x0E give index 3, so 16000; indexes 9 to 15 fall back to 8000.
    int index = (flags >>> 2) & 0x0F;
    return index < SAMPLE_RATES.length ? SAMPLE_RATES[index] : SAMPLE_RATES[0];
  }

  /** The flags byte that tells sample rate, sample size and channels (what getSamplerate reads). */
  public static byte audioFlags(int sampleRate, boolean sixteenBit, boolean stereo)
  {
    int index = 0;
    // A rate missing from the table stops the loop at the last index, so it encodes as 48000.
    // Example: 8000 Hz, 16-bit, mono gives 0 << 2 | 2 = 2; 44100 Hz, 16-bit, stereo gives 7 << 2 |
    // 3 = 31.
    while (index < SAMPLE_RATES.length - 1 && SAMPLE_RATES[index] != sampleRate) {
      index++;
    }
    return (byte) (index << 2 | (sixteenBit ? 2 : 0) | (stereo ? 1 : 0));
  }

  public short getCodecId()
  {
    return codecId;
  }

  public int getFlags()
  {
    // The byte is sign-extended, so a flags byte with bit 7 set comes back negative.
    return flags;
  }

  public int getFrmSize()
  {
    return frmSize;
  }

  public long getTimeStamp()
  {
    return timestamp;
  }

  public boolean isIFrame()
  {
    return (flags & 0x01) == 1;
  }
}
