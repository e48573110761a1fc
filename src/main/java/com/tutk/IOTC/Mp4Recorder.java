/*
 * startRecording only arms the recorder with a path. The muxer is created later, by
 * recordVideoFrame, on the first key frame that carries SPS and PPS and arrives with a picture,
 * and every video frame after that is stamped relative to that moment. Audio is set up at the same
 * time, but only if setAudioEnvironment has already given a positive rate and 16 bits;
 * recodeAudioFrame then feeds PCM to the AAC encoder and writes all ready output to the muxer.
 * stopRecording releases everything and resets the tracks and the sample counter, so the next
 * start writes a new file.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tutk.Logger.Glog;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records a channel into an .mp4 file with Android's MediaMuxer: the received H.264 frames as
 * they are, and the decoded audio (while listening, 16-bit) encoded to AAC. The file starts with
 * the first I-frame after the picture size is known. (Under Robolectric the MediaMuxer shadow
 * writes the samples into the file without the MP4 boxes, and MediaCodec passes data through.)
 */
public class Mp4Recorder {
  private static final String AAC = "audio/mp4a-latm";
  /**
   * The AAC sampling-frequency table in index order; a rate's position is the 4-bit index written
   * into the AudioSpecificConfig.
   */
  private static final int[] AAC_SAMPLE_RATES = { 96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000 };

  /**
   * Volatile so isRecording can read it without the lock; it turns true at startRecording, though
   * the file opens only on the first usable I-frame.
   */
  private volatile boolean recording;
  private String path;
  private MediaMuxer muxer;
  private int videoTrack = -1;
  private int audioTrack = -1;
  private MediaCodec audioEncoder;
  private int sampleRate;
  private int channelCount;
  private int bitsPerSample;
  /**
   * Microsecond clock reading taken when the muxer started; video presentation times are measured
   * from it.
   */
  private long startTimeUs;
  /**
   * Per-channel samples queued so far, which give the audio presentation time; e.g. 8000 samples
   * at 8000 Hz are 1 s.
   */
  private long audioSamples;

  public synchronized void startRecording(String path)
  {
    // A second start while recording is ignored, so the path of the running file cannot change.
    if (!recording) {
      this.path = path;
      recording = true;
    }
  }

  public boolean isRecording()
  {
    return recording;
  }

  public synchronized void setAudioEnvironment(int sampleRate, int channelCount, int bitsPerSample)
  {
    this.sampleRate = sampleRate;
    this.channelCount = channelCount;
    this.bitsPerSample = bitsPerSample;
  }

