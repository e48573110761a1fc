/*
 * Exercises Camera through MyCamera against P2PDevice entries keyed by UID: connecting, IO control
 * messages, video on the hardware and software paths, snapshots, MP4 recording, audio both ways
 * and large file download. Recorder collects every callback into thread-safe lists because the
 * camera calls back from its own threads, and await polls those lists or the camera's state
 * against a 10 s real-time deadline. setUp and tearDown reset the shared entries and disconnect,
 * so each test starts with a fresh device and no running camera. Most tests first call
 * connected(), which connects the session and starts channel 0, then waits for the channel.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.media.MediaMuxer;

import com.decoder.util.DecG726;
import com.tutk.P2PCam264.MyCamera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaMuxer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's Camera and its threads against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    static final String UID = "ABCDEFGHJKLMNPRSTU11";

    /** Records what the camera reports. */
    static class Recorder implements IRegisterIOTCListener, CameraListener, LargeDownloadListener {
        /**
         * Session and channel results are kept in arrival order; the tests check membership, not
         * position.
         */
        final List<Integer> sessionStates = new CopyOnWriteArrayList<>();
        final List<Integer> channelStates = new CopyOnWriteArrayList<>();
        final List<Integer> ioTypes = new CopyOnWriteArrayList<>();
        /**
         * Each payload sits at the same index as its IO type in ioTypes.
         */
        final List<byte[]> ioData = new CopyOnWriteArrayList<>();
        final List<Bitmap> pictures = new CopyOnWriteArrayList<>();
        final List<Boolean> iFrames = new CopyOnWriteArrayList<>();
        final List<Integer> codecs = new CopyOnWriteArrayList<>();
        final List<String> downloads = new CopyOnWriteArrayList<>();
        /**
         * volatile because OnSnapshotComplete runs on a camera thread while the test thread polls
         * the count.
         */
        volatile int snapshots;

        public void receiveSessionInfo(Camera camera, int resultCode) { sessionStates.add(resultCode); }
        public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) { channelStates.add(resultCode); }
        public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) { }
        public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) { pictures.add(bmp); }
        public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int size, int frameNo, byte[] info, boolean isIFrame, int codecId) {
            iFrames.add(isIFrame);
            codecs.add(codecId);
        }
        public void receiveIOCtrlData(Camera camera, int avChannel, int ioType, byte[] data) {
            ioTypes.add(ioType);
            ioData.add(data);
        }
        public void OnSnapshotComplete() { snapshots++; }
        /**
         * Stored as "remotePath success", for example "/sdcard/event1.mp4 true".
         */
        public void downloadFinished(String localPath, String remotePath, boolean success) { downloads.add(remotePath + " " + success); }
    }

    /** Robolectric's MediaMuxer, keeping the size of the last video track added. */
    @Implements(MediaMuxer.class)
    public static class TrackSize extends ShadowMediaMuxer {
        /**
         * Written on the thread that adds the track and read by the test once recording has
         * stopped.
         */
        static volatile String video;

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            List<String> names = Arrays.asList(keys);
            // Only a track with a width key counts as video, so an audio track never overwrites
            // the size.
            if (names.contains("width")) {
                // For 1280 and 720 the stored string is "1280x720".
                video = values[names.indexOf("width")] + "x" + values[names.indexOf("height")];
            }
            // Delegates, so the muxer still gets a real track index.
            return ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
        }
    }

    MyCamera camera;
    Recorder listener = new Recorder();
    P2PDevice device;

    @Before
    public void setUp() {
        P2PDevice.reset();
        device = P2PDevice.get(UID);
        // The camera's UID matches the entry fetched above, so changes made to device reach this
        // camera.
        camera = new MyCamera("Door", UID, "admin", "admin");
        camera.registerIOTCListener(listener);
    }

    @After
    public void tearDown() {
        // Stops the camera before the entries are reset for the next test.
        camera.disconnect();
        P2PDevice.reset();
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, unlike the looper-based wait of the activity tests; a
        // failure names what was awaited.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    void connect(String password) throws InterruptedException {
        camera.connect(UID);
        // start follows connect without waiting for the session; the channel result reports the
        // outcome.
        camera.start(Camera.DEFAULT_AV_CHANNEL, "admin", password);
    }

    void connected() throws InterruptedException {
        connect("admin");
        await("channel", () -> camera.isChannelConnected(0));
    }

    @Test
    public void connectAndStartReachConnected() throws InterruptedException {
        connect("admin");
        await("channel", () -> listener.channelStates.contains(Camera.CONNECTION_STATE_CONNECTED));
        assertTrue(listener.sessionStates.contains(MyCamera.CONNECTION_STATE_CONNECTED));
        assertTrue(camera.isSessionConnected());
        // Session mode 2 is what this entry's connection reports.
        assertEquals(2, camera.getSessionMode());
    }

    @Test
    public void wrongPasswordAndMalformedUidFail() throws InterruptedException {
        connect("wrong");
        // The entry refuses "wrong", and the channel never counts as connected.
        await("channel", () -> listener.channelStates.contains(Camera.CONNECTION_STATE_WRONG_PASSWORD));
        assertFalse(camera.isChannelConnected(0));

        // A three-character UID is reported as an unknown device at the session level.
        MyCamera unknown = new MyCamera("Bad", "abc", "admin", "admin");
        Recorder other = new Recorder();
        unknown.registerIOTCListener(other);
        unknown.connect("abc");
        await("session", () -> other.sessionStates.contains(Camera.CONNECTION_STATE_UNKNOWN_DEVICE));
        assertFalse(unknown.isSessionConnected());
    }

    @Test
    public void lostSessionIsReported() throws InterruptedException {
        connected();
        // Going offline while connected must appear as a disconnect on both the session and the
        // channel.
        device.offline = true;
        await("disconnect", () -> listener.sessionStates.contains(Camera.CONNECTION_STATE_DISCONNECTED));
        assertTrue(listener.channelStates.contains(Camera.CONNECTION_STATE_DISCONNECTED));
        assertFalse(camera.isSessionConnected());
    }

    @Test
    public void ioControlRoundTrip() throws InterruptedException {
        connected();
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ,
                AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent("admin", "abcd1234"));
        await("answer", () -> listener.ioTypes.contains(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_RESP));
        // The request changed the entry's password from "admin" to "abcd1234".
        assertEquals("abcd1234", device.password);

        camera.sendIOCtrl(0, 808, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
        // IO type 808 with the support-stream request makes the camera report two streams.
        await("streams", () -> camera.getSupportedStream().length == 2);
        assertTrue(camera.getMultiStreamSupported(0));
    }

    @Test
    public void hardwarePathHandsOnH264Frames() throws InterruptedException {
        connected();
        // The last argument false selects the path where encoded frames go to
        // receiveFrameDataForMediaCodec.
        camera.startShow(0, true, false);
        await("frames", () -> listener.codecs.size() >= 3);
        assertEquals(Integer.valueOf(AVFrame.MEDIA_CODEC_VIDEO_H264), listener.codecs.get(0));
        // The first frame handed on is an I-frame, so a decoder can start from it.
        assertTrue(listener.iFrames.get(0));
        await("last frame", () -> camera.Snapshot(0) != null);
        // 640 is this entry's default width; the snapshot is taken from the last decoded frame.
        assertEquals(640, camera.Snapshot(0).getWidth());
        camera.stopShow(0);
        // Stopping the show sends IO type 767 to the camera.
        await("stop request", () -> !device.received(767).isEmpty());
    }

    @Test
    public void softwarePathDeliversPictures() throws InterruptedException {
        connected();
        // true as the last argument decodes in software and delivers Bitmaps through
        // receiveFrameData.
        camera.startShow(0, true, true);
        await("pictures", () -> listener.pictures.size() >= 2);
        assertEquals(480, listener.pictures.get(0).getHeight());
    }

    /** MPEG4 (its size from the stand-in decoder) and MJPEG I-frames, dithering off, reach the listeners as pictures. */
    @Test
    public void softwareDecoderDeliversMpeg4AndMjpeg() throws InterruptedException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(320, 240, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // The MPEG4 frame is a four-byte start code 00 00 00 01 followed by the sequence header
        // for 320 x 240.
        byte[] sps = P2PDevice.sps(320, 240), mpeg4 = new byte[sps.length + 4];
        mpeg4[3] = 1;
        System.arraycopy(sps, 0, mpeg4, 4, sps.length);
        for (byte[] data : new byte[][] { mpeg4, jpeg.toByteArray() }) {
            byte[] info = new byte[AVFrame.FRAMEINFO_SIZE];
            // Byte 0 of the frame info holds the codec id; byte 2 is set to 1 and the rest stays
            // zero.
            info[0] = (byte) (data == mpeg4 ? AVFrame.MEDIA_CODEC_VIDEO_MPEG4 : AVFrame.MEDIA_CODEC_VIDEO_MJPEG);
            info[2] = 1;
            // A fresh channel with no connection: frames go straight into its video queue, so only
            // the decode thread is under test.
            AVChannel channel = new AVChannel(0, "admin", "admin");
            for (int i = 0; i < 4; i++) {
                channel.videoFrameQueue.addLast(new AVFrame(i, (byte) 0, info, data, data.length));
            }
            listener.pictures.clear();
            VideoDecodeThread thread = new VideoDecodeThread(camera, channel);
            thread.start();
            await("pictures", () -> listener.pictures.size() >= 3);
            // Waits on the decode thread's signal before the pictures are checked.
            thread.waitForSignal();
            assertFalse(listener.pictures.contains(null));
            // The third picture has the frame's own height of 240, not the entry's default 480.
            assertEquals(240, listener.pictures.get(2).getHeight());
        }
    }

    @Test
    public void snapshotWritesJpeg() throws Exception {
        connected();
        camera.SetCameraListener(listener);
        camera.startShow(0, true, false);
        File file = new File(Files.createTempDirectory("snap").toFile(), "IMG_1.jpg");
        // A file path is given instead of a bitmap; the callback count reaching 1 marks the file
        // as ready to read.
        camera.setSnapshot(null, file.getPath());
        await("snapshot", () -> listener.snapshots == 1);
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // FF D8 is the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    /** The track header has this camera's 1280 x 720 while another camera's decoder goes on at 640 x 480. */
    @Test
    @Config(shadows = TrackSize.class)
    public void recordingWritesMp4WhileFramesArrive() throws Exception {
        // A second camera with another UID keeps its own entry at the default 640 x 480.
        MyCamera other = new MyCamera("Yard", "ABCDEFGHJKLMNPRSTU12", "admin", "admin");
        other.registerIOTCListener(listener);
        other.connect("ABCDEFGHJKLMNPRSTU12");
        other.start(0, "admin", "admin");
        await("other channel", () -> other.isChannelConnected(0));
        other.startShow(0, true, true);
        // Set before connecting, so this camera's frames are 1280 x 720 from the start.
        device.width = 1280;
        device.height = 720;
        connected();
        camera.startShow(0, true, false);
        // A snapshot exists once a frame has been decoded; then another picture from the other
        // camera shows both decoders running together before recording begins.
        await("size", () -> camera.Snapshot(0) != null);
        int pictures = listener.pictures.size();
        await("other picture", () -> listener.pictures.size() > pictures);
        File file = new File(Files.createTempDirectory("rec").toFile(), "CH1.mp4");
        camera.startRecording(file.getPath());
        await("recording", () -> file.length() > 0);
        camera.stopRecording();
        other.disconnect();
        // The recorded codec and the muxer's track size both come from this camera, not from the
        // other one.
        assertEquals(AVFrame.MEDIA_CODEC_VIDEO_H264, camera.codec_ID_for_recording);
        assertEquals("1280x720", TrackSize.video);
    }

    @Test
    public void listeningDecodesAndTalkIsCounted() throws InterruptedException {
        List<byte[]> played = new CopyOnWriteArrayList<>();
        // Collects each buffer written to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++) {
                    // A fixed byte pattern; each read sleeps 20 ms, so capture is paced instead of
                    // spinning.
                    buf[i] = (byte) (i * 37);
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Returns no bytes when the capturing thread is interrupted.
                    return 0;
                }
                return size;
            }
        });
        connected();
        camera.startListening(0, true);
        await("audio", () -> played.size() >= 2);
        int peak = 0;
        for (int i = 0; i + 1 < played.get(1).length; i += 2) {
            // Samples are 16-bit little-endian: the low byte is masked, and the high byte is
            // shifted with its sign kept; bytes 0x40, 0x1F give 0x1F40 = 8000.
            peak = Math.max(peak, Math.abs((short) ((played.get(1)[i] & 0xFF) | played.get(1)[i + 1] << 8)));
        }
        assertTrue("440 Hz tone of amplitude 8000, got " + peak, peak > 7000 && peak < 9000);

        camera.startSpeaking(0);
        // At least 1600 talk bytes must reach the entry before talking stops.
        await("talk", () -> device.talkBytes >= 1600);
        camera.stopSpeaking(0);
        await("speaker stop", () -> !device.received(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SPEAKERSTOP).isEmpty());
    }

    @Test
    public void speexDecodeWritesSamples() {
        // mDecode is the decoder held by a new AudioProcess.
        AudioProcess$Decode decode = new AudioProcess().mDecode;
        decode.init(141, 8000, 16, 4);
        byte[] in = { 0x10 }, out = new byte[decode.getOutputBufferSize()], pcm = new byte[2];
        // One input byte decodes to one 16-bit sample, which fills the two bytes of pcm.
        DecG726.g711_decode(pcm, in, 1, 1);
        // decode returns 320 for the single byte, and its first sample matches DecG726.g711_decode
        // on the same input.
        assertEquals(320, decode.decode(in, 1, out));
        assertArrayEquals(pcm, Arrays.copyOf(out, 2));
    }

    @Test
    public void largeDownloadWritesQueuedFile() throws Exception {
        byte[] content = new byte[40000];
        for (int i = 0; i < content.length; i++) {
            // Each byte holds its index modulo 256, so a lost or reordered chunk changes the file.
            content[i] = (byte) i;
        }
        // The entry serves this content under the remote path.
        device.files.put("/sdcard/event1.mp4", content);
        connected();
        LargeDownloadManager manager = new LargeDownloadManager(camera, 0);
        File file = new File(Files.createTempDirectory("dl").toFile(), "event1.mp4");
        // The queue pairs the local target with the remote path; startDownload then works through
        // it.
        manager.mRequestQuene.Enqueue(file.getPath(), "/sdcard/event1.mp4");
        manager.startDownload(3, listener);
        await("download", () -> !listener.downloads.isEmpty());
        manager.stopDownload();
        // The listener reports the remote path together with success.
        assertEquals("/sdcard/event1.mp4 true", listener.downloads.get(0));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }
}
