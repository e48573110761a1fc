/*
 * Owns one camera connection and its per-channel workers. connect starts SessionThread, which
 * publishes sessionId and wakes sessionLock. start then creates an AVChannel with its IO control
 * threads, and startShow, startListening and startSpeaking add the video, audio and talk threads
 * on it. Listeners in a copy-on-write list are called on the reporting threads. ownListener is
 * always first, so stream lists, frame queues and picture copies are in place before the others
 * see the data. disconnect tears down in reverse order: channel threads, AV indexes, then the
 * session.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tutk.Logger.Glog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The connection to one camera by UID: a P2P session (connect), AV channels on it (start), and
 * for each channel the threads that send and receive IO controls, show video (hardware path:
 * VideoReceiveThread hands frames on; software path: VideoDecodeThread decodes them to bitmaps),
 * listen and talk. Session and channel states reach the listeners through receiveSessionInfo and
 * receiveChannelInfo.
 */
public class Camera {
  public static final int CONNECTION_STATE_NONE = 0;
  public static final int CONNECTION_STATE_CONNECTING = 1;
  public static final int CONNECTION_STATE_CONNECTED = 2;
  public static final int CONNECTION_STATE_DISCONNECTED = 3;
  public static final int CONNECTION_STATE_UNKNOWN_DEVICE = 4;
  public static final int CONNECTION_STATE_WRONG_PASSWORD = 5;
  public static final int CONNECTION_STATE_TIMEOUT = 6;
  public static final int CONNECTION_STATE_CONNECT_FAILED = 8;

  public static final int DEFAULT_AV_CHANNEL = 0;

  /** Where decoded audio can be copied besides the speaker (nothing sets one by default). */
  public interface AudioCapture {
    void Capture(byte[] data, int size);

    void CaptureEmpty(int size);
  }

  static int nCodecId_temp;
  static int nFlow_total_FPS_count;
  static int nFlow_total_FPS_count_noClear;
  static int view_Width;
  static int view_Height;

  /**
   * -1 means no session. SessionThread sets it after connecting and resets it when a check fails;
   * disconnect resets it after closing. It is volatile because worker threads read it.
   */
  volatile int sessionId = -1;
  /**
   * AudioSendThread waits here for the session; SessionThread notifies it once sessionId is set.
   */
  final Object sessionLock = new Object();
  final Object decoderLock = new Object();
  /**
   * Copy-on-write, so the notify loops and findChannel can iterate while start or disconnect
   * change the list on other threads.
   */
  final List<AVChannel> mAVChannels = new CopyOnWriteArrayList<AVChannel>();
  final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<IRegisterIOTCListener>();

  int currentAvIndex = -1;
  final Mp4Recorder recorder = new Mp4Recorder();
  boolean skipAudioInit;
  boolean skipFirstFrame;
  final AudioProcess audioCodec = new AudioProcess();
  AudioCapture audioCapture;
  AudioTrack audioOutput;
  public int codec_ID_for_recording;
  volatile boolean decodeNextFrame;
  int decodedFrameCount;
  int videoFrameCount;
  long ipCamStartTime;
  public boolean mEnableDither;
  /** The audio mode in use when the live view closed (1 talk, 2 listen, 0 none). */
  public int LastAudioMode;

  volatile Bitmap snapshotBitmap;
  volatile CameraListener snapshotListener;
  volatile boolean snapshotRequested;
  private volatile String snapshotPath;

  private volatile long flowStartTime = System.currentTimeMillis();
  private volatile int[] supportedStream;
  private SessionThread sessionThread;

  /**
   * Field initializers, ownListener's included, run before this body, so the first listener added
   * is never null; unregisterIOTCListener keeps it in the list.
   */
  public Camera()
  {
    listeners.add(ownListener);
  }

  /** Opens the P2P session to the camera of uid on a thread of its own. */
  public void connect(String uid)
  {
    // A second call while the session thread is alive is ignored, even for another uid. After a
    // failed or lost session the thread has ended, so connect may run again.
    if (sessionThread != null && sessionThread.isAlive()) {
      return;
    }
    sessionThread = new SessionThread(uid);
    sessionThread.start();
  }

