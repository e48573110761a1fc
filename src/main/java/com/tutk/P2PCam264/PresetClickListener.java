/*
 * Handles taps on the four preset buttons. Each one sends command 1090 with its preset number, 1
 * to 4, for the current channel, and then closes the preset panel. A long press on the same
 * buttons is handled by PresetLongClickListener, which sends command 1088 instead. The two
 * listeners share the button ids and the current channel but no other state. Any other view id is
 * ignored.
 */
package com.tutk.P2PCam264;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetPresetReq;
import com.tutk.IOTC.Camera;
import com.tutk.P2PCamLive.Pixord.R;

class PresetClickListener implements View.OnClickListener {

    final LiveViewActivity liveViewActivity;

    PresetClickListener(LiveViewActivity activity) {
        liveViewActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_preset_first:
                // Clearing the flag first makes the next toolbar preset tap in
                // LiveViewClickListener take its open branch again.
                liveViewActivity.presetPanelOpen = false;
                // The preset number follows the button order: first 1, second 2, third 3 and
                // fourth 4. It goes in as an int, with no byte cast.
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1090, SMsgAVIoctrlGetPresetReq.parseContent(liveViewActivity.currentChannel, 1));
                liveViewActivity.presetLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                liveViewActivity.presetLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_preset_second:
                liveViewActivity.presetPanelOpen = false;
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1090, SMsgAVIoctrlGetPresetReq.parseContent(liveViewActivity.currentChannel, 2));
                liveViewActivity.presetLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                liveViewActivity.presetLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_preset_third:
                liveViewActivity.presetPanelOpen = false;
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1090, SMsgAVIoctrlGetPresetReq.parseContent(liveViewActivity.currentChannel, 3));
                liveViewActivity.presetLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                liveViewActivity.presetLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_preset_fourth:
                liveViewActivity.presetPanelOpen = false;
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1090, SMsgAVIoctrlGetPresetReq.parseContent(liveViewActivity.currentChannel, 4));
                liveViewActivity.presetLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                liveViewActivity.presetLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

}
