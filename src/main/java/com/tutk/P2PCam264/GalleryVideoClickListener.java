/*
 * Click handler for one video thumbnail, found by the container view's id (the key into
 * videoGroups and videoSelections) and the clip's position in that group. Outside select mode it
 * collects the paths of every clip in the group and opens LocalPlaybackActivity at the clicked
 * position. In select mode it flips the clip's selection flag, adds the VideoFile to or removes it
 * from selectedVideos, and refreshes the gallery adapter.
 */
package com.tutk.P2PCam264;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tutk.P2PCam264.object.VideoFile;
import com.tutk.P2PCamLive.Pixord.R;

import java.util.ArrayList;
import java.util.List;

class GalleryVideoClickListener implements View.OnClickListener
{
    final GridViewGalleryActivity$VideoAdapter adapter;
    final ViewGroup container;
    final int index;

    GalleryVideoClickListener(final GridViewGalleryActivity$VideoAdapter adapter, final ViewGroup container, final int index)
    {
        this.adapter = adapter;
        this.container = container;
        this.index = index;
    }

    @Override
    public void onClick(final View v)
    {
        // Normal mode:
        if (adapter.activity.selectMode == false)
        {
            // Capacity 1 is only the starting size; the list grows to hold every clip path in the
            // group.
            final List<String> files = new ArrayList<String>(1);

            // The group's VideoFile objects are flattened to their paths, because the bundle
            // carries a plain string list.
            for (int i = 0; i < adapter.activity.videoGroups.get(container.getId()).size(); i++)
            {
                final VideoFile videoFile = adapter.activity.videoGroups.get(container.getId()).get(i);
                files.add(videoFile.getPath());
            }

            final Intent intent = new Intent(adapter.activity, LocalPlaybackActivity.class);
            final int size = files.size();
            final Bundle b = new Bundle();
            b.putStringArrayList("videos", (ArrayList<String>) files);
            // position indexes into the videos list; for example, tapping the second of four clips
            // sends position 1 and size 4.
            b.putInt("position", index);
            b.putInt("size", size);
            intent.putExtras(b);
            adapter.activity.startActivity(intent);
            adapter.activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
        // Choose mode
        else
        {
            // Add to or remove from the selected list.
            if (adapter.activity.videoSelections.get(container.getId()).get(index) == false)
            {
                // The flag is read before the toggle below, so false means this click adds the
                // clip; the VideoFile comes from the adapter's videoFiles at the same index as the
                // group entry.
                adapter.activity.selectedVideos.add(adapter.videoFiles.get(index));
            }
            else
            {
                adapter.activity.selectedVideos.remove(adapter.videoFiles.get(index));
            }

            // Toggle selection state.
            adapter.activity.videoSelections.get(container.getId()).set(index, !adapter.activity.videoSelections.get(container.getId()).get(index));

            // Redraws the grid so the toggled selection state shows.
            adapter.activity.galleryAdapter.notifyDataSetChanged();
        }
    }
}
