/*
 * When the environment-volume popup closes, this puts back the toggle button's normal background,
 * replacing the highlighted one that LiveViewClickListener set on opening.
 */
package com.tutk.P2PCam264;

import android.widget.PopupWindow;

import com.tutk.P2PCamLive.Pixord.R;

class EnvVolumePopupDismissListener implements PopupWindow.OnDismissListener {

    final LiveViewClickListener clickListener;

    EnvVolumePopupDismissListener(LiveViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDismiss() {
        clickListener.liveViewActivity.envVolumeToggleButton.setBackgroundResource(R.drawable.btn_env_volume_switch);
    }
}
