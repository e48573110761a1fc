/*
 * Lists one camera's stored photos and videos grouped by channel folder, and lets the user select,
 * share or delete them. refreshGrid reads both folder trees into parallel lists of names, files
 * and selection flags. GalleryAdapter then makes one row per group of the current tab and fills it
 * with thumbnails from the group's ImageAdapter or VideoAdapter. The tab, button and thumbnail
 * listeners are given this activity, and the package-visible fields are the state they share with
 * it. A video share returns through btn_fb_click or btn_youtube_click, and a delete answer returns
 * through ok or cancel.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.tutk.P2PCam264.DELUX.Custom_OkCancle_Dialog;
import com.tutk.P2PCam264.DELUX.Multi_Share_custom_Dialog;
import com.tutk.P2PCam264.object.VideoFile;
import com.tutk.P2PCamLive.Pixord.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * One camera's photos (extra images_path) and videos (extra videos_path), one tab each. The files
 * are grouped by channel folder (CH1, CH2...): group i is row i of the list, and the selection
 * flags of group i sit at index i of photoSelections / videoSelections.
 */
public class GridViewGalleryActivity extends Activity implements Custom_OkCancle_Dialog.OkCancelDialogListener,
        Multi_Share_custom_Dialog.On_ShareDialog_click_Listener
{
    /**
     * The tab shown; GalleryAdapter and refreshGrid read it to pick the photo or video lists.
     */
    MediaType mediaType = MediaType.PHOTO;
    /**
     * canShare answers from this flag alone.
     */
    boolean selectMode = false;

    /**
     * Parallel per-group lists: index i of names, files and flags is the same channel. Each flag
     * list has exactly as many entries as its file list, so a flag index is a file index.
     */
    List<String> photoChannels = new ArrayList<String>();
    List<List<String>> photoGroups = new ArrayList<List<String>>();
    List<List<Boolean>> photoSelections = new ArrayList<List<Boolean>>();
    /**
     * The same three-list layout, for videos.
     */
    List<String> videoChannels = new ArrayList<String>();
    List<List<VideoFile>> videoGroups = new ArrayList<List<VideoFile>>();
    List<List<Boolean>> videoSelections = new ArrayList<List<Boolean>>();

    /**
     * Flat lists of the chosen files across all groups; refreshGrid empties them together with the
     * flags.
     */
    List<String> selectedPhotos = new ArrayList<String>();
    List<VideoFile> selectedVideos = new ArrayList<VideoFile>();

    /**
     * This pair is read by ok. Both ok and cancel reset it, so a later OK does nothing unless a
     * new delete was requested.
     */
    boolean deleteRequested = false;
    File fileToDelete;

    GalleryAdapter galleryAdapter;
    ShareDialog shareDialog;
    View bottomBar;
    Button chooseAllButton;

    private String imagesPath;
    private String videosPath;
    private TextView emptyText;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before the ShareDialog is built on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        shareDialog = new ShareDialog(this);

        setContentView(R.layout.gridviewgalleryactivity);
        // A missing extra leaves the path null; listChannels then returns no channels, so that tab
        // shows its empty text.
        imagesPath = getIntent().getStringExtra("images_path");
        videosPath = getIntent().getStringExtra("videos_path");

        final View.OnClickListener tabListener = new GalleryModeTabClickListener(this);
        findViewById(R.id.bar_btn_photo).setOnClickListener(tabListener);
        findViewById(R.id.bar_btn_video).setOnClickListener(tabListener);
        chooseAllButton = (Button) findViewById(R.id.btnChooseAll);
        chooseAllButton.setOnClickListener(new GalleryChoiceAllClickListener(this));
        bottomBar = findViewById(R.id.gallery_bottom);
        findViewById(R.id.btnShare).setOnClickListener(new GalleryShareClickListener(this));
        emptyText = (TextView) findViewById(R.id.txtGalleryEmpty);

        // The adapter is attached before refreshGrid, so the first redraw already has a list to
        // update.
        galleryAdapter = new GalleryAdapter();
        ((ListView) findViewById(R.id.lstGallery)).setAdapter(galleryAdapter);
        refreshGrid();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The dialog listener is static, so it is pointed at this screen again on every resume.
        Custom_OkCancle_Dialog.SetDialogListener(this);
    }

    /**
     * Reads the files of both tabs again, clears the selection and redraws the current tab.
     */
    void refreshGrid()
    {
        // All three lists are cleared together so their indices stay aligned.
        photoChannels.clear();
        photoGroups.clear();
        photoSelections.clear();
        for (final File channel : listChannels(imagesPath))
        {
            final List<String> files = new ArrayList<String>();
            for (final File file : listFiles(channel))
            {
                files.add(file.getAbsolutePath());
            }
            photoChannels.add(channel.getName());
            photoGroups.add(files);
            // A new mutable list is needed because Collections.nCopies is read-only, and the flags
            // are changed later, as performClickAll does with Collections.fill.
            photoSelections.add(new ArrayList<Boolean>(Collections.nCopies(files.size(), false)));
        }

        videoChannels.clear();
        videoGroups.clear();
        videoSelections.clear();
        for (final File channel : listChannels(videosPath))
        {
            final List<VideoFile> files = new ArrayList<VideoFile>();
            for (final File file : listFiles(channel))
            {
                files.add(new VideoFile(file.getAbsolutePath()));
            }
            videoChannels.add(channel.getName());
            videoGroups.add(files);
            videoSelections.add(new ArrayList<Boolean>(Collections.nCopies(files.size(), false)));
        }
        // The flags were rebuilt all false, so the flat selection is emptied to match them.
        selectedPhotos.clear();
        selectedVideos.clear();

        // Empty channels get no group, so an empty group list means the current tab has no files
        // at all.
        final boolean empty = mediaType == MediaType.PHOTO ? photoGroups.isEmpty() : videoGroups.isEmpty();
        emptyText.setText(mediaType == MediaType.PHOTO ? R.string.txt_no_photos : R.string.txt_no_videos);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        // runOnUiThread runs the redraw at once when already on the UI thread, and posts it
        // otherwise.
        runOnUiThread(new GalleryAdapterRefreshTask(this));
    }

    /** The channel folders (names starting with "CH") under root, sorted by name; none when root is missing. */
    private List<File> listChannels(final String root)
    {
        final List<File> channels = new ArrayList<File>();
        // listFiles returns null for a missing path or a plain file, which is handled like an
        // empty folder.
        final File[] files = root == null ? null : new File(root).listFiles();
        if (files != null)
        {
            // Sorting is by path text, so CH10 comes before CH2 and the rows follow that order.
            Arrays.sort(files);
            for (final File file : files)
            {
                // A channel without files gets no group.
                if (file.isDirectory() && file.getName().startsWith("CH") && listFiles(file).size() > 0)
                {
                    channels.add(file);
                }
            }
        }
        return channels;
    }

    /**
     * Returns only the plain files of a channel folder, sorted by path; subfolders are skipped and
     * a missing folder gives an empty list.
     */
    private List<File> listFiles(final File channel)
    {
        final List<File> list = new ArrayList<File>();
        final File[] files = channel.listFiles();
        if (files != null)
        {
            Arrays.sort(files);
            for (final File file : files)
            {
                if (file.isFile())
                {
                    list.add(file);
                }
            }
        }
        return list;
    }

    /**
     * Only a selection can be shared, and there is one only in select mode.
     */
    boolean canShare()
    {
        return selectMode;
    }

    /**
     * Asks where the video at path goes: Facebook or another app.
     */
    void uploadVideo(final Activity activity, final String path)
    {
        // The path goes into the dialog and this activity is its button listener, so the choice
        // comes back to btn_fb_click or btn_youtube_click.
        final Multi_Share_custom_Dialog dialog = new Multi_Share_custom_Dialog(activity, path);
        dialog.set_button_click_Listener(this);
        dialog.show();
    }

    @Override
    public void btn_fb_click(final DialogInterface dialog, final String filePath)
    {
        // The video is shared through a file URI that points at the local file.
        final ShareVideo video = new ShareVideo.Builder().setLocalUrl(Uri.fromFile(new File(filePath))).build();
        shareDialog.show(new ShareVideoContent.Builder().setVideo(video).build());
    }

    @Override
    public void btn_youtube_click(final DialogInterface dialog, final String filePath)
    {
        // Another app gets read access to the file through the app's file provider.
        final Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(filePath));
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that authority.
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without the read grant, the receiving app could not open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getText(R.string.txt_share)));
    }

    /**
     * OK of the delete question a long press opened: that one file goes.
     */
    @Override
    public void ok()
    {
        // Both checks keep an OK from a dialog that was not opened for a delete from removing
        // anything.
        if (deleteRequested && fileToDelete != null)
        {
            fileToDelete.delete();
            // Re-reading the folders drops the deleted file's thumbnail and clears any selection.
            refreshGrid();
        }
        deleteRequested = false;
        fileToDelete = null;
    }

    @Override
    public void cancel()
    {
        deleteRequested = false;
        fileToDelete = null;
    }

    /**
     * One row per group of the current tab: the channel's name and its thumbnails, which the
     * group's ImageAdapter or VideoAdapter makes.
     */
    class GalleryAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            // Counts follow mediaType, so switching tabs changes the row count and the list must
            // be told to refresh.
            return mediaType == MediaType.PHOTO ? photoGroups.size() : videoGroups.size();
        }

        @Override
        public Object getItem(final int position)
        {
            return mediaType == MediaType.PHOTO ? photoGroups.get(position) : videoGroups.get(position);
        }

        @Override
        public long getItemId(final int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent)
        {
            // A new row each time: the grid's id is replaced by the group index below.
            final View row = LayoutInflater.from(GridViewGalleryActivity.this).inflate(R.layout.listview_gallery_channel, parent, false);
            final ViewGroup grid = (ViewGroup) row.findViewById(R.id.gallery_channel_grid);
            // The group index becomes the grid's id. ImageAdapter and VideoAdapter read it back
            // through parent.getId() to find the group's flags, so it must be set before their
            // getView calls below.
            grid.setId(position);

            final BaseAdapter items;
            if (mediaType == MediaType.PHOTO)
            {
                ((TextView) row.findViewById(R.id.txtChannel)).setText(photoChannels.get(position));
                items = new GridViewGalleryActivity$ImageAdapter(GridViewGalleryActivity.this, photoGroups.get(position));
            }
            else
            {
                ((TextView) row.findViewById(R.id.txtChannel)).setText(videoChannels.get(position));
                items = new GridViewGalleryActivity$VideoAdapter(GridViewGalleryActivity.this, videoGroups.get(position));
            }
            // Every thumbnail of the group is built now, so a group of n files decodes n
            // thumbnails each time its row is shown.
            for (int i = 0; i < items.getCount(); i++)
            {
                grid.addView(items.getView(i, null, grid));
            }
            return row;
        }

        /**
         * Selects every file of the current tab.
         */
        void performClickAll()
        {
            if (mediaType == MediaType.PHOTO)
            {
                // Clearing first keeps a second select-all from adding every file twice.
                selectedPhotos.clear();
                for (int i = 0; i < photoGroups.size(); i++)
                {
                    // Example: groups of 3 and 2 files end with all five flags true and five
                    // entries in selectedPhotos.
                    Collections.fill(photoSelections.get(i), true);
                    selectedPhotos.addAll(photoGroups.get(i));
                }
            }
            else
            {
                selectedVideos.clear();
                for (int i = 0; i < videoGroups.size(); i++)
                {
                    Collections.fill(videoSelections.get(i), true);
                    selectedVideos.addAll(videoGroups.get(i));
                }
            }
            runOnUiThread(new GalleryAdapterRefreshTask(GridViewGalleryActivity.this));
        }
    }
}
