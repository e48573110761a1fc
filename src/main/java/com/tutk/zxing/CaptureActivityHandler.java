/*
 * Drives the scan loop between the main thread and a worker thread. The constructor starts the
 * preview and asks for one frame, which CameraManager delivers to decodeHandler. decode runs there
 * and posts DECODE_SUCCEEDED or DECODE_FAILED back to this handler on the main looper. A failure
 * asks for the next frame; a success hands the result and a thumbnail to the activity and ends the
 * loop. quitSynchronously stops everything, and the running flag drops results that arrive later.
 * CameraManager.init and openDriver must have run before construction.
 */
package com.tutk.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import addition.TUTK.qr_codeActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the scan on the UI thread's side: starts the preview, asks for a frame, has it decoded on a
 * worker thread and either asks for the next frame or hands the result to the activity.
 */
public final class CaptureActivityHandler extends Handler {

	private static final int DECODE = 1;
	private static final int DECODE_SUCCEEDED = 2;
	private static final int DECODE_FAILED = 3;

	private final qr_codeActivity activity;
	private final HandlerThread decodeThread;
	private final Handler decodeHandler;
	/**
	 * Used only on the decode thread, one frame at a time, so it is never touched by two threads
	 * at once.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	/** decodeFormats: the BarcodeFormats to look for, QR codes when null. */
	public CaptureActivityHandler(qr_codeActivity activity, Vector decodeFormats, String characterSet) {
		// Bound to the main looper, so handleMessage and the activity calls run on the UI thread
		// whichever thread builds this.
		super(Looper.getMainLooper());
		this.activity = activity;
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null ? decodeFormats : EnumSet.of(BarcodeFormat.QR_CODE));
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message message) {
				decode((byte[]) message.obj, message.arg1, message.arg2);
			}
		};
		CameraManager.get().startPreview();
		requestFrame();
	}

	private void requestFrame() {
		CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	/** On the decode thread: the luminance (Y) plane of one NV21 frame. */
	private void decode(byte[] data, int width, int height) {
		// Nothing is cropped: the whole width by height frame is read from the first width*height
		// bytes, which in NV21 are the Y plane.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			// A downscaled greyscale copy of the frame, passed to the activity with the result.
			int[] pixels = source.renderThumbnail();
			Bitmap barcode = Bitmap.createBitmap(pixels, source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			obtainMessage(DECODE_SUCCEEDED, new Object[] { result, barcode }).sendToTarget();
		} catch (ReaderException e) {
			obtainMessage(DECODE_FAILED).sendToTarget();
		} finally {
			// Runs after every frame, decoded or not, so no reader state carries into the next
			// frame.
			reader.reset();
		}
	}

	@Override
	public void handleMessage(Message message) {
		// Once quitSynchronously has cleared the flag, a result posted before the quit and not yet
		// removed is ignored.
		if (!running) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			Object[] decoded = (Object[]) message.obj;
			activity.handleDecode((Result) decoded[0], (Bitmap) decoded[1]);
		} else if (message.what == DECODE_FAILED) {
			// The frame held no code, so another is requested. The loop runs until a decode
			// succeeds or quit is called.
			requestFrame();
		}
	}

	/** Stops the preview and the decode thread, and drops any result still on its way. */
	public void quitSynchronously() {
		running = false;
		CameraManager.get().stopPreview();
		decodeThread.quit();
		try {
			// Waits at most 500 ms for the decode thread to end. A decode already under way may
			// still post its result afterwards; the running flag covers that case.
			decodeThread.join(500L);
		} catch (InterruptedException e) {
			// leave the thread to end on its own
		}
		// Removed after the join, so results posted while waiting are dropped too.
		removeMessages(DECODE_SUCCEEDED);
		removeMessages(DECODE_FAILED);
	}
}
