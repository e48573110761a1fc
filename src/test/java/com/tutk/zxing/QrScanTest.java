/*
 * Tests the QR scanner by opening its camera through surfaceCreated and feeding one synthetic NV21
 * preview frame that holds a QR code. A fresh UID must start AddDeviceActivity with the full text
 * in SCAN_RESULT and the UID part in the form. A UID already in InitCamActivity.CameraList must
 * show the duplicate dialog and start nothing. setUp clears the static camera lists and gives
 * every MediaPlayer source a 100 ms length, so media the scanner sets up can prepare.
 */
package com.tutk.zxing;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import addition.TUTK.AddDeviceActivity;
import addition.TUTK.qr_codeActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCam264.DELUX.InitCamActivity;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

	static final String FRESH = "FRESHCAM000000000001";
	static final String KNOWN = "KNOWNCAM000000000002";

	@Before
	public void setUp() {
		P2PDevice.reset();
		InitCamActivity.CameraList.clear();
		InitCamActivity.DeviceList.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs up to 200 rounds of 20 ms real sleep and 50 ms looper time, about 4 s of real time
		// and 10 s of the clock.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(condition.call());
	}

	/** Opens the scanner on its preview surface and shows the camera one NV21 frame holding a QR code of text. */
	private static ActivityController<qr_codeActivity> scan(String text) throws Exception {
		ActivityController<qr_codeActivity> scanner = Robolectric.buildActivity(qr_codeActivity.class).setup();
		// Called directly so the scanner opens the camera that CameraManager.get() then hands out.
		scanner.get().surfaceCreated(((SurfaceView) scanner.get().findViewById(R.id.preview_view)).getHolder());
		Camera camera = CameraManager.get().camera;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Encoded at the preview size, so each code pixel lands on one frame pixel.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 is a full-size Y plane followed by interleaved chroma at half that size: 640 x 480
		// gives 307200 + 153600 bytes. Only Y is filled and chroma stays 0, as the decoder reads
		// luminance.
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Set modules become black (0) and the rest white (255).
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		return scanner;
	}

	/** A code with a fresh UID opens the add form filled; a known UID shows the duplicate dialog instead. */
	@Test
	public void freshUidOpensFilledFormKnownUidIsRejected() throws Exception {
		ActivityController<qr_codeActivity> scanner = scan(FRESH + "/standin");
		qr_codeActivity activity = scanner.get();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent form = shadowOf(activity).getNextStartedActivity();
		// SCAN_RESULT carries the whole text, and the form's UID field takes only what precedes
		// the slash.
		assertEquals(FRESH + "/standin", form.getStringExtra("SCAN_RESULT"));
		AddDeviceActivity add = Robolectric.buildActivity(AddDeviceActivity.class, form).setup().get();
		assertEquals(FRESH, ((EditText) add.findViewById(R.id.edtUID)).getText().toString());
		scanner.pause();

		// Added straight to the static list that the scanner checks for duplicates.
		InitCamActivity.CameraList.add(new MyCamera("Known", KNOWN, "admin", "admin"));
		ActivityController<qr_codeActivity> again = scan(KNOWN);
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(again.get().getString(R.string.tips_add_camera_duplicated),
				((TextView) dialog.findViewById(R.id.txt_dialog)).getText().toString());
		// No form is started for a duplicate.
		assertNull(shadowOf(again.get()).getNextStartedActivity());
		again.pause();
	}
}