  public synchronized void recordVideoFrame(byte[] frame, int size, boolean isIFrame, Bitmap picture)
  {
    // Until the muxer exists, non-key frames are dropped, and a key frame opens the file only if
    // startMuxer succeeds, so the file always begins on an I-frame.
    if (!recording || (muxer == null && (!isIFrame || !startMuxer(frame, size, picture)))) {
      return;
    }
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    // The time is wall-clock microseconds since the muxer started, not a timestamp carried by the
    // stream.
    info.set(0, size, System.nanoTime() / 1000 - startTimeUs, isIFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
    muxer.writeSampleData(videoTrack, ByteBuffer.wrap(frame, 0, size), info);
  }

  /** Encodes decoded PCM; the sample count is taken from the byte size. */
  public synchronized void recodeAudioFrame(byte[] pcm, int size, int sampleCount)
  {
    // Audio that arrives before the file starts, or with no encoder (not 16-bit, no rate, or no
    // AAC encoder), is dropped.
    if (muxer == null || audioEncoder == null) {
      return;
    }
    // Timeout 0: if no input buffer is free, this frame is skipped rather than blocking the
    // caller, and output is still drained below.
    int index = audioEncoder.dequeueInputBuffer(0);
    if (index >= 0) {
      ByteBuffer input = audioEncoder.getInputBuffer(index);
      input.clear();
      // PCM longer than the buffer is cut to what fits.
      int length = Math.min(size, input.remaining());
      input.put(pcm, 0, length);
      // The timestamp comes from the samples queued before this buffer; e.g. 16000 samples at 8000
      // Hz give 2000000 µs.
      audioEncoder.queueInputBuffer(index, 0, length, audioSamples * 1000000L / sampleRate, 0);
      // Bytes become per-channel samples at 2 bytes each; e.g. 640 bytes of mono add 320.
      audioSamples += length / (channelCount * 2);
    }
    MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
    // Takes every output that is ready without waiting; other negative codes, such as a format
    // change, just loop again.
    while (true) {
      int out = audioEncoder.dequeueOutputBuffer(info, 0);
      if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
        break;
      }
      if (out >= 0) {
        // Codec-config output is skipped because the track already got its csd-0 in startAudio.
        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
          muxer.writeSampleData(audioTrack, audioEncoder.getOutputBuffer(out), info);
        }
        audioEncoder.releaseOutputBuffer(out, false);
      }
    }
  }

  public synchronized void stopRecording()
  {
    // Cleared first, so isRecording reports false while the resources are released.
    recording = false;
    if (audioEncoder != null) {
      audioEncoder.stop();
      audioEncoder.release();
      audioEncoder = null;
    }
    if (muxer != null) {
      muxer.stop();
      muxer.release();
      muxer = null;
    }
    // Reset so that the next file gets new tracks and its audio time starts from zero.
    videoTrack = -1;
    audioTrack = -1;
    audioSamples = 0;
  }

  /**
   * Opens the file with the I-frame's SPS and PPS at the size of the channel's last picture; false
   * while there is none.
   */
  private boolean startMuxer(byte[] frame, int size, Bitmap picture)
  {
    // NAL types 7 and 8 are the SPS and PPS, and both must be in this frame.
    byte[] sps = nalUnit(frame, size, 7);
    byte[] pps = nalUnit(frame, size, 8);
    if (picture == null || sps == null || pps == null) {
      return false;
    }
    try {
      muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
    } catch (IOException e) {
      Glog.I("Mp4Recorder", path + ": " + e);
      // A file that cannot be created ends the recording, so later frames do not retry.
      recording = false;
      return false;
    }
    // The track size comes from the last decoded picture, not from parsing the SPS.
    MediaFormat video = MediaFormat.createVideoFormat("video/avc", picture.getWidth(), picture.getHeight());
    video.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
    video.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
    videoTrack = muxer.addTrack(video);
    // MediaMuxer takes tracks only before start, so audio must be added here or not at all.
    if (sampleRate > 0 && bitsPerSample == 16) {
      startAudio();
    }
    muxer.start();
    startTimeUs = System.nanoTime() / 1000;
    return true;
  }

  private void startAudio()
  {
    MediaFormat format = MediaFormat.createAudioFormat(AAC, sampleRate, channelCount);
    format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
    format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
    try {
      audioEncoder = MediaCodec.createEncoderByType(AAC);
      audioEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
      audioEncoder.start();
    } catch (IOException | IllegalArgumentException | IllegalStateException e) {
      Glog.I("Mp4Recorder", "no AAC encoder: " + e);
      audioEncoder = null;
      return;
    }
    // AudioSpecificConfig: AAC LC (2), sample-rate index, channel count
    int rateIndex = 0;
    // A rate missing from the table stops at the last index, 11 (8000 Hz).
    while (rateIndex < AAC_SAMPLE_RATES.length - 1 && AAC_SAMPLE_RATES[rateIndex] != sampleRate) {
      rateIndex++;
    }
    // 5-bit object type, 4-bit rate index, 4-bit channel count, 3 zero bits; e.g. 8000 Hz mono
    // gives index 11 and the bytes 0x15 0x88.
    byte[] config = { (byte) (2 << 3 | rateIndex >> 1), (byte) ((rateIndex & 1) << 7 | channelCount << 3) };
    MediaFormat track = MediaFormat.createAudioFormat(AAC, sampleRate, channelCount);
    track.setByteBuffer("csd-0", ByteBuffer.wrap(config));
    audioTrack = muxer.addTrack(track);
  }

  /** The NAL unit of the type, with its start code, from an Annex B frame; null if absent. */
  static byte[] nalUnit(byte[] frame, int size, int type)
  {
    // Looks for a 3-byte start code 00 00 01 whose next byte has the type in its low five bits.
    for (int i = 0; i + 3 < size; i++) {
      if (frame[i] == 0 && frame[i + 1] == 0 && frame[i + 2] == 1 && (frame[i + 3] & 0x1F) == type) {
        int end = i + 3;
        // The unit ends before the next 00 00 01 or 00 00 00.
        while (end + 2 < size && !(frame[end] == 0 && frame[end + 1] == 0 && (frame[end + 2] == 1 || frame[end + 2] == 0))) {
          end++;
        }
        // If no boundary turns up before the last two bytes, the unit runs to the end of the
        // frame.
        if (end + 2 >= size) {
          end = size;
        }
        // One byte longer than the unit: the leading zero turns the 3-byte start code into 00 00
        // 00 01.
        byte[] unit = new byte[end - i + 1];
        unit[0] = 0;
        System.arraycopy(frame, i, unit, 1, end - i);
        return unit;
      }
    }
    return null;
  }
}
