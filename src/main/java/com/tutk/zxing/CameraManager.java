/*
 * Keeps one process-wide camera holder. It opens the device camera on a preview surface, starts
 * and stops its preview, and passes single preview frames to a Handler. init must run before get
 * returns anything, and openDriver must come before startPreview. requestPreviewFrame does nothing
 * unless the preview is running. The previewing flag makes repeated start or stop calls do
 * nothing.
 */
package com.tutk.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The one back camera the scanner uses: opened on a preview surface, previewing while a
 * CaptureActivityHandler decodes, and handing single preview frames to a handler on request.
 */
public final class CameraManager {

	/**
	 * Null until init runs, so a get before init returns null.
	 */
	private static CameraManager cameraManager;

	Camera camera;
	private boolean previewing;

	/** Made once per process; later calls keep the first instance. */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	/** Opens the camera (once) and shows its preview on holder's surface. */
	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			// Camera.open() with no argument returns null when the device has no back-facing
			// camera, hence the check and the IOException.
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			// Releasing frees the camera for other apps. Setting the field to null lets a later
			// openDriver open it again.
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// The pending one-shot callback is cleared first, so no frame is delivered after the
			// preview stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to handler as message what, with the frame's width and height as
	 * arg1 and arg2 and the NV21 bytes as obj.
	 */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera != null && previewing) {
			// A one-shot callback fires for a single frame and is then removed. Every further
			// frame must be requested again, which CaptureActivityHandler does after each failed
			// decode.
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera cam) {
					Camera.Size size = cam.getParameters().getPreviewSize();
					handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
				}
			});
		}
	}
}
