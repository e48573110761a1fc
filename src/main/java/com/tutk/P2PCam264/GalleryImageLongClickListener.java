/*
 * Long-press handler for a photo thumbnail: it shows a modal OK/Cancel delete confirmation and
 * records the photo's file on the activity for whatever acts on the answer.
 */
package com.tutk.P2PCam264;

import android.view.View;
import android.view.ViewGroup;

import com.tutk.P2PCam264.DELUX.Custom_OkCancle_Dialog;
import com.tutk.P2PCamLive.Pixord.R;

import java.io.File;

class GalleryImageLongClickListener implements View.OnLongClickListener
{
    final GridViewGalleryActivity$ImageAdapter adapter;
    final ViewGroup container;
    final int index;

    GalleryImageLongClickListener(final GridViewGalleryActivity$ImageAdapter adapter, final ViewGroup container, final int index)
    {
        this.adapter = adapter;
        this.container = container;
        this.index = index;
    }

    @Override
    public boolean onLongClick(final View v)
    {
        final Custom_OkCancle_Dialog dialog = new Custom_OkCancle_Dialog(adapter.activity, adapter.activity.getText(R.string.dlgAreYouSureToDeleteThisSnapshot).toString());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
        dialog.show();
        // Nothing is deleted here. show() returns at once and the user's answer arrives later on
        // the same UI thread, so these two fields are set before any answer is handled.
        adapter.activity.deleteRequested = true;
        adapter.activity.fileToDelete = new File(adapter.activity.photoGroups.get(container.getId()).get(index));

        // Returning true consumes the long press, so the thumbnail's ordinary click listener does
        // not also fire.
        return true;
    }
}
