/*
 * Reads mode, editing, the gallery shown and the checked lists straight from the activity, so it
 * belongs to that activity's list. Outside editing, position indexes MultiViewActivity.DeviceList,
 * and the intent carries the device's identifiers or its folders under external storage.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.EventListActivity;
import com.tutk.P2PCam264.GridViewGalleryActivity;

import java.util.List;

/**
 * A camera picked in the nickname list: mode 0 opens its event search, mode 1 its gallery, or, while
 * editing, checks or unchecks it for deletion.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
   final NicknameListActivity activity;
   ItemClickListener(NicknameListActivity naActivity){
      activity = naActivity;
   }
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      // While editing in mode 1, a tap only flips the row's flag in the checked list of the
      // gallery shown and redraws.
      if (activity.mode == 1 && activity.editing) {
         List checked = activity.currentGallery == NicknameListActivity.GALLERY_PHOTO ? activity.imageChecked : activity.videoChecked;
         checked.set(position, !(Boolean) checked.get(position));
         activity.adapter.notifyDataSetChanged();
         return;
      }
      // The position must index MultiViewActivity.DeviceList, so the list on screen must keep that
      // order.
      DeviceInfo device = MultiViewActivity.DeviceList.get(position);
      Intent intent = new Intent();
      if (activity.mode == 0) {
         intent.setClass(activity, EventListActivity.class);
         intent.putExtra("dev_uid", device.UID);
         intent.putExtra("dev_uuid", device.UUID);
      } else if (activity.mode == 1) {
         String root = Environment.getExternalStorageDirectory().getAbsolutePath();
         intent.setClass(activity, GridViewGalleryActivity.class);
         intent.putExtra("snap", device.UID);
         // Photos and videos are kept in per-UID folders, e.g. <root>/Snapshot/<UID> and
         // <root>/Record/<UID>.
         intent.putExtra("images_path", root + "/Snapshot/" + device.UID);
         intent.putExtra("videos_path", root + "/Record/" + device.UID);
      } else {
         // Any other mode does nothing.
         return;
      }
      activity.startActivity(intent);
   }
}
