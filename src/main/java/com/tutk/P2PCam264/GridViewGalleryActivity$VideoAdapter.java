/*
 * Builds the video thumbnails of one channel group. Each item takes a frame-based thumbnail of its
 * file, shows the file name, and shows the check mark from the activity's video flags. Like the
 * photo adapter, it reads the group index from the container's id, which GalleryAdapter sets
 * before asking for items.
 */
package com.tutk.P2PCam264;

import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.P2PCam264.object.VideoFile;
import com.tutk.P2PCamLive.Pixord.R;

import java.io.File;
import java.util.List;

/**
 * The videos of one group. Each thumbnail is made for the group's container, whose id is the
 * group's index, and gets the click and long-click listeners for its position.
 */
class GridViewGalleryActivity$VideoAdapter extends BaseAdapter
{
    final GridViewGalleryActivity activity;

    /**
     * The group's videos, indexed like its list in videoSelections.
     */
    final List<VideoFile> videoFiles;

    GridViewGalleryActivity$VideoAdapter(final GridViewGalleryActivity activity, final List<VideoFile> videoFiles)
    {
        this.activity = activity;
        this.videoFiles = videoFiles;
    }

    @Override
    public int getCount()
    {
        return videoFiles.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return videoFiles.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final View v = LayoutInflater.from(activity).inflate(R.layout.gridview_video_item, parent, false);
        // Paths here come from refreshGrid, which stores absolute paths.
        final String path = videoFiles.get(position).getPath();

        // A frame that cannot be read gives no bitmap, and the thumbnail keeps its background.
        final ImageView thumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
        thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND));
        thumbnail.setOnClickListener(new GalleryVideoClickListener(this, parent, position));
        thumbnail.setOnLongClickListener(new GalleryVideoLongClickListener(this, parent, position));

        ((TextView) v.findViewById(R.id.txtFileName)).setText(new File(path).getName());
        // The flag is looked up by container id and position: group 2, item 0 reads
        // videoSelections.get(2).get(0), so a container without that id would read the wrong
        // group.
        v.findViewById(R.id.imgCheck).setVisibility(activity.videoSelections.get(parent.getId()).get(position) ? View.VISIBLE : View.GONE);
        return v;
    }
}
