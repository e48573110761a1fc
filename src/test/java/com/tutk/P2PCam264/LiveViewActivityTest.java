/*
 * Exercises the live view end to end under Robolectric with native graphics, so bitmaps and
 * decoded frames have real pixels. @Before stores one camera in the database, starts the main
 * screen and waits for channel 0 to connect. It then taps the slot's open button, builds the live
 * view from the intent that tap started, and waits for the first video; @After disconnects every
 * camera and resets P2PDevice. Tests script the camera and read what it received through the
 * device fields and received(command). They poll with waitFor, because video, audio and commands
 * move on the camera's own threads as well as on the main looper.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCam264.DELUX.InitCamActivity;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import general.DatabaseManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live view, opened from the main screen as a user opens it, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveViewActivityTest {

	/**
	 * The same UID names the database row, the P2PDevice handle, and the Snapshot and Record
	 * folders the tests inspect.
	 */
	static final String UID = "LIVECAM0000000000001";

	ActivityController<LiveViewActivity> controller;
	LiveViewActivity activity;
	P2PDevice device;

	/** Saves a camera, starts the main screen and taps the camera: the live view gets OpenLiveViewTask's intent. */
	@Before
	public void openLiveView() throws Exception {
		// Resets first and clears InitCamActivity's static lists, since they outlive each test and
		// would otherwise carry cameras from the last one.
		P2PDevice.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		InitCamActivity.DeviceList.clear();
		InitCamActivity.CameraList.clear();
		new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", UID, "admin", "admin", 0);
		MultiViewActivity main = Robolectric.buildActivity(MultiViewActivity.class).setup().get();
		device = P2PDevice.get(UID);
		waitFor(() -> InitCamActivity.CameraList.get(0).isChannelConnected(0));
		main.findViewById(R.id.slot1).findViewById(R.id.btnOpen).performClick();
		Intent live = shadowOf(main).getNextStartedActivity();
		// Building the live view from the captured intent gives it the same extras the main screen
		// sends.
		controller = Robolectric.buildActivity(LiveViewActivity.class, live).setup();
		activity = controller.get();
		waitFor(() -> activity.videoWidth == 640 && activity.camera.codec_ID_for_recording == 78);
	}

	@After
	public void close() {
		// Disconnects every camera left in the static list before the reset, so the next test's
		// setup starts from nothing.
		for (MyCamera camera : InitCamActivity.CameraList) {
			camera.disconnect();
		}
		P2PDevice.reset();
	}

	/** Lets the clock and the camera's threads run until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs up to 300 rounds: the 20 ms sleep lets the camera's own threads run, and idleFor
		// moves the paused main looper's clock 20 ms so delayed posts fire, about 6 s of each in
		// all. The assert after the loop fails the test if the condition never held.
		for (int i = 0; i < 300 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(condition.call());
	}

	void tap(int id) {
		// Asserting performClick's result checks that a click listener is attached, not only that
		// the view exists.
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MotionEvent touch(int action, float x, float y) {
		return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
	}

	/** The content of the popup a toolbar button opened. */
	static View popup() {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		return window.getContentView();
	}

	/** Counts the frames fed to the hardware decoders made from now on. */
	static AtomicInteger decodedFrames() {
		AtomicInteger frames = new AtomicInteger();
		// Only codecs created after this registration use the config, hence "from now on". The
		// callback counts each buffer the decoder processes, and 65536 is the input and output
		// buffer size.
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(65536, 65536, (in, out) -> frames.incrementAndGet()));
		return frames;
	}

	/**
	 * Video reaches the hardware monitor, in portrait (a tap brings the hidden info bar back) and after rotating; the
	 * software monitor takes over and hides the spinner, in both orientations; Back saves.
	 */
	@Test
	public void showsVideoRotatesAndSavesOnBack() throws Exception {
		waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		assertEquals(640, ((MediaCodecMonitor) activity.hardMonitor).getVideoWidth());
		// The picture is fitted to the width: 320 x 480 / 640.
		waitFor(() -> activity.surfaceHeight == 240);
		// Five seconds of looper time let the info bar hide itself before the tap brings it back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		View infoBar = activity.findViewById(R.id.cameraInfoBar_layout);
		assertEquals(View.GONE, infoBar.getVisibility());
		((View) activity.hardMonitor).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		((View) activity.hardMonitor).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
		waitFor(() -> infoBar.getVisibility() == View.VISIBLE);

		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// hardMonitor is read again after the change, as the rotated layout can hold a new monitor
		// view.
		final MediaCodecMonitor landscape = (MediaCodecMonitor) activity.hardMonitor;
		assertNotNull(activity.findViewById(R.id.tvTitle));
		waitFor(() -> landscape.getVideoWidth() == 640);

		activity.Unavailable();
		final Monitor soft = (Monitor) activity.softMonitor;
		waitFor(() -> {
			// Zero width means the monitor is not laid out yet, and createBitmap throws on a zero
			// size.
			if (soft.getWidth() == 0) {
				return false;
			}
			Bitmap shown = Bitmap.createBitmap(soft.getWidth(), soft.getHeight(), Bitmap.Config.ARGB_8888);
			soft.draw(new Canvas(shown));
			int pixel = shown.getPixel(soft.getWidth() / 2, soft.getHeight() / 2);
			// An opaque, non-white centre pixel shows that a decoded frame has been painted.
			return Color.alpha(pixel) == 255 && pixel != Color.WHITE;
		});
		waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
		RuntimeEnvironment.setQualifiers("+port");
		controller.configurationChange();
		waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);

		// Back finishes with RESULT_OK, the UID, channel 0 and a snapshot, and the same snapshot
		// bytes are saved in the database row.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(UID, result.getStringExtra("dev_uid"));
		assertEquals(0, result.getIntExtra("camera_channel", -1));
		Cursor cursor = new DatabaseManager(activity).getAllDevices();
		assertTrue(cursor.moveToFirst());
		// Columns 5 and 6 are read by position, so these checks follow the table's column order.
		assertEquals(0, cursor.getInt(5));
		assertArrayEquals(result.getByteArrayExtra("snapshot"), cursor.getBlob(6));
		cursor.close();
	}

	/** A channel picked by the CH callback or in the list is started on the camera and shown at its own size; Back saves it. */
	@Test
	public void channelSwitchShowsNewChannel() throws Exception {
		// The counter is registered before the switch so the decoder made for the new channel is
		// counted.
		AtomicInteger frames = decodedFrames();
		// Channel 1 sends 1280 x 720; the picture size channel 0 left behind is 640 x 480.
		device.width = 1280;
		device.height = 720;
		activity.btn_change_ch(1);
		waitFor(() -> ((MediaCodecMonitor) activity.hardMonitor).getVideoWidth() == 1280);
		((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 2, 2);
		int shown = frames.get();
		waitFor(() -> frames.get() > shown + 5);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("camera_channel", -1));
	}

	/** The volume button listens (decoded audio is played), the speaker button held talks; a second tap ends it. */
	@Test
	public void listensAndTalks() throws Exception {
		// A copy-on-write list, because the audio listener adds from the playback thread while
		// waitFor reads on the test thread.
		List<byte[]> played = new CopyOnWriteArrayList<>();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.add(data));
		// Each read sleeps 20 ms and reports the whole buffer filled, pacing recording like a
		// microphone; an interrupt yields 0 bytes.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return 0;
				}
				return size;
			}
		});
		tap(R.id.btn_volume);
		waitFor(() -> played.size() >= 2);

		View speaker = activity.findViewById(R.id.button_speaker);
		// Talk lasts while the speaker button is held: the talk bytes are waited for between DOWN
		// and UP, and command 849 after release.
		speaker.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 5, 5));
		waitFor(() -> device.talkBytes >= 1600);
		speaker.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 5, 5));
		waitFor(() -> !device.received(849).isEmpty());

		tap(R.id.btn_volume);
		// The second volume tap stops listening, which also disables the speaker button.
		assertFalse(speaker.isEnabled());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.volume_text).getVisibility());
	}

	/** The snapshot button writes a JPEG under Snapshot/<uid>/CH1. */
	@Test
	public void snapshotWritesJpeg() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Snapshot/" + UID + "/CH1");
		tap(R.id.button_snapshot);
		// list() is null while the folder does not exist yet, and the length check waits for the
		// file to be written, not just created.
		waitFor(() -> folder.list() != null && folder.list().length == 1 && folder.listFiles()[0].length() > 0);
		File file = folder.listFiles()[0];
		assertTrue(file.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
		byte[] jpeg = Files.readAllBytes(file.toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	/** The record button records the H.264 frames to Record/<uid>/CH1/*.mp4; a second tap stops. */
	@Test
	public void recordsMp4AndStops() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "Record/" + UID + "/CH1");
		tap(R.id.button_recording);
		assertTrue(activity.recordingActive);
		waitFor(() -> folder.list() != null && folder.list().length == 1 && folder.listFiles()[0].length() > 0);
		tap(R.id.button_recording);
		assertFalse(activity.recordingActive);
		assertTrue(folder.listFiles()[0].getName().endsWith(".mp4"));
		assertTrue(activity.findViewById(R.id.button_snapshot).isEnabled());

		// Opened in landscape, which has no channel button.
		controller.pause().stop().destroy();
		RuntimeEnvironment.setQualifiers("+land");
		// The recreated activity reuses the first one's intent, so it opens the same camera and
		// channel.
		activity = Robolectric.buildActivity(LiveViewActivity.class, activity.getIntent()).setup().get();
		tap(R.id.button_recording);
		assertTrue(activity.recordingActive);
		tap(R.id.button_recording);
		assertFalse(activity.recordingActive);
	}

	/** PTZ buttons send 4097 at the speed chosen in the speed popup; quality (video comes back), mode and mirror send 800, 864, 880. */
	@Test
	public void ptzAtChosenSpeedAndPopups() throws Exception {
		// The speed chosen here, 8, must reach every PTZ command below as its second byte.
		tap(R.id.button_speed);
		((SeekBar) popup().findViewById(R.id.popup_speed_seekbar)).setProgress(8);
		int[] buttons = { R.id.button_up, R.id.button_down, R.id.button_left, R.id.button_right, R.id.button_ZoomIn, R.id.button_ZoomOut, R.id.button_window };
		for (int button : buttons) {
			tap(button);
		}
		// Commands arrive asynchronously, so the loop below runs only once all seven have been
		// received; the order check relies on received keeping arrival order.
		waitFor(() -> device.received(4097).size() == buttons.length);
		List<Integer> controls = new ArrayList<>();
		for (byte[] ptz : device.received(4097)) {
			controls.add((int) ptz[0]);
			assertEquals(8, ptz[1]);
		}
		assertEquals(List.of(1, 2, 3, 6, 23, 24, 15), controls);

		tap(R.id.button_mirror);
		waitFor(() -> device.videoMode == 2);
		tap(R.id.button_mirror_rl);
		waitFor(() -> device.videoMode == 1);
		tap(R.id.button_env_volume);
		popup().findViewWithTag("3").performClick();
		waitFor(() -> device.environment == 3);
		// The counter is made before the quality change, so more than 5 frames show that video
		// resumes at the new quality.
		AtomicInteger frames = decodedFrames();
		tap(R.id.button_QVGA);
		popup().findViewWithTag("4").performClick();
		waitFor(() -> device.quality == 4 && frames.get() > 5);
	}

	/** Presets are set by a long press and recalled by a tap; cruise starts and stops; the brightness bar sets the level. */
	@Test
	public void presetsCruiseAndBrightness() throws Exception {
		tap(R.id.button_preset);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutPreset).getVisibility());
		// The long press must be handled, setting the preset; the plain tap after it recalls the
		// preset and closes the panel.
		assertTrue(activity.findViewById(R.id.btn_preset_second).performLongClick());
		tap(R.id.btn_preset_second);
		waitFor(() -> device.currentPreset == 2);
		assertEquals(View.GONE, activity.findViewById(R.id.layoutPreset).getVisibility());

		tap(R.id.button_cruise);
		tap(R.id.btn_cruise_pan);
		tap(R.id.button_cruise);
		tap(R.id.btn_cruise_stop);
		waitFor(() -> device.received(1536).size() == 1 && device.received(1537).size() == 1);
		// Byte 4 of the cruise-start command carries the value chosen by the pan button.
		assertEquals(1, device.received(1536).get(0)[4]);

		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_brightness).getVisibility());
		tap(R.id.button_brightness);
		// A second tap closes the brightness panel; the third opens it again for the seek bar.
		tap(R.id.button_brightness);
		assertEquals(View.GONE, activity.findViewById(R.id.layoutBrightness).getVisibility());
		tap(R.id.button_brightness);
		((SeekBar) activity.findViewById(R.id.seekBar_brightness)).setProgress(1);
		waitFor(() -> device.brightness == LiveViewActivity.levelSteps[1]);
		assertEquals(View.GONE, activity.findViewById(R.id.layoutBrightness).getVisibility());
	}

	/**
	 * The EMODE panel shows the region frame over the picture, and a drag moves it; redraws leave it there. A quick drag of
	 * the left edge moves that edge, which stops short of the right one. Back, or a tap on the video, closes the panel and frees
	 * the controls.
	 */
	@Test
	public void motionPanelFrameFollowsDrag() throws Exception {
		tap(R.id.button_EMODE);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutMotionDetect).getVisibility());
		ZoomImageView frame = (ZoomImageView) activity.findViewById(R.id.scale_image);
		assertEquals(View.VISIBLE, frame.getVisibility());
		float left = frame.getX1();
		// The first MOVE at the DOWN point shifts nothing; only the 30 px step left moves the
		// whole frame.
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 200));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 200));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 170, 200));
		// Draws into a bitmap of the frame's own laid-out size; the draws between events check
		// that a redraw keeps the moved position.
		Canvas canvas = new Canvas(Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888));
		frame.draw(canvas);
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 170, 200));
		frame.draw(canvas);
		assertEquals(left - 30, frame.getX1(), 0);

		// The grab point is the left edge's centre, which makes the drag move that edge alone.
		float x = frame.getX1(), y = (frame.getY1() + frame.getY2()) / 2, right = frame.getX2();
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y));
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 40, y));
		frame.draw(canvas);
		assertEquals(x + 40, frame.getX1(), 0);
		// Pushing 50 px past the right edge leaves the left edge at its last position and the
		// right edge where it was.
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, right + 50, y));
		frame.draw(canvas);
		frame.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, right + 50, y));
		assertEquals(x + 40, frame.getX1(), 0);
		assertEquals(right, frame.getX2(), 0);

		View snapshot = activity.findViewById(R.id.button_snapshot);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		assertTrue(snapshot.isEnabled());
		tap(R.id.button_EMODE);
		// Magic zoom is turned on in the reopened panel; the tap on the video that follows must
		// close it.
		tap(R.id.btnMagicZoom);
		((View) activity.hardMonitor).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 50, 50));
		((View) activity.hardMonitor).dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 50));
		waitFor(() -> !activity.motionPanelOpen);
		assertTrue(snapshot.isEnabled());
	}
}
