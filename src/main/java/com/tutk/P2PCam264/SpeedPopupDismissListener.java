/*
 * Dismiss callback for the speed popup. It keeps the click listener but does nothing when the
 * popup closes.
 */
package com.tutk.P2PCam264;

import android.widget.PopupWindow;

class SpeedPopupDismissListener implements PopupWindow.OnDismissListener {

    final LiveViewClickListener clickListener;

    SpeedPopupDismissListener(LiveViewClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onDismiss() {
    }
}
