/*
 * Test application class that runs one native bitmap pixel copy while the application is created.
 */
package com.tutk.P2PCam264;

import android.app.Application;
import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * The tests' application (robolectric.properties). Robolectric's native graphics fill their NIO
 * class table on first use, unsafely when two threads get there at once, as a camera's receive and
 * decode threads do: it is filled here, before any test starts a camera.
 */
public class TestApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// A 1 x 1 ARGB_8888 bitmap holds 4 bytes, the least a buffer can hold and still pass
		// copyPixelsFromBuffer.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsFromBuffer(ByteBuffer.allocate(4));
	}
}
