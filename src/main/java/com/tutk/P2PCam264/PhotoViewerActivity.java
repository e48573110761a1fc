/*
 * Shows one stored photo on screen and hands its touches to Touch.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.tutk.P2PCamLive.Pixord.R;

/**
 * Shows the photo named by the extra filename (one of the extra files, at pos). Touch drags and
 * pinches it.
 */
public class PhotoViewerActivity extends Activity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_list);

        final ImageView photo = (ImageView) findViewById(R.id.imgPhoto);
        // The file is decoded at full size, unlike the sampled grid thumbnails, and only the
        // filename extra is read here.
        photo.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("filename")));
        photo.setOnTouchListener(new Touch());
    }
}
