/*
 * Shows the slider value, maps it through LiveViewActivity.levelSteps to a brightness level, and
 * sends that level to the camera with command 1540 for the current channel. It then closes the
 * brightness panel by clearing brightnessPanelOpen and sliding the layout out. These steps run on
 * every progress change.
 */
package com.tutk.P2PCam264;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetBrightReq;
import com.tutk.IOTC.Camera;
import com.tutk.P2PCamLive.Pixord.R;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    final LiveViewActivity liveViewActivity;

    BrightnessSeekBarListener(LiveViewActivity activity) {
        liveViewActivity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        liveViewActivity.brightnessText.setText(String.valueOf(progress));
        // progress is used directly as an index, so the slider's maximum must be less than
        // levelSteps.length. The level is cast to byte below, which keeps only its low 8 bits.
        liveViewActivity.brightnessLevel = LiveViewActivity.levelSteps[progress];
        liveViewActivity.updateBrightnessDots();
        liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1540, SMsgAVIoctrlSetBrightReq.parseContent(liveViewActivity.currentChannel, (byte) liveViewActivity.brightnessLevel));
        // fromUser is not checked, so a setProgress call from code also sends the command and
        // closes the panel.
        liveViewActivity.brightnessPanelOpen = false;
        liveViewActivity.brightnessLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
        liveViewActivity.brightnessLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
