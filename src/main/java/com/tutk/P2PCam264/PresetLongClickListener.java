/*
 * A long press on a preset button sends command 1088 with that button's number, 1 to 4, for the
 * current channel. Unlike a tap, it leaves the preset panel open and its flag unchanged.
 */
package com.tutk.P2PCam264;

import android.view.View;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetPresetReq;
import com.tutk.IOTC.Camera;
import com.tutk.P2PCamLive.Pixord.R;

class PresetLongClickListener implements View.OnLongClickListener {

    final LiveViewActivity liveViewActivity;

    PresetLongClickListener(LiveViewActivity activity) {
        liveViewActivity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.btn_preset_first:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1088, SMsgAVIoctrlSetPresetReq.parseContent(liveViewActivity.currentChannel, 1));
                break;
            case R.id.btn_preset_second:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1088, SMsgAVIoctrlSetPresetReq.parseContent(liveViewActivity.currentChannel, 2));
                break;
            case R.id.btn_preset_third:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1088, SMsgAVIoctrlSetPresetReq.parseContent(liveViewActivity.currentChannel, 3));
                break;
            case R.id.btn_preset_fourth:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1088, SMsgAVIoctrlSetPresetReq.parseContent(liveViewActivity.currentChannel, 4));
                break;
            default:
                break;
        }
        // Returning true for every view, including unmatched ids, marks the long press as
        // consumed, so Android does not also deliver the click to PresetClickListener.
        return true;
    }

}
