/*
 * When the quality popup closes, this puts back the QVGA button's normal background, replacing the
 * highlighted one set when the popup opened.
 */
package com.tutk.P2PCam264;

import android.widget.PopupWindow;

import com.tutk.P2PCamLive.Pixord.R;

class QvgaPopupDismissListener implements PopupWindow.OnDismissListener {

    final LiveViewClickListener clickListener;

    QvgaPopupDismissListener(LiveViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDismiss() {
        clickListener.liveViewActivity.qvgaButton.setBackgroundResource(R.drawable.btn_qvga_switch);
    }
}
