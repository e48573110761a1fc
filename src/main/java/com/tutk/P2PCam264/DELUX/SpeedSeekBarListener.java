package com.tutk.P2PCam264.DELUX;

import android.widget.SeekBar;
import android.widget.TextView;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener{
   final Custom_popupWindow window;
   final TextView textView2;
   SpeedSeekBarListener(Custom_popupWindow cpWindow, TextView text2){
      window = cpWindow;
      textView2=text2;
   }
   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      textView2.setText(String.valueOf(progress));
      window.m_CurrentSpeed = progress;
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
