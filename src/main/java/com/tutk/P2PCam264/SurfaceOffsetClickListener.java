/*
 * On a click, this reads where the activity's hardware monitor sits in the window.
 */
package com.tutk.P2PCam264;

import android.view.SurfaceView;
import android.view.View;

class SurfaceOffsetClickListener implements View.OnClickListener {
    final LiveViewActivity liveViewActivity;

    SurfaceOffsetClickListener(LiveViewActivity activity) {
        liveViewActivity = activity;
    }

    @Override
    public void onClick(View view) {
        int[] location1 = new int[2];
        int[] location2 = new int[2];
        // hardMonitor is cast to SurfaceView, so it must be one or the cast throws
        // ClassCastException.
        SurfaceView surfaceView = (SurfaceView) liveViewActivity.hardMonitor;
        surfaceView.getLocationInWindow(location1);
        // offsets are computed but not used
        int offsetX = location2[0]-location1[0];
        int offsetY = location2[1]-location1[1];
    }
}
