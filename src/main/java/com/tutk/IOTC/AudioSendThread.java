/*
 * Runs one talk session per thread. It waits for the session and the channel's AV index, queues
 * the speaker start, then records and encodes in a loop until stopRunning. After that it releases
 * the recorder and encoder and queues the speaker stop. Camera.stopSpeaking only clears the flag,
 * so the thread ends after its current read.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tutk.Logger.Glog;

/**
 * Talk: records the microphone at 8 kHz, 16-bit mono, encodes it with AudioProcess's encoder in
 * the codec the camera asked for (its 811 answer; G.711 mu-law until then) and sends it to the
 * camera's speaker, between the speaker start and stop requests.
 */
final class AudioSendThread extends Thread
{
  private static final int SAMPLE_RATE = 8000;
  private volatile boolean running = true;
  private final AVChannel channel;
  final Camera camera;

  AudioSendThread(Camera camera, AVChannel channel)
  {
    this.camera = camera;
    this.channel = channel;
  }

  void stopRunning()
  {
    running = false;
  }

  @Override
  public void run()
  {
    // SessionThread's notifyAll on sessionLock wakes this wait when the session stands. The 100 ms
    // limit keeps rechecking the AV index and running, which change without that notify. An
    // interrupt ends the thread before any request is sent.
    while (running && (camera.sessionId < 0 || channel.getAVIndex() < 0)) {
      try {
        synchronized (camera.sessionLock) {
          camera.sessionLock.wait(100L);
        }
      } catch (InterruptedException e) {
        return;
      }
    }
    if (!running) {
      return;
    }
    // Read once: the start request, the audio and the stop request all use this index, even if the
    // channel's index later changes.
    int avIndex = channel.getAVIndex();
    channel.ioCtrlQueue.enqueue(avIndex, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTART, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channel.getChannel()));

    // viewInfo starts at -1, so a talk begun before the camera's 811 answer encodes with
    // MEDIA_CODEC_AUDIO_G711U; the codec is chosen once per thread.
    int codecId = channel.viewInfo > 0 ? channel.viewInfo : AVFrame.MEDIA_CODEC_AUDIO_G711U;
    AudioProcess process = new AudioProcess();
    if (process.mEncode.init(codecId)) {
      byte[] pcm = new byte[process.mEncode.getInputBufferSize()];
      byte[] encoded = new byte[process.mEncode.getOutputBufferSize()];
      byte[] frameInfo = new byte[AVFrame.FRAMEINFO_SIZE];
      frameInfo[0] = (byte) codecId;
      frameInfo[1] = (byte) (codecId >> 8);
      // 8000 Hz, 16-bit, mono gives flags 2, as computed by AVFrame.audioFlags.
      frameInfo[2] = AVFrame.audioFlags(SAMPLE_RATE, true, false);
      int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
      // The recording buffer holds at least four encoder inputs, or the platform minimum if that
      // is larger.
      AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
          AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, pcm.length * 4));
      long start = System.currentTimeMillis();
      record.startRecording();
      while (running) {
        int size = record.read(pcm, 0, pcm.length);
        if (size <= 0) {
          Glog.I("IOTCamera", "AudioRecord.read returns " + size);
          break;
        }
        int length = process.mEncode.encode(pcm, size, encoded);
        if (length > 0) {
          // The timestamp is the time in ms since recording began, written into bytes 12 to 15 of
          // the frame info for each encoded frame.
          System.arraycopy(Packet.intToByteArray_Little((int) (System.currentTimeMillis() - start)), 0, frameInfo, 12, 4);
          AVAPIs.avSendAudioData(avIndex, encoded, length, frameInfo, frameInfo.length);
        }
      }
      record.stop();
      record.release();
      process.mEncode.UnInit();
    } else {
      Glog.I("IOTCamera", "no encoder for audio codec " + codecId);
    }
    // Also reached after a failed encoder init, so the speaker started above is always stopped
    // again.
    channel.ioCtrlQueue.enqueue(avIndex, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTOP, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channel.getChannel()));
    Glog.I("IOTCamera", "===ThreadSendAudio exit===");
  }
}
