/*
 * Click handler for one photo thumbnail, found by the container view's id (the key into
 * photoGroups and photoSelections) and the photo's position in that group. Outside select mode it
 * opens PhotoViewerActivity with the group's file paths and the clicked position. In select mode
 * it flips the photo's selection flag, keeps the activity's selectedPhotos list in step, and
 * refreshes the adapter so the grid redraws.
 */
package com.tutk.P2PCam264;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tutk.P2PCamLive.Pixord.R;

import java.util.ArrayList;
import java.util.List;

class GalleryImageClickListener implements View.OnClickListener
{
    final GridViewGalleryActivity$ImageAdapter adapter;

    final ViewGroup container;

    final int index;

    GalleryImageClickListener(final GridViewGalleryActivity$ImageAdapter adapter, final ViewGroup container, final int index)
    {
        this.adapter = adapter;
        this.container = container;
        this.index = index;
    }

    @Override
    public void onClick(final View v)
    {
        // Normal mode
        if (adapter.activity.selectMode == false)
        {
            // Open viewer for the clicked photo.
            final List<String> files = adapter.activity.photoGroups.get(container.getId());

            final Intent intent = new Intent(adapter.activity, PhotoViewerActivity.class);
            final String filename = files.get(index);
            final int size = files.size();
            final Bundle b = new Bundle();
            // The cast requires the group list to be an ArrayList, since putStringArrayList takes
            // only that type; any other List would throw ClassCastException here.
            b.putStringArrayList("files", (ArrayList<String>) files);
            b.putString("filename", filename);
            b.putInt("size", size);
            // The viewer gets the whole group plus the clicked position; for example, tapping the
            // third photo of a five-photo group sends size 5 and pos 2.
            b.putInt("pos", index);
            intent.putExtras(b);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        // Choose mode
        else
        {
            // Add to or remove from the selected list.
            if (adapter.activity.photoSelections.get(container.getId()).get(index) == false)
            {
                // The flag is read before the toggle below, so false means this click adds the
                // photo; the path comes from the adapter's photoFiles at the same index as the
                // group entry.
                adapter.activity.selectedPhotos.add(adapter.photoFiles.get(index));
            }
            else
            {
                adapter.activity.selectedPhotos.remove(adapter.photoFiles.get(index));
            }

            // Toggle selection state.
            adapter.activity.photoSelections.get(container.getId()).set(index, !adapter.activity.photoSelections.get(container.getId()).get(index));

            // Update adapter.
            adapter.activity.galleryAdapter.notifyDataSetChanged();
        }
    }

}
