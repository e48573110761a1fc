/*
 * Runs the audio receive loop for one AV channel. It waits on the camera's session lock until the
 * session and the AV index are both valid, clears stale audio and queues IO control 768. It then
 * reads frames in a loop, decodes them, and passes the PCM to the recorder while it records, to an
 * optional capture sink and, after setRecordToFile(true), to the camera's output stream. The
 * decoder is built from the first frame whose codec passes MediaCodecSupportCheck. After
 * stopRunning, audio is released if it was set up and IO control 769 is queued.
 */
package com.tutk.IOTC;

import com.tutk.Logger.Glog;

final class AudioReceiveThread extends Thread
{
  /**
   * This is passed to avRecvAudioData as the maximum read size, so each read returns at most 1280
   * bytes.
   */
  private final int audioBufferSize = 1280;
  private int lastReadSize = 0;
  /**
   * Written by stopRunning from another thread and polled by run, hence volatile.
   */
  private volatile boolean running = false;

  private boolean recordToFile = false;
  private AVChannel channel;

  public AudioReceiveThread(Camera camera, AVChannel channel)
  {
    this.camera = camera;
    this.channel = channel;
  }

  public final void stopRunning() {
    this.running = false;
  }

  public final void setRecordToFile(boolean recordToFile) {
    this.recordToFile = recordToFile;
  }

