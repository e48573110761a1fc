/*
 * Drives the app from its launcher through every screen it opens on its own and saves a PNG of
 * each under target/screens. It then taps the first camera on the last screen reached and saves
 * its live view in portrait and in landscape. All steps share the paused main looper. screenshot
 * and settle both sleep in real time before idling the looper, so that work from other threads has
 * been posted before it runs.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import general.DatabaseManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs the launcher under Robolectric as a user would, lets the clock run
 * so each screen hands on to the next, and writes a screenshot of every screen it reaches to
 * target/screens/; on the main screen it opens the first camera's live view, in portrait and landscape. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// mkdirs is not checked, because an existing directory is fine and a missing one only
		// makes the first FileOutputStream fail.
		File dir = new File("target/screens");
		dir.mkdirs();
		// A user who has added two cameras before: the main screen shows both.
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Front door", "FRONTCAM000000000001", "admin", "admin", 0);
		db.addDevice("Garden", "GARDENCAM00000000002", "admin", "admin", 0);
		Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Activity last = activity;
		int screen = 1;
		// The loop ends when a screen starts nothing within its 3 seconds, or after 10 screens.
		// With a splash screen that hands on to a main screen, files 1 and 2 are written and
		// screen ends at 3, so the live-view files continue the numbering at 3 and 4.
		for (; activity != null && screen <= 10; screen++) {
			screenshot(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
			// Advancing the paused clock by 3 seconds lets delayed hand-offs, such as a splash
			// timer, fire before the next started intent is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			Intent next = shadowOf(activity).getNextStartedActivity();
			// last keeps the final non-null activity, so the tap after the loop lands on the
			// screen that started nothing more.
			last = activity;
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
		// On the main screen the user taps the first camera: its live view, then turned to landscape.
		last.findViewById(R.id.slot1).findViewById(R.id.btnOpen).performClick();
		// The intent started by the tap is reused, so the live view receives whatever extras the
		// main screen put in it.
		ActivityController<LiveViewActivity> live = Robolectric.buildActivity(LiveViewActivity.class,
				shadowOf(last).getNextStartedActivity()).setup();
		settle();
		screenshot(live.get(), new File(dir, screen + "-LiveViewActivity.png"));
		// "+land" changes only the orientation of the current qualifiers, and configurationChange
		// delivers it to the live view. live.get() is read afterwards, so the shot shows the
		// instance that is current then.
		RuntimeEnvironment.setQualifiers("+land");
		live.configurationChange();
		settle();
		screenshot(live.get(), new File(dir, (screen + 1) + "-LiveViewActivity-landscape.png"));
	}

	/** Lets the camera's threads and the clock run for a second (the live view sizes its picture after layout). */
	static void settle() throws InterruptedException {
		// Ten rounds of 100 ms sleep plus 100 ms of looper time give about one second on both
		// clocks.
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static void screenshot(Activity activity, File file) throws Exception {
		// The cameras' pictures arrive on their own threads.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		// A width of 0 means the window was never laid out, and createBitmap rejects a zero size,
		// so the view is forced to a 480x800 layout.
		if (root.getWidth() == 0) {
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + file);
	}
}
