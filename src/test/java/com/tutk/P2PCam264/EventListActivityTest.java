/*
 * Tests event search in EventListActivity. The device for one saved camera is given four events at
 * fixed offsets before the current time. Setup reaches the screen as a user would: drawer item 0
 * opens NicknameListActivity, and its first camera row opens EventListActivity. pick checks a
 * time-range radio button, selects an event type and taps search. results then polls until rows
 * arrive or the no-result text shows, and reads each row as "time type" for comparison with row.
 * After each test the cameras are disconnected and the devices reset.
 */
package com.tutk.P2PCam264;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.tutk.IOTC.P2PDevice;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCam264.DELUX.NicknameListActivity;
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

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import general.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Event search, against the stand-in camera holding events at known times. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventListActivityTest {
    static final String UID = "EVENTCAM000000000001";
    static final long HOUR = 3600000L;
    // Whole seconds, as the camera reports times.
    final long now = System.currentTimeMillis() / 1000 * 1000;
    /**
     * The offsets are 30 minutes, 5 hours, 3 days and 10 days. The last-hour range therefore
     * catches only motionRecent, and the week range catches all but videoLost.
     */
    final long motionRecent = now - HOUR / 2, alarm = now - 5 * HOUR, motionOld = now - 72 * HOUR, videoLost = now - 240 * HOUR;
    EventListActivity activity;

    @Before
    public void openThroughDrawerAndCameraList() {
        P2PDevice.reset();
        MultiViewActivity.DeviceList.clear();
        MultiViewActivity.CameraList.clear();
        // Each Event takes a time, a type code and a 0. The assertions below show codes 1, 3 and 2
        // listed as "Motion detection", "I/O alarm" and "Video lost".
        List<P2PDevice.Event> events = P2PDevice.get(UID).events;
        events.add(new P2PDevice.Event(motionRecent, 1, 0));
        events.add(new P2PDevice.Event(alarm, 3, 0));
        events.add(new P2PDevice.Event(motionOld, 1, 0));
        events.add(new P2PDevice.Event(videoLost, 2, 0));
        new DatabaseManager(RuntimeEnvironment.getApplication()).addDevice("Door", UID, "admin", "admin", 0);

        MultiViewActivity main = Robolectric.buildActivity(MultiViewActivity.class).setup().get();
        ((ListView) main.findViewById(R.id.drawerList)).performItemClick(null, 0, 0);
        // Drawer row 0 starts NicknameListActivity with mode 0, and its intent is reused to build
        // that screen.
        Intent events0 = shadowOf(main).getNextStartedActivity();
        NicknameListActivity cameras = Robolectric.buildActivity(NicknameListActivity.class, events0).setup().get();
        ((ListView) cameras.findViewById(R.id.lstNickname)).performItemClick(null, 0, 0);
        Intent search = shadowOf(cameras).getNextStartedActivity();
        assertEquals(EventListActivity.class.getName(), search.getComponent().getClassName());
        activity = Robolectric.buildActivity(EventListActivity.class, search).setup().get();
    }

    @After
    public void disconnect() {
        for (MyCamera camera : MultiViewActivity.CameraList) {
            camera.disconnect();
        }
        P2PDevice.reset();
    }

    /** Picks a range and a type, searches and waits for the camera's answer. */
    private List<String> search(int range, int type) throws InterruptedException {
        pick(range, type);
        return results();
    }

    private void pick(int range, int type) {
        ((android.widget.RadioButton) activity.searchTimeSelector.getChildAt(range)).setChecked(true);
        ((Spinner) activity.findViewById(R.id.spnEventType)).setSelection(type);
        // Idling lets the radio button and spinner listeners run before search is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.searchButton).performClick();
    }

    private List<String> results() throws InterruptedException {
        TextView noResult = (TextView) activity.findViewById(R.id.txtSearchNoResult);
        ListAdapter adapter = ((ListView) activity.findViewById(R.id.lstEventList)).getAdapter();
        // The loop polls at most 250 times at 20 ms, about 5 seconds, and stops when rows appear
        // or the no-result text becomes visible.
        for (int i = 0; i < 250 && noResult.getVisibility() != View.VISIBLE && adapter.getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with no convertView builds every row fresh, including rows that would be off
            // screen.
            View row = adapter.getView(i, null, null);
            rows.add(((TextView) row.findViewById(R.id.txtEventTime)).getText() + " " + ((TextView) row.findViewById(R.id.txtEventType)).getText());
        }
        return rows;
    }

    private static String row(long time, String type) {
        // The same pattern in the default time zone must match the list's time text. This works
        // only because now was truncated to whole seconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)) + " " + type;
    }

    @Test
    public void lastHourAndAWeekListTheCamerasEventsOfThoseRanges() throws Exception {
        // Type index 9 selects every type, as the week search below returns both motion and alarm
        // rows.
        pick(0, 9);
        assertFalse(activity.filterButton.isEnabled());
        assertEquals(Arrays.asList(row(motionRecent, "Motion detection")), results());
        // Once the bottom bar has slid out, the filter button works again and brings it back.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Up to 40 frames of 20 ms are drawn until the bottom bar's slide-out re-enables the
        // filter button.
        for (int frame = 0; frame < 40 && !activity.filterButton.isEnabled(); frame++) {
            activity.getWindow().getDecorView().draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        activity.filterButton.performClick();
        assertEquals(View.VISIBLE, activity.bottomBar.getVisibility());

        // Range 3 returns the three events within a week, newest first, and leaves out videoLost
        // at 10 days.
        assertEquals(Arrays.asList(row(motionRecent, "Motion detection"), row(alarm, "I/O alarm"), row(motionOld, "Motion detection")),
                search(3, 9));
    }

    @Test
    public void aTypeNarrowsTheListAndAnEmptyRangeSaysSo() throws Exception {
        // Type 0 keeps only the two motion events.
        assertEquals(Arrays.asList(row(motionRecent, "Motion detection"), row(motionOld, "Motion detection")), search(3, 0));
        // Type 2 in the last hour matches nothing, because videoLost is 10 days old.
        assertTrue(search(0, 2).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtSearchNoResult).getVisibility());
        assertEquals("No events found", ((TextView) activity.findViewById(R.id.txtSearchNoResult)).getText().toString());
    }

    @Test
    public void customAsksFromAndToAndSearchesThatRange() throws Exception {
        pick(4, 9);
        // The dialog's root view is taken so that both pairs of date and time pickers can be found
        // in it.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.datePickerFrom).getRootView();
        set(dialog, R.id.datePickerFrom, R.id.timePickerFrom, videoLost - 24 * HOUR);
        set(dialog, R.id.datePickerTo, R.id.timePickerTo, videoLost + 24 * HOUR);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // A window of 24 hours either side of videoLost contains only that event.
        assertEquals(Arrays.asList(row(videoLost, "Video lost")), results());
    }

    private static void set(View dialog, int dateId, int timeId, long time) {
        // The Calendar uses the default time zone, like row's formatter. Seconds are dropped when
        // the pickers are set, which the 24-hour margin absorbs.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        ((DatePicker) dialog.findViewById(dateId)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(timeId)).setHour(c.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) dialog.findViewById(timeId)).setMinute(c.get(Calendar.MINUTE));
    }
}