  @Override
  public final void run()
  {
    this.running = true;

    // Rechecks every 100 ms, or sooner if sessionLock is notified, until both ids are non-negative
    // or the thread is stopped.
    while ((this.running) && ((this.camera.sessionId < 0) || (this.channel.getAVIndex() < 0)))
    {
      try {
        synchronized (this.camera.sessionLock) {
          this.camera.sessionLock.wait(100L);
        }
      }
      catch (Exception exception)
      {
        exception.printStackTrace();
      }
    }

    // Resets the counter that the video thread reports and clears once per second.
    this.channel.audioBytes = 0;

    byte[] audioData = new byte[this.audioBufferSize];
    byte[] frameInfo = new byte[AVFrame.FRAMEINFO_SIZE];
    int[] frameIndex = new int[1];

    if ((this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0)) {
      // Drops audio the SDK buffered before this thread started.
      AVAPIs.avClientCleanAudioBuf(this.channel.getAVIndex());
    }
    this.channel.frameQueue.removeAll();
    if ((this.running) && (this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0)) {
      this.camera.currentAvIndex = this.channel.getAVIndex();
      this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 768, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.camera.currentAvIndex));
    }

    int channelCount = 0;
    int decodesPerSecond = 0;
    int channelFlag = 1;
    int dataBitsFlag = 1;
    int sampleRate = 44100;
    boolean audioInitialized = false;
    boolean initPending = true;
    byte[] decodedData = null;
    int bitsPerSample = 0;

    while (this.running)
      if ((this.camera.sessionId >= 0) && (this.channel.getAVIndex() >= 0))
      {
        this.lastReadSize = AVAPIs.avRecvAudioData(this.channel.getAVIndex(), audioData, audioData.length, frameInfo, AVFrame.FRAMEINFO_SIZE, frameIndex);

        if (this.lastReadSize > 0)
        {
          this.channel.audioBytes += this.lastReadSize;
          // The copy keeps the AVFrame independent of audioData, which the next read overwrites.
          byte[] frameCopy = new byte[this.lastReadSize];
          System.arraycopy(audioData, 0, frameCopy, 0, this.lastReadSize);

          AVFrame frame = new AVFrame(frameIndex[0], (byte)0, frameInfo, frameCopy, this.lastReadSize);
          short codecId = frame.getCodecId();

          // set up the decoder from the first supported frame
          if ((initPending) && (!this.camera.skipAudioInit) && (AVFrame.MediaCodecSupportCheck(codecId))) {
            sampleRate = AVFrame.getSamplerate(frame.getFlags());

            // Flag bit 0x2 selects 16-bit samples and bit 0x1 selects two channels.
            dataBitsFlag = (frame.getFlags() & 0x2) == 2 ? 1 : 0;

            channelFlag = frame.getFlags() & 0x1;

            channelCount = channelFlag == 0 ? 1 : 2;

            bitsPerSample = dataBitsFlag == 0 ? 8 : 16;

            this.camera.recorder.setAudioEnvironment(sampleRate, channelCount, bitsPerSample);
            audioInitialized = this.camera.initAudio(sampleRate, channelFlag, dataBitsFlag, codecId);

            // A non-null decodedData is what lets the decode step below run.
            decodedData = new byte[this.camera.audioCodec.mDecode.getOutputBufferSize()];

            // Estimates how many decoder output buffers one second of audio fills, for pacing
            // sleeps when no data arrives; e.g. 16-bit stereo at 44100 Hz is 176400 bytes per
            // second, and a 4096-byte buffer gives 43.
            decodesPerSecond = (dataBitsFlag == 0 ? 8 : 16) * (sampleRate * (channelFlag == 0 ? 1 : 2)) / 8 / this.camera.audioCodec.mDecode.getOutputBufferSize();

            // A failed setup leaves the loop at once, and releaseAudio is then skipped because
            // audioInitialized is false.
            if (!audioInitialized) {
              break;
            }
            initPending = false;
          }

          if (decodedData != null) {
            int decodedSize = this.camera.audioCodec.mDecode.decode(audioData, this.lastReadSize, decodedData);

            if (decodedSize > 0) {
              if (this.camera.recorder.isRecording()) {
                // Example: 640 decoded bytes, mono, 16 bits gives 640 / (1 * 16 / 8) = 320.
                int sampleCount = decodedSize / (channelCount * bitsPerSample / 8);
                this.camera.recorder.recodeAudioFrame(decodedData, decodedSize, sampleCount);
              }
              if (this.camera.audioCapture != null) {
                this.camera.audioCapture.Capture(decodedData, decodedSize);
              }
              if (this.recordToFile)
              {
                this.camera.audioOutput.write(decodedData, 0, decodedSize);
              }
              // Recomputed from the real decoded size, so 1000 / decodesPerSecond is about the
              // play time of one chunk.
              decodesPerSecond = (dataBitsFlag == 0 ? 8 : 16) * (sampleRate * (channelFlag == 0 ? 1 : 2)) / 8 / decodedSize;
            }
          }

          // Reads the next frame at once, skipping the error handling below.
          continue;
        }

        if (this.camera.audioCapture != null) {
          // With no data, the capture sink gets an empty chunk half the size of the decoder output
          // buffer.
          this.camera.audioCapture.CaptureEmpty(this.camera.audioCodec.mDecode.getOutputBufferSize() / 2);
        }

        switch (this.lastReadSize) {
        case -20014:
          Glog.I("IOTCamera", "avRecvAudioData returns AV_ER_LOSED_THIS_FRAME");
          break;
        case AVAPIs.AV_ER_DATA_NOREADY:
          try {
            sleep(500L);
          } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
          }
          break;
        default:
          try {
            // Other errors wait about one decoded chunk, or 33 ms before the decoder exists; e.g.
            // 43 decodes per second gives 1000 / 43 = 23 ms.
            sleep(decodesPerSecond == 0 ? 33L : 1000 / decodesPerSecond);
          } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
          }
          Glog.I("IOTCamera", "avRecvAudioData returns " + this.lastReadSize);
          break;
        }
      }

    if (audioInitialized) {
      this.camera.releaseAudio();
    }
    // Queued on exit even if no session ever came up, and uses the camera's current AV index as
    // the payload.
    this.channel.ioCtrlQueue.enqueue(this.channel.getAVIndex(), 769, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.camera.currentAvIndex));

    Glog.I("IOTCamera", "===ThreadRecvAudio exit===");
  }

  final Camera camera;
}
