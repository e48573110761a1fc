/*
 * Share button handler. When the activity reports that sharing is possible, selected photos are
 * decoded from disk and passed to the Facebook share dialog as one multi-photo post. Videos go to
 * the activity's uploadVideo, but only when exactly one is selected. An empty or over-limit
 * selection shows an alert instead.
 */
package com.tutk.P2PCam264;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

import java.util.ArrayList;
import java.util.List;

class GalleryShareClickListener implements View.OnClickListener
{
    final GridViewGalleryActivity activity;

    GalleryShareClickListener(final GridViewGalleryActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        // When canShare is false the click does nothing and shows no alert.
        if (activity.canShare())
        {
            if (activity.mediaType == MediaType.PHOTO)
            {
                if (activity.selectedPhotos.size() > 0)
                {
                    final List<SharePhoto> photos = new ArrayList<SharePhoto>();
                    for (int i = 0; i < activity.selectedPhotos.size(); i++)
                    {
                        // Each selected path is decoded to a full-size Bitmap in memory on the UI
                        // thread; decodeFile returns null for a file it cannot decode.
                        final Bitmap bitmap = BitmapFactory.decodeFile(activity.selectedPhotos.get(i));
                        final SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                        photos.add(photo);
                    }
                    final SharePhotoContent content = new SharePhotoContent.Builder().addPhotos(photos).build();
                    activity.shareDialog.show(activity, content);
                }
                else
                {
                    MultiViewActivity.showAlert(activity, (String) activity.getText(R.string.tips_choose_photo), (String) activity.getText(R.string.ok));
                }
            }
            else
            {
                // Both zero and several selected videos get the upload-limit alert; for example,
                // three selected videos fall to the else branch.
                if (activity.selectedVideos.size() == 1)
                {
                    final String path = activity.selectedVideos.get(0).getPath();
                    activity.uploadVideo(activity, path);
                }
                else
                {
                    MultiViewActivity.showAlert(activity, (String) activity.getText(R.string.tips_video_upload_limit), (String) activity.getText(R.string.ok));
                }
            }
        }
    }
}