  /** Stops every channel and its threads and closes the session. */
  public void disconnect()
  {
    // Channels stop before the session closes, so each avClientStop runs while the session still
    // stands.
    for (AVChannel channel : mAVChannels) {
      stopChannel(channel);
    }
    mAVChannels.clear();
    if (sessionThread != null) {
      // Stopping the thread wakes its wait. If it is still inside IOTC_Connect_ByUID, it sees
      // running false afterwards and closes the new session itself.
      sessionThread.stopRunning();
      sessionThread = null;
    }
    // A session lost by its check has already set sessionId to -1, so closing is skipped here.
    if (sessionId >= 0) {
      IOTCAPIs.IOTC_Session_Close(sessionId);
    }
    sessionId = -1;
  }

  /**
   * Starts an AV channel with a login once the session stands, and its IO control threads. A
   * channel that is running is left as it is.
   */
  public void start(int avChannel, String viewAccount, String viewPassword)
  {
    AVChannel existing = findChannel(avChannel);
    // A channel whose send thread is alive is kept with its old login, and the new account and
    // password are not used. A channel whose send thread has ended is torn down and replaced.
    if (existing != null) {
      if (existing.sendThread.isAlive()) {
        return;
      }
      stopChannel(existing);
      mAVChannels.remove(existing);
    }
    // Its AV index stays -1 until it is started, so requests queued before then carry -1.
    AVChannel channel = new AVChannel(avChannel, viewAccount, viewPassword);
    channel.sendThread = new IOCtrlSendThread(this, channel);
    channel.sendThread.start();
    channel.ioCtrlReceiveThread = new IOCtrlReceiveThread(this, channel);
    channel.ioCtrlReceiveThread.start();
    mAVChannels.add(channel);
  }

  private void stopChannel(AVChannel channel)
  {
    // The media threads stop first, while the AV index they use is still valid; avClientStop comes
    // last and the index is reset to -1.
    stopSpeaking(channel.getChannel());
    stopListening(channel.getChannel());
    stopShow(channel.getChannel());
    channel.sendThread.stopRunning();
    channel.ioCtrlReceiveThread.stopRunning();
    if (channel.getAVIndex() >= 0) {
      AVAPIs.avClientStop(channel.getAVIndex());
      channel.setAVIndex(-1);
    }
  }

  AVChannel findChannel(int avChannel)
  {
    for (AVChannel channel : mAVChannels) {
      if (channel.getChannel() == avChannel) {
        return channel;
      }
    }
    return null;
  }

  /** Queues an IO control; the channel's send thread sends it once the channel is started. */
  public void sendIOCtrl(int avChannel, int type, byte[] data)
  {
    AVChannel channel = findChannel(avChannel);
    if (channel != null) {
      // A request for an unknown channel is dropped silently; the index passed is the channel's
      // current one, which is -1 before the channel starts.
      channel.ioCtrlQueue.enqueue(channel.getAVIndex(), type, data);
    }
  }

