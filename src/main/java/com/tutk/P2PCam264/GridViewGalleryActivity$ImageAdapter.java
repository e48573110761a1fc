/*
 * Builds the photo thumbnails of one channel group for the gallery. Each item decodes a reduced
 * bitmap of its file, shows the file name, and shows the check mark when the activity's flag for
 * that group and position is set. The group is found from the container's id, so the container
 * must already carry the group index before getView is called.
 */
package com.tutk.P2PCam264;

import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

import java.io.File;
import java.util.List;

/**
 * The photos of one group. Each thumbnail is made for the group's container, whose id is the
 * group's index, and gets the click and long-click listeners for its position.
 */
class GridViewGalleryActivity$ImageAdapter extends BaseAdapter
{
    final GridViewGalleryActivity activity;

    /**
     * Absolute file paths of one group, in the same order as that group's selection flags.
     */
    final List<String> photoFiles;

    GridViewGalleryActivity$ImageAdapter(final GridViewGalleryActivity activity, final List<String> photoFiles)
    {
        this.activity = activity;
        this.photoFiles = photoFiles;
    }

    @Override
    public int getCount()
    {
        return photoFiles.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return photoFiles.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final View v = LayoutInflater.from(activity).inflate(R.layout.gridview_photo_item, parent, false);
        final String path = photoFiles.get(position);

        final BitmapFactory.Options opts = new BitmapFactory.Options();
        // Decodes at a quarter of each side, so a 1920x1080 photo becomes about 480x270 and needs
        // a sixteenth of the memory.
        opts.inSampleSize = 4;
        final ImageView thumbnail = (ImageView) v.findViewById(R.id.imgThumbnail);
        thumbnail.setImageBitmap(BitmapFactory.decodeFile(path, opts));
        thumbnail.setOnClickListener(new GalleryImageClickListener(this, parent, position));
        thumbnail.setOnLongClickListener(new GalleryImageLongClickListener(this, parent, position));

        ((TextView) v.findViewById(R.id.txtFileName)).setText(new File(path).getName());
        // Example: in the row of group 1, item 3 reads photoSelections.get(1).get(3).
        v.findViewById(R.id.imgCheck).setVisibility(activity.photoSelections.get(parent.getId()).get(position) ? View.VISIBLE : View.GONE);
        return v;
    }
}
