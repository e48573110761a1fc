/*
 * Tests NicknameListActivity in mode 1, the gallery grouped by camera. Two cameras are put in the
 * static MultiViewActivity.DeviceList. Small files are written into the emulated external storage
 * under Snapshot/<uid>/CH1 and Record/<uid>/CH1: Door gets two snapshots, and Yard gets one
 * snapshot and one video. The tests check per-camera counts, the chosen thumbnail, the snapshot
 * and video tabs, edit mode with select-all and delete, a subfolder that survives deletion, and
 * opening one camera's gallery. The helpers find a row by adapter position, read its count text,
 * and click a view and then idle the main looper.
 */
package com.tutk.P2PCam264.DELUX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.GridViewGalleryActivity;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/** The gallery by camera (NicknameListActivity mode 1). */
@RunWith(RobolectricTestRunner.class)
public class NicknameListActivityTest {

    /**
     * root is the emulated external storage directory, set before every test, and all paths below
     * are relative to it.
     */
    private File root;

    @Before
    public void addCamerasAndFiles() throws IOException {
        // The static list is cleared so that only Door and Yard appear, in that order.
        MultiViewActivity.DeviceList.clear();
        addCamera("Door", "AAAAAAAAAAAAAAAAAAA1");
        addCamera("Yard", "AAAAAAAAAAAAAAAAAAA2");
        root = Environment.getExternalStorageDirectory();
        write("Snapshot/AAAAAAAAAAAAAAAAAAA1/CH1/IMG_20240101_100001.jpg");
        write("Snapshot/AAAAAAAAAAAAAAAAAAA1/CH1/IMG_20240101_100000.jpg");
        write("Snapshot/AAAAAAAAAAAAAAAAAAA2/CH1/IMG_20240102_100000.jpg");
        write("Record/AAAAAAAAAAAAAAAAAAA2/CH1/20240102_100000.mp4");
    }

    private static void addCamera(String name, String uid) {
        DeviceInfo device = new DeviceInfo();
        device.NickName = name;
        device.UID = uid;
        MultiViewActivity.DeviceList.add(device);
    }

    private void write(String path) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        // The content is irrelevant; each file only has to exist under the right folder.
        out.write(new byte[] {1, 2, 3});
        out.close();
    }

    private NicknameListActivity open() {
        // Mode 1 selects the gallery-by-camera list. The drawer in MultiViewActivityTest sends the
        // same extra.
        Intent intent = new Intent().putExtra("mode", 1);
        NicknameListActivity activity = Robolectric.buildActivity(NicknameListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(NicknameListActivity activity, int position) {
        ListView list = (ListView) activity.findViewById(R.id.lstNickname);
        // getChildAt counts from the first visible row, so the adapter position is shifted by
        // getFirstVisiblePosition.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static String count(View row) {
        return ((TextView) row.findViewById(R.id.textView8)).getText().toString();
    }

    private static void click(NicknameListActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsCountsAndFirstThumbnailsSwitchesTabsAndDeletesCheckedCameras() {
        NicknameListActivity activity = open();
        assertEquals("Back", ((TextView) activity.findViewById(R.id.bar_left_btn)).getText().toString());
        View door = row(activity, 0);
        assertEquals("Door", ((TextView) door.findViewById(R.id.txtName)).getText().toString());
        // Door has two files in Snapshot/<uid>/CH1, so its count text reads "2 snapshots".
        assertEquals("2 snapshots", count(door));
        BitmapDrawable thumbnail = (BitmapDrawable) door.findViewById(R.id.imageView12).getBackground();
        // The thumbnail comes from the name that sorts first of Door's two snapshots, not from the
        // file written first.
        assertTrue(shadowOf(thumbnail.getBitmap()).getCreatedFromPath().endsWith("IMG_20240101_100000.jpg"));
        assertEquals("1 snapshots", count(row(activity, 1)));

        // The videos tab is checked here. Door has no recordings, so its gallery area is hidden,
        // while Yard's single mp4 shows as "1 videos".
        click(activity, R.id.btnCameraLis);
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.rlgallery).getVisibility());
        assertEquals("1 videos", count(row(activity, 1)));
        click(activity, R.id.btnMultiView);
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.rlgallery).getVisibility());

        // Edit, select all, uncheck the second camera, delete, OK.
        click(activity, R.id.btnEdit1);
        // The second tap on the same button acts as Select all, now that edit mode is on.
        click(activity, R.id.btnEdit1);
        ListView list = (ListView) activity.findViewById(R.id.lstNickname);
        // In edit mode a row tap toggles that row's check, so Yard is unchecked and Door stays
        // checked.
        list.performItemClick(row(activity, 1), 1, -1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.video_image_check).getVisibility());
        click(activity, R.id.gridview_btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the checked camera's folder is emptied. Afterwards edit mode has ended, which hides
        // the bottom bar, and Door's row has no photos left to show.
        assertEquals(0, new File(root, "Snapshot/AAAAAAAAAAAAAAAAAAA1/CH1").list().length);
        assertEquals(1, new File(root, "Snapshot/AAAAAAAAAAAAAAAAAAA2/CH1").list().length);
        assertEquals(View.GONE, activity.findViewById(R.id.gridview_bottom).getVisibility());
        assertEquals(View.GONE, row(activity, 0).findViewById(R.id.rlgallery).getVisibility());

        // Again: the first Select all selects, and OK deletes the remaining camera's photos.
        click(activity, R.id.btnEdit1);
        click(activity, R.id.btnEdit1);
        // Yard, the only camera with files, must now be checked by Select all.
        assertEquals(View.VISIBLE, row(activity, 1).findViewById(R.id.video_image_check).getVisibility());
        click(activity, R.id.gridview_btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals(0, new File(root, "Snapshot/AAAAAAAAAAAAAAAAAAA2/CH1").list().length);
    }

    @Test
    public void selectAllThenDeleteAlsoPassesACameraWithoutFiles() {
        NicknameListActivity activity = open();
        // In the videos tab Door has no recordings, and Select all then delete must not stop at it
        // before reaching Yard's video.
        click(activity, R.id.btnCameraLis);
        click(activity, R.id.btnEdit1);
        click(activity, R.id.btnEdit1);
        click(activity, R.id.gridview_btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, new File(root, "Record/AAAAAAAAAAAAAAAAAAA2/CH1").list().length);
        // With every video gone, the empty-state layout is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutNull).getVisibility());
    }

    @Test(timeout = 30000)
    public void aFolderThatStaysAfterDeleteDoesNotHangTheScreen() throws IOException {
        write("Snapshot/AAAAAAAAAAAAAAAAAAA1/CH1/trip/IMG_20240103_100000.jpg");
        NicknameListActivity activity = open();
        click(activity, R.id.btnEdit1);
        click(activity, R.id.btnEdit1);
        click(activity, R.id.gridview_btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[trip]", Arrays.toString(new File(root, "Snapshot/AAAAAAAAAAAAAAAAAAA1/CH1").list()));
        // The file inside "trip" is still counted after the delete, so Door shows one snapshot.
        assertEquals("1 snapshots", count(row(activity, 0)));
    }

    @Test
    public void aCameraOpensItsGallery() {
        NicknameListActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.lstNickname);
        // Outside edit mode a row tap opens the grid gallery on the camera's Snapshot/<uid>
        // folder, not on its CH1 subfolder, and does not switch on editing.
        list.performItemClick(row(activity, 1), 1, -1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridViewGalleryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(new File(root, "Snapshot/AAAAAAAAAAAAAAAAAAA2").getAbsolutePath(), intent.getStringExtra("images_path"));
        assertFalse(activity.editing);
    }
}
