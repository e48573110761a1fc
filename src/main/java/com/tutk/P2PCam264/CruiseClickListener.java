/*
 * Handles the three buttons of the cruise panel for the current channel. Pan sends command 1536
 * with byte 1 and tilt sends it with byte 0. Stop sends command 1537. Each of the three clears
 * cruisePanelOpen and then slides the panel out and hides it. Any other view id is ignored.
 */
package com.tutk.P2PCam264;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlCruiseStart;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlCruiseStop;
import com.tutk.IOTC.Camera;
import com.tutk.P2PCamLive.Pixord.R;

class CruiseClickListener implements View.OnClickListener {

    final LiveViewActivity liveViewActivity;

    CruiseClickListener(LiveViewActivity activity) {
        liveViewActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cruise_pan:
                // Clearing the flag makes the next tap on the toolbar cruise button in
                // LiveViewClickListener take its open branch again.
                liveViewActivity.cruisePanelOpen = false;
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1536, SMsgAVIoctrlCruiseStart.parseContent(liveViewActivity.currentChannel, (byte) 1));
                liveViewActivity.cruiseLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                liveViewActivity.cruiseLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_cruise_tilt:
                liveViewActivity.cruisePanelOpen = false;
                // This is the same request as pan, except the trailing byte is 0 instead of 1.
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1536, SMsgAVIoctrlCruiseStart.parseContent(liveViewActivity.currentChannel, (byte) 0));
                liveViewActivity.cruiseLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                liveViewActivity.cruiseLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_cruise_stop:
                liveViewActivity.cruisePanelOpen = false;
                // Stop carries only the channel, with no mode byte.
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1537, SMsgAVIoctrlCruiseStop.parseContent(liveViewActivity.currentChannel));
                liveViewActivity.cruiseLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                liveViewActivity.cruiseLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
