/*
 * Seek bar listener that shows the current progress in a text view and stores it in the popup
 * window's m_CurrentSpeed; touch start and stop are ignored.
 */
package com.tutk.P2PCam264.DELUX;

import android.widget.SeekBar;
import android.widget.TextView;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener{
   final Custom_popupWindow window;
   final TextView speedText;
   SpeedSeekBarListener(Custom_popupWindow cpWindow, TextView valueText){
      window = cpWindow;
      speedText=valueText;
   }
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      speedText.setText(String.valueOf(progress));
      // Stored on every change, including programmatic ones where fromUser is false.
      window.m_CurrentSpeed = progress;
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
