/*
 * Opens one recorded video from a list passed in the intent and starts playing it at once.
 */
package com.tutk.P2PCam264;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

import com.tutk.P2PCamLive.Pixord.R;

import java.util.List;

/**
 * Plays the recorded video at the extra position of the extra videos list.
 */
public class LocalPlaybackActivity extends Activity
{
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_playback);

        final List<String> videos = getIntent().getStringArrayListExtra("videos");
        // Without the position extra, the first video of the list plays.
        final int position = getIntent().getIntExtra("position", 0);
        final VideoView videoView = (VideoView) findViewById(R.id.videoView);
        // The file path is handed to VideoView, which prepares the file itself.
        videoView.setVideoPath(videos.get(position));
        videoView.start();
    }
}
