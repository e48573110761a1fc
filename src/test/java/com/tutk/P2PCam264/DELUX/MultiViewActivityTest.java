/*
 * Tests the main camera grid, MultiViewActivity, with two cameras saved in the database. The
 * static DeviceList and CameraList on InitCamActivity outlive each test, so they are cleared
 * before it starts and after it ends, and every created camera is disconnected first. Each test
 * builds the screen with start, then taps views and dialogs, and checks the started intents, the
 * lists, the database or the view state. waitFor alternates real sleeps with idling the main
 * looper, because the cameras report from their own threads. Two further tests cover ServiceDialog
 * and IconContextMenu.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.IconContextMenu;
import com.tutk.P2PCam264.LiveViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import general.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MultiViewActivityTest {

	/**
	 * These UIDs identify the saved rows, and they are the keys used with P2PDevice.get.
	 */
	static final String FRONT = "FRONTCAM000000000001";
	static final String BACK = "BACKCAM0000000000002";

	@Before
	public void saveTwoCameras() {
		// Both lists are static and survive earlier tests in the same JVM, so without this
		// clearing the count checked below would not be two.
		InitCamActivity.DeviceList.clear();
		InitCamActivity.CameraList.clear();
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		db.addDevice("Front", FRONT, "admin", "admin", 0);
		db.addDevice("Back", BACK, "admin", "admin", 0);
	}

	@After
	public void disconnectCameras() {
		// The cameras are disconnected while the list still references them, because clearing the
		// list first would lose the only handle this class has to them.
		for (com.tutk.P2PCam264.MyCamera camera : InitCamActivity.CameraList) {
			camera.disconnect();
		}
		InitCamActivity.CameraList.clear();
		InitCamActivity.DeviceList.clear();
	}

	private MultiViewActivity start() {
		MultiViewActivity activity = Robolectric.buildActivity(MultiViewActivity.class).setup().get();
		// Setup returns with posted main-looper work still pending, and idle runs it so callers
		// see the screen after that work.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Polls the main looper until the condition holds (the stand-in cameras work on their own threads). */
	static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// The loop polls at most 200 times at 20 ms, about 4 seconds. The final assert fails the
		// test if the condition still does not hold.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/**
	 * The saved cameras are loaded, connected (after the page started) and shown live; the channel
	 * picker lists the camera's streams and starts the picked one; a tap opens the live view, whose result
	 * updates the camera.
	 */
	@Test
	public void showsSavedCamerasAndOpensLiveView() throws Exception {
		final MultiViewActivity activity;
		// The cameras can't connect until the page and its timer have started them.
		synchronized (IOTCAPIs.class) {
			activity = start();
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(2, InitCamActivity.DeviceList.size());
		// Status is compared with the app's own localized "connected" string, not with a fixed
		// text.
		final String online = activity.getString(R.string.connstus_connected);
		waitFor(() -> online.equals(InitCamActivity.DeviceList.get(0).Status) && online.equals(InitCamActivity.DeviceList.get(1).Status));
		TextView name = (TextView) activity.findViewById(R.id.slot2).findViewById(R.id.txtName);
		// slot2 shows the second saved camera. startsWith is used because the label can carry a
		// channel suffix, as the "CH2" check below shows.
		assertTrue(name.getText().toString().startsWith("Back"));
		// The status is set on the camera's thread before the thumbnail's update is posted to the main looper.
		final View thumbnail = activity.findViewById(R.id.slot1).findViewById(R.id.snapshot);
		waitFor(() -> thumbnail.getVisibility() == View.GONE);

		// The picker opened next must list two streams, so the test waits until the camera reports
		// both.
		waitFor(() -> InitCamActivity.CameraList.get(0).getSupportedStream().length == 2);
		activity.showSettingDialog(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_changech).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(2, picker.getListView().getCount());
		// Picking row 1 must reach the FRONT device as a 511 message whose first byte is 1. The
		// slot's label then shows the channel one-based, ending in "CH2".
		shadowOf(picker).clickOnItem(1);
		waitFor(() -> P2PDevice.get(FRONT).received(511).stream().anyMatch(data -> data[0] == 1));
		assertTrue(((TextView) activity.findViewById(R.id.slot1).findViewById(R.id.txtName)).getText().toString().endsWith("CH2"));

		// Opening slot1 must start LiveViewActivity with FRONT's UID in dev_uid.
		activity.findViewById(R.id.slot1).findViewById(R.id.btnOpen).performClick();
		Intent live = shadowOf(activity).getNextStartedActivity();
		assertEquals(LiveViewActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(FRONT, live.getStringExtra("dev_uid"));

		// The intent imitates the live view returning with channel 1 for FRONT. receiveResult
		// hands it to the activity's result handling, which must store that channel in DeviceList
		// entry 0.
		Intent result = new Intent().putExtra("dev_uid", FRONT).putExtra("camera_channel", 1);
		shadowOf(activity).receiveResult(live, MultiViewActivity.RESULT_OK, result);
		assertEquals(1, InitCamActivity.DeviceList.get(0).ChannelIndex);
	}

	/** The broadcast a push sends opens that camera's live view. */
	@Test
	public void pushBroadcastOpensThatCamera() {
		MultiViewActivity activity = start();
		// The action is the activity's class name, and setPackage keeps the broadcast within the
		// app. Delivery happens on the main looper, hence the idle before the started intent is
		// read.
		activity.sendBroadcast(new Intent(MultiViewActivity.class.getName()).putExtra("dev_uid", BACK).setPackage(activity.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(BACK, shadowOf(activity).getNextStartedActivity().getStringExtra("dev_uid"));
	}

	/** The left button opens the drawer; its items open events, gallery and About, and quit ends the app. */
	@Test
	public void drawerItemsStartTheirScreens() {
		MultiViewActivity activity = start();
		activity.leftButton.performClick();
		// The drawer slides while the screen is drawn.
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888));
		// The 40 frames of 20 ms give 800 ms of clock time, each frame with a draw, and the
		// drawer's slide needs both to finish opening.
		for (int frame = 0; frame < 40; frame++) {
			activity.getWindow().getDecorView().draw(canvas);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
		}
		assertTrue(activity.drawerLayout.isDrawerOpen(activity.drawerList));
		ListView drawer = (ListView) activity.drawerList;
		// Rows 0 and 1 both open NicknameListActivity and differ only in the "mode" extra, which
		// equals the row position. Row 2 opens AboutActivity.
		String[] expected = {NicknameListActivity.class.getName(), NicknameListActivity.class.getName(), AboutActivity.class.getName()};
		for (int position = 0; position < 3; position++) {
			drawer.performItemClick(null, position, position);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(expected[position], started.getComponent().getClassName());
			if (position < 2) {
				assertEquals(position, started.getIntExtra("mode", -1));
			}
		}
		// Row 4 is checked before row 3, because row 3 finishes the activity and empties
		// CameraList, after which no further item can be tested.
		drawer.performItemClick(null, 4, 4);
		assertEquals(PushSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		drawer.performItemClick(null, 3, 3);
		assertTrue(activity.isFinishing());
		assertTrue(InitCamActivity.CameraList.isEmpty());
	}

	/** Delete asks first; Cancel keeps the camera, OK removes it from the screen and the database, and the discarded page's monitors let go of their cameras. */
	@Test
	public void deleteAsksAndRemovesOnOk() throws Exception {
		MultiViewActivity activity = start();
		// The slot2 monitor is taken before the delete, because the deletion leaves it out of the
		// page that is shown.
		Monitor discarded = (Monitor) activity.findViewById(R.id.slot2).findViewById(R.id.monitor);
		activity.showSettingDialog(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// Cancel in the confirmation must leave both cameras in place.
		confirm.findViewById(R.id.btn_cancel).performClick();
		assertEquals(2, InitCamActivity.DeviceList.size());

		activity.showSettingDialog(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, InitCamActivity.DeviceList.size());
		assertEquals(BACK, InitCamActivity.DeviceList.get(0).UID);
		// The database itself must hold only one row, not just the screen's list. The cursor is
		// closed after counting.
		Cursor cursor = new DatabaseManager(activity).getAllDevices();
		assertEquals(1, cursor.getCount());
		cursor.close();
		TextView name = (TextView) activity.findViewById(R.id.slot1).findViewById(R.id.txtName);
		// After the removal Back moves up into the first slot.
		assertTrue(name.getText().toString().startsWith("Back"));
		// Monitor's private "camera" field is read by reflection, and null means the discarded
		// monitor no longer holds a camera.
		java.lang.reflect.Field camera = Monitor.class.getDeclaredField("camera");
		camera.setAccessible(true);
		assertNull(camera.get(discarded));
	}

	/** The service dialog's button opens the main screen. */
	@Test
	public void serviceDialogOpensMainScreen() {
		ServiceDialog dialog = Robolectric.buildActivity(ServiceDialog.class).setup().get();
		dialog.findViewById(R.id.btnOpen).performClick();
		assertEquals(MultiViewActivity.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}

	/** A tapped row of the icon context menu calls back with its action tag. */
	@Test
	public void iconContextMenuCallsBackWithTag() {
		final List<Integer> tags = new ArrayList<Integer>();
		AboutActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
		IconContextMenu menu = new IconContextMenu(host);
		// The last argument is the item's tag. Clicking row 1 must report 9, not the position 1,
		// which shows that the callback gets the tag.
		menu.addItem(host.getResources(), "Events", 0, 7);
		menu.addItem(host.getResources(), "Gallery", 0, 9);
		menu.setOnClickListener(tags::add);
		AlertDialog dialog = menu.createMenu("Camera");
		dialog.show();
		shadowOf(dialog).clickOnItem(1);
		assertEquals(List.of(9), tags);
	}
}