  public void registerIOTCListener(IRegisterIOTCListener listener)
  {
    // Duplicates are ignored, so a listener is called once per event.
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  public void unregisterIOTCListener(IRegisterIOTCListener listener)
  {
    // ownListener cannot be removed, since the stream list and software decoding depend on it.
    if (listener != ownListener) {
      listeners.remove(listener);
    }
  }

  void notifySessionInfo(int state)
  {
    // Called on the reporting thread, not the UI thread, by SessionThread among others; a listener
    // that touches views must post to the UI thread.
    for (IRegisterIOTCListener listener : listeners) {
      listener.receiveSessionInfo(this, state);
    }
  }

  void notifyChannelInfo(int avChannel, int state)
  {
    for (IRegisterIOTCListener listener : listeners) {
      listener.receiveChannelInfo(this, avChannel, state);
    }
  }

  public void startShow(int avChannel, boolean cleanBuffer, boolean softwareDecode)
  {
    startVideo(avChannel, cleanBuffer, softwareDecode, false);
  }

  /** Like startShow, but without the start request: the camera is already sending. */
  public void startShowWithoutIOCtrl(int avChannel, boolean softwareDecode)
  {
    startVideo(avChannel, false, softwareDecode, true);
  }

  private void startVideo(int avChannel, boolean cleanBuffer, boolean softwareDecode, boolean withoutIOCtrl)
  {
    AVChannel channel = findChannel(avChannel);
    // Only one receive thread per channel: a second start is ignored until stopShow clears it.
    if (channel == null || channel.videoReceiveThread != null) {
      return;
    }
    channel.softwareDecode = softwareDecode;
    channel.videoReceiveThread = new VideoReceiveThread(this, channel, cleanBuffer);
    if (withoutIOCtrl) {
      channel.videoReceiveThread.cancelStart();
    }
    if (softwareDecode) {
      // Old frames are dropped, and the decoder starts before the receiver, so the first frame
      // queued is already awaited.
      channel.videoFrameQueue.removeAll();
      channel.videoDecodeThread = new VideoDecodeThread(this, channel);
      channel.videoDecodeThread.start();
    }
    channel.videoReceiveThread.start();
  }

  public void stopShow(int avChannel)
  {
    AVChannel channel = findChannel(avChannel);
    if (channel != null && channel.videoReceiveThread != null) {
      // The receiver stops before the decoder, so no new frames are queued for a decoder that is
      // ending.
      channel.videoReceiveThread.stopReceiving();
      channel.videoReceiveThread = null;
      stopDecoding(channel);
    }
  }

  /**
   * Stops showing without the stop request, so the camera keeps sending. Returns true when this
   * show had sent the start request.
   */
  public boolean stopShowWithoutIOCtrl(int avChannel)
  {
    AVChannel channel = findChannel(avChannel);
    if (channel == null || channel.videoReceiveThread == null) {
      return false;
    }
    boolean started = channel.videoReceiveThread.stopAndReport();
    channel.videoReceiveThread = null;
    stopDecoding(channel);
    return started;
  }

  private void stopDecoding(AVChannel channel)
  {
    if (channel.videoDecodeThread != null) {
      channel.videoDecodeThread.waitForSignal();
      channel.videoDecodeThread = null;
    }
    // Cleared so ownListener stops queuing frames and Snapshot falls back to lastFrame.
    channel.softwareDecode = false;
  }

  /**
   * Receives and decodes the channel's audio; playOut sends it to the speaker. A stopped audio
   * thread still ending is waited for first, so it releases its own audio output, not this one.
   */
  public void startListening(int avChannel, boolean playOut)
  {
    AVChannel channel = findChannel(avChannel);
    if (channel == null || channel.audioReceiveThread != null) {
      return;
    }
    if (channel.stoppedAudioThread != null) {
      try {
        // The wait is bounded to one second; an interrupt restores the thread's interrupt flag and
        // starting goes on.
        channel.stoppedAudioThread.join(1000L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
      channel.stoppedAudioThread = null;
    }
    channel.audioReceiveThread = new AudioReceiveThread(this, channel);
    channel.audioReceiveThread.setRecordToFile(playOut);
    channel.audioReceiveThread.start();
  }

  public void stopListening(int avChannel)
  {
    AVChannel channel = findChannel(avChannel);
    if (channel != null && channel.audioReceiveThread != null) {
      channel.audioReceiveThread.stopRunning();
      // Kept so the next startListening can join it before starting a new one.
      channel.stoppedAudioThread = channel.audioReceiveThread;
      channel.audioReceiveThread = null;
    }
  }

  /** Sends the microphone to the camera's speaker, encoded as the camera asked (810/811). */
  public void startSpeaking(int avChannel)
  {
    AVChannel channel = findChannel(avChannel);
    if (channel == null || channel.audioSendThread != null) {
      return;
    }
    channel.audioSendThread = new AudioSendThread(this, channel);
    channel.audioSendThread.start();
  }

  public void stopSpeaking(int avChannel)
  {
    AVChannel channel = findChannel(avChannel);
    if (channel != null && channel.audioSendThread != null) {
      channel.audioSendThread.stopRunning();
      // Only the flag is cleared; the thread ends after its current read and queues the speaker
      // stop itself.
      channel.audioSendThread = null;
    }
  }

  /** Sets up the speaker and the decoder for the audio the camera sends. */
  boolean initAudio(int sampleRate, int channel, int dataBits, int codecId)
  {
    // channel 1 means stereo and dataBits 1 means 16-bit; any other value picks mono or 8-bit.
    // Example: 8000, 0, 1 gives 8 kHz mono 16-bit.
    int channelConfig = channel == 1 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
    int encoding = dataBits == 1 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
    int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
    // A non-positive minimum marks a format the platform rejects; the decoder is then left
    // uninitialized.
    if (bufferSize <= 0) {
      return false;
    }
    try {
      // A buffer of twice the minimum gives the stream room between writes.
      audioOutput = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding, bufferSize * 2, AudioTrack.MODE_STREAM);
      audioOutput.play();
    } catch (IllegalArgumentException | IllegalStateException e) {
      Glog.I("IOTCamera", "AudioTrack: " + e);
      return false;
    }
    // The decoder is set up only after playback has started, so a false return means neither is
    // ready.
    audioCodec.mDecode.init(codecId, sampleRate, dataBits == 1 ? 16 : 8, channelConfig);
    return true;
  }

  void releaseAudio()
  {
    if (audioOutput != null) {
      audioOutput.stop();
      audioOutput.release();
      // Nulled so that a second call skips the track; the decoder is uninitialized on every call.
      audioOutput = null;
    }
    audioCodec.mDecode.UnInit();
  }

  /** The last picture of the channel, or null. */
  public Bitmap Snapshot(int avChannel)
  {
    AVChannel channel = findChannel(avChannel);
    // With software decoding, the copy kept by ownListener is returned; otherwise lastFrame, which
    // can be null before any picture arrives.
    if (channel != null && channel.softwareDecode && channel.shownFrame != null) {
      return channel.shownFrame;
    }
    return channel != null ? channel.lastFrame : null;
  }

  /** Asks for the next decoded picture to be written to path as a JPEG. */
  public void setSnapshot(Context context, String path)
  {
    // The path stays until a later call replaces it; finishSnapshot clears snapshotRequested.
    snapshotPath = path;
    snapshotRequested = true;
  }

  boolean saveSnapshot(Bitmap bitmap)
  {
    if (bitmap == null || snapshotPath == null) {
      return false;
    }
    // Try-with-resources closes the file on every path, and the JPEG quality is 90. Returns false
    // for a null bitmap, a missing path or a failed write.
    try (FileOutputStream out = new FileOutputStream(snapshotPath)) {
      return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
    } catch (IOException e) {
      Glog.I("IOTCamera", "snapshot " + snapshotPath + ": " + e);
      return false;
    }
  }

  void finishSnapshot()
  {
    snapshotRequested = false;
  }

  public void SetCameraListener(CameraListener listener)
  {
    snapshotListener = listener;
  }

  public void startRecording(String path)
  {
    recorder.startRecording(path);
  }

  public void stopRecording()
  {
    recorder.stopRecording();
  }

  public boolean isSessionConnected()
  {
    return sessionId >= 0;
  }

  public boolean isChannelConnected(int avChannel)
  {
    AVChannel channel = findChannel(avChannel);
    return sessionId >= 0 && channel != null && channel.getAVIndex() >= 0;
  }

  public int getMSID()
  {
    return sessionId;
  }

  /** 0 P2P, 1 relay, 2 LAN; -1 without a session. */
  public int getSessionMode()
  {
    St_SInfo info = new St_SInfo();
    // A failed check also gives -1; otherwise IOTC_Session_Check fills Mode.
    if (sessionId < 0 || IOTCAPIs.IOTC_Session_Check(sessionId, info) < 0) {
      return -1;
    }
    return info.Mode;
  }

  /** Whether the default channel resends lost packets (1), or -1 before it is started. */
  public int getbResend()
  {
    AVChannel channel = findChannel(DEFAULT_AV_CHANNEL);
    return channel != null ? channel.bResend : -1;
  }

  /** Frames shown per second since the flow statistics were last reset. */
  public int getDispFrmPreSec()
  {
    long elapsed = System.currentTimeMillis() - flowStartTime;
    // Example: 150 pictures over 5000 ms give 150 * 1000 / 5000 = 30. The long product keeps large
    // counts from overflowing, and 0 elapsed ms gives 0.
    return elapsed > 0 ? (int) (decodedFrameCount * 1000L / elapsed) : 0;
  }

  /** Frames received per second since the flow statistics were last reset. */
  public int getRecvFrmPreSec()
  {
    long elapsed = System.currentTimeMillis() - flowStartTime;
    return elapsed > 0 ? (int) (videoFrameCount * 1000L / elapsed) : 0;
  }

  void resetFlowStats()
  {
    videoFrameCount = 0;
    decodedFrameCount = 0;
  }

  void recordFlowStats()
  {
    flowStartTime = System.currentTimeMillis();
  }

  void prepareVideoReceive()
  {
    // The counters and the start time are reset together, so both rates start from a fresh window.
    nFlow_total_FPS_count = 0;
    resetFlowStats();
    recordFlowStats();
  }

  long getIpCamStartTime()
  {
    return ipCamStartTime;
  }

  /** True once the camera has listed its streams (809) and avChannel is one of them. */
  public boolean getMultiStreamSupported(int avChannel)
  {
    int[] streams = supportedStream;
    if (streams != null) {
      for (int stream : streams) {
        if (stream == avChannel) {
          return true;
        }
      }
    }
    return false;
  }

  /** The channels of the camera's streams (809), empty until it answers. */
  public int[] getSupportedStream()
  {
    int[] streams = supportedStream;
    // A clone, so callers cannot change the shared array.
    return streams != null ? streams.clone() : new int[0];
  }

  public static String bytesToHex(byte[] data, int size)
  {
    StringBuilder hex = new StringBuilder();
    // Stops at size or at the array's end, whichever comes first. Example: {0x0A, (byte) 0xFF}
    // with size 2 gives "0AFF".
    for (int i = 0; i < size && i < data.length; i++) {
      hex.append(String.format("%02X", data[i] & 0xFF));
    }
    return hex.toString();
  }

  /**
   * The power of two (up to 8, then a multiple of 8) to divide a picture's sides by, so it has at
   * most maxNumOfPixels pixels (-1: any) and no side under minSideLength (-1: any).
   */
  public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
  {
    double width = options.outWidth;
    double height = options.outHeight;
    // Example: 1920 x 1080 with maxNumOfPixels 480000 and minSideLength -1 gives sqrt(2073600 /
    // 480000) = 2.08, rounded up to 3. So lower and initial are 3, and the loop rounds that up to
    // the power of two 4.
    int lower = maxNumOfPixels < 0 ? 1 : (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));
    int upper = minSideLength < 0 ? 128 : (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
    int initial = (upper < lower || minSideLength < 0) ? lower : upper;
    int size = 1;
    if (initial <= 8) {
      while (size < initial) {
        size <<= 1;
      }
    } else {
      // Above 8 the size is rounded up to a multiple of 8: initial 13 gives (13 + 7) / 8 * 8 = 16.
      size = (initial + 7) / 8 * 8;
    }
    return size;
  }

  /**
   * The camera's own listener, first in the list: it keeps the stream list (809) and, for a
   * channel shown by the software decoder, queues the received frames for VideoDecodeThread
   * (JPEG pictures reach the listeners decoded already) and keeps a copy of each decoded picture.
   */
  private final IRegisterIOTCListener ownListener = new IRegisterIOTCListener() {
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data)
    {
      if (ioType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_RESP && data.length >= 4) {
        // The first int is the entry count, kept between 0 and the number of 4-byte entries that
        // fit. Each entry's channel is the little-endian short at its bytes 2 and 3. Example: 12
        // bytes with count 5 give 2 entries, read from bytes 6-7 and 10-11.
        int count = Math.max(0, Math.min(Packet.byteArrayToInt_Little(data, 0), (data.length - 4) / 4));
        int[] streams = new int[count];
        for (int i = 0; i < count; i++) {
          streams[i] = (data[6 + 4 * i] & 0xFF) | (data[7 + 4 * i] & 0xFF) << 8;
        }
        // The array is replaced whole through a volatile field, so readers see either the old list
        // or the new one, never a partial one.
        supportedStream = streams;
      }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId)
    {
      AVChannel channel = findChannel(avChannel);
      if (channel != null && channel.softwareDecode && codecId != AVFrame.MEDIA_CODEC_VIDEO_MJPEG) {
        // Only frameSize bytes are copied, so the queued frame's data is separate from the
        // caller's buffer.
        byte[] data = Arrays.copyOf(frameBuffer, frameSize);
        channel.videoFrameQueue.addLast(new AVFrame(frameNo, (byte) 0, frameInfo, data, frameSize));
      }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode)
    {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode)
    {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount)
    {
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp)
    {
      AVChannel channel = findChannel(avChannel);
      if (channel != null && channel.softwareDecode && bmp != null && !bmp.isRecycled()) {
        // Recycled bitmaps are skipped, since copy fails on them.
        channel.shownFrame = bmp.copy(bmp.getConfig(), false);
      }
    }
  };

  /**
   * Connects, reports the result, then checks the session once a second and reports
   * CONNECTION_STATE_DISCONNECTED for the session and every channel when it is lost.
   */
  private final class SessionThread extends Thread {
    private final String uid;
    private final Object stopLock = new Object();
    private volatile boolean running = true;

    SessionThread(String uid)
    {
      this.uid = uid;
    }

    void stopRunning()
    {
      // running changes under stopLock, so the loop's check-then-wait cannot miss a stop.
      synchronized (stopLock) {
        running = false;
        stopLock.notifyAll();
      }
    }

    @Override
    public void run()
    {
      notifySessionInfo(CONNECTION_STATE_CONNECTING);
      int sid = IOTCAPIs.IOTC_Connect_ByUID(uid);
      Glog.I("IOTCamera", "IOTC_Connect_ByUID(" + uid + ") = " + sid);
      if (sid < 0) {
        // IOTC_ER_UNLICENSE becomes UNKNOWN_DEVICE, IOTC_ER_DEVICE_OFFLINE becomes TIMEOUT, and
        // any other error CONNECT_FAILED. sessionId stays -1 and the thread ends, so connect can
        // try again.
        notifySessionInfo(sid == IOTCAPIs.IOTC_ER_UNLICENSE ? CONNECTION_STATE_UNKNOWN_DEVICE
            : sid == IOTCAPIs.IOTC_ER_DEVICE_OFFLINE ? CONNECTION_STATE_TIMEOUT : CONNECTION_STATE_CONNECT_FAILED);
        return;
      }
      // disconnect came during the connect, so the new session is closed here, because no one else
      // holds its id.
      if (!running) {
        IOTCAPIs.IOTC_Session_Close(sid);
        return;
      }
      // Set before the notify, so threads woken on sessionLock see the session.
      sessionId = sid;
      synchronized (sessionLock) {
        sessionLock.notifyAll();
      }
      notifySessionInfo(CONNECTION_STATE_CONNECTED);

      St_SInfo info = new St_SInfo();
      while (running) {
        try {
          synchronized (stopLock) {
            if (running) {
              stopLock.wait(1000L);
            }
          }
        } catch (InterruptedException e) {
          return;
        }
        // A stop that woke the wait skips the check. On failure the channels stay in mAVChannels
        // with their threads, to be stopped by disconnect.
        if (running && IOTCAPIs.IOTC_Session_Check(sid, info) < 0) {
          sessionId = -1;
          notifySessionInfo(CONNECTION_STATE_DISCONNECTED);
          for (AVChannel channel : mAVChannels) {
            notifyChannelInfo(channel.getChannel(), CONNECTION_STATE_DISCONNECTED);
          }
          return;
        }
      }
    }
  }
}
