/*
 * Drives the gallery screen under Robolectric against real files. Before each test, two photos and
 * two videos are written into per-UID channel folders. open() starts the activity with an intent
 * naming the UID and the folders' parents. Tests then click tabs, thumbnails and toolbar buttons,
 * and check the listed rows, the selection state, the dialogs and the intents started. Every
 * action is followed by idling the main looper, so work the activity posts has run before anything
 * is asserted.
 */
package com.tutk.P2PCam264;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.FacebookActivity;
import com.tutk.P2PCam264.DELUX.Multi_Share_custom_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** One camera's gallery, the photo viewer and the player. */
@RunWith(RobolectricTestRunner.class)
public class GridViewGalleryActivityTest {

    /**
     * The UID appears in both folder paths and in the "snap" extra, so the gallery's lookup and
     * the files written here must agree on it.
     */
    private static final String UID = "AAAAAAAAAAAAAAAAAAA1";

    private File photos;
    private File videos;

    @Before
    public void writeFiles() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        photos = new File(root, "Snapshot/" + UID + "/CH1");
        videos = new File(root, "Record/" + UID + "/CH1");
        photos.mkdirs();
        videos.mkdirs();
        // Two files per kind give the list, select-all and the two-video limit something to count.
        // The names sort with the earlier timestamp first, which the caption checks rely on.
        write(new File(photos, "IMG_20240101_100000.jpg"));
        write(new File(photos, "IMG_20240101_100001.jpg"));
        write(new File(videos, "20240101_100000.mp4"));
        write(new File(videos, "20240101_100100.mp4"));
    }

    private static void write(File file) throws IOException {
        // Three bytes make each file exist with a non-zero length. The content is not decodable
        // media, so the tests rely only on names and counts.
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[] {1, 2, 3});
        out.close();
    }

    private GridViewGalleryActivity open() {
        Intent intent = new Intent();
        intent.putExtra("snap", UID);
        intent.putExtra("images_path", photos.getParent());
        intent.putExtra("videos_path", videos.getParent());
        // setup() takes the activity through create, start and resume; the idle afterwards runs
        // what those posted, so the thumbnails exist when open() returns.
        GridViewGalleryActivity activity = Robolectric.buildActivity(GridViewGalleryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(GridViewGalleryActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The thumbnails the list shows now, in order. */
    private static List<ImageView> thumbnails(GridViewGalleryActivity activity) {
        List<ImageView> found = new ArrayList<ImageView>();
        collect(activity.findViewById(R.id.lstGallery), found);
        return found;
    }

    private static void collect(View view, List<ImageView> found) {
        // Walks depth-first in child order and stops at each thumbnail. Only rows the list has
        // actually laid out are found, in on-screen order.
        if (view.getId() == R.id.imgThumbnail) {
            found.add((ImageView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    private static String caption(ImageView thumbnail) {
        // Relies on the caption being a sibling of the thumbnail in the row layout, reached
        // through the thumbnail's parent.
        return ((TextView) ((View) thumbnail.getParent()).findViewById(R.id.txtFileName)).getText().toString();
    }

    private static boolean checked(ImageView thumbnail) {
        return ((View) thumbnail.getParent()).findViewById(R.id.imgCheck).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsByTabSelectsAllAndSharesPhotosThroughFacebook() {
        GridViewGalleryActivity activity = open();
        List<ImageView> shown = thumbnails(activity);
        assertEquals(2, shown.size());
        assertEquals("IMG_20240101_100000.jpg", caption(shown.get(0)));

        // The second caption is the later file, so videos are listed in ascending name order like
        // the photos.
        click(activity, R.id.bar_btn_video);
        shown = thumbnails(activity);
        assertEquals(2, shown.size());
        assertEquals("20240101_100100.mp4", caption(shown.get(1)));

        click(activity, R.id.bar_btn_photo);
        // The first tap of choose-all only brings up the bottom bar and the second marks both
        // rows, which is why it is pressed twice.
        click(activity, R.id.btnChooseAll);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_bottom).getVisibility());
        click(activity, R.id.btnChooseAll);
        assertTrue(checked(thumbnails(activity).get(0)) && checked(thumbnails(activity).get(1)));
        // selectedPhotos is read straight from the activity, so it has to stay visible to this
        // package.
        assertEquals(2, activity.selectedPhotos.size());

        click(activity, R.id.btnShare);
        // With photos selected, share goes straight to FacebookActivity without a chooser or
        // dialog.
        Intent handOff = shadowOf(activity).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), handOff.getComponent().getClassName());
    }

    @Test
    public void shareAlertsWithoutPhotosOrWithTwoVideosAndOffersOneVideo() {
        GridViewGalleryActivity activity = open();
        // One tap only enters selection mode with nothing chosen, so share answers with the
        // choose-photo alert.
        click(activity, R.id.btnChooseAll);
        click(activity, R.id.btnShare);
        assertEquals(activity.getString(R.string.tips_choose_photo), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        click(activity, R.id.bar_btn_video);
        // Selection mode stays on across the tab switch, so this single tap selects both videos
        // and share hits the upload limit.
        click(activity, R.id.btnChooseAll);
        click(activity, R.id.btnShare);
        assertEquals(activity.getString(R.string.tips_video_upload_limit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Tapping the second video again leaves the first one alone selected.
        thumbnails(activity).get(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.btnShare);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof Multi_Share_custom_Dialog);
        // The YouTube button starts a chooser wrapping an ACTION_SEND whose stream is the
        // remaining earlier video, and it closes the dialog.
        dialog.findViewById(R.id.btn_youtube).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/20240101_100000.mp4"));
        assertFalse(dialog.isShowing());

        // Sharing again opens a fresh dialog, and its Facebook button hands the video to
        // FacebookActivity.
        click(activity, R.id.btnShare);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_fb).performClick();
        assertEquals(FacebookActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void longPressThenOkDeletesThatFileAndCancelKeepsIt() {
        GridViewGalleryActivity activity = open();
        thumbnails(activity).get(0).performLongClick();
        // The long press opens a confirmation dialog; cancel must leave both files on disk,
        // counted straight from the folder.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, photos.list().length);

        thumbnails(activity).get(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the long-pressed first file goes, and the list is rebuilt to one row.
        assertFalse(new File(photos, "IMG_20240101_100000.jpg").exists());
        assertTrue(new File(photos, "IMG_20240101_100001.jpg").exists());
        assertEquals(1, thumbnails(activity).size());
    }

    @Test
    public void photoOpensInTheViewerWhereADragMovesIt() {
        GridViewGalleryActivity activity = open();
        thumbnails(activity).get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoViewerActivity.class.getName(), intent.getComponent().getClassName());

        // The viewer is built from the exact intent the gallery started, so its extras are what
        // the gallery sends.
        PhotoViewerActivity viewer = Robolectric.buildActivity(PhotoViewerActivity.class, intent).setup().get();
        ImageView photo = (ImageView) viewer.findViewById(R.id.imgPhoto);
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // A drag from (10, 10) to (60, 40) must translate the image matrix by 60 - 10 = 50 and 40
        // - 10 = 30.
        assertEquals(50f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(30f, values[Matrix.MTRANS_Y], 0.01f);
    }

    @Test
    public void videoOpensInThePlayer() {
        GridViewGalleryActivity activity = open();
        click(activity, R.id.bar_btn_video);
        // Index 1 on the video tab is the later file, which the player's path check expects.
        thumbnails(activity).get(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalPlaybackActivity.class.getName(), intent.getComponent().getClassName());

        LocalPlaybackActivity player = Robolectric.buildActivity(LocalPlaybackActivity.class, intent).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        assertEquals(new File(videos, "20240101_100100.mp4").getAbsolutePath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
