/*
 * Menu_PopupWindow_newInstance first closes any earlier popup. It then wires the content view
 * either as a speed slider or as tagged rows, sizes the window to the measured content, and
 * remembers it so that clearWindow can close it. Rows call back only for types 1 and 3, and for
 * any other type they only dismiss.
 */
package com.tutk.P2PCam264.DELUX;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

/**
 * The live view's popup menus, built on the layout the caller inflated: quality (type 1) and
 * environment mode (type 3) call back with the tag of the row tapped; speed (type 7) keeps the
 * seek bar's value in m_CurrentSpeed for the PTZ commands. One popup is open at a time.
 */
public class Custom_popupWindow {

	/** The PTZ speed the arrows and zoom send; the speed popup sets it. */
	public static int m_CurrentSpeed = 5;

	/**
	 * The popup built last, so a new popup or clearWindow can dismiss it; being static, it spans
	 * all callers.
	 */
	private static PopupWindow currentWindow;

	private Custom_popupWindow() {
	}

	/**
	 * @param index the row shown as selected (its tag), for types 1 and 3
	 * @param width the widest the popup may be
	 */
	public static PopupWindow Menu_PopupWindow_newInstance(Context context, View contentView, final On_PopupWindow_click_Listener listener, final int type, int index, int width) {
		clearWindow();
		final PopupWindow window = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The background together with outside-touchable lets a touch outside the focusable popup
		// close it.
		window.setBackgroundDrawable(new ColorDrawable(0));
		window.setOutsideTouchable(true);

		if (type == 7) {
			TextView value = (TextView) contentView.findViewById(R.id.popup_speed_value);
			SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.popup_speed_seekbar);
			// The label and the bar both start from the shared speed, so the value set last is
			// shown again on the next open.
			value.setText(String.valueOf(m_CurrentSpeed));
			seekBar.setProgress(m_CurrentSpeed);
			seekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(new Custom_popupWindow(), value));
		} else {
			// Every type except 7 requires the content view to be a ViewGroup whose direct
			// children are the rows.
			ViewGroup rows = (ViewGroup) contentView;
			for (int i = 0; i < rows.getChildCount(); i++) {
				View row = rows.getChildAt(i);
				// Children without a tag get no handler and no selection state.
				if (row.getTag() == null) {
					continue;
				}
				// A tag that is not an integer throws NumberFormatException here.
				final int choice = Integer.parseInt(row.getTag().toString());
				// The row whose tag equals index is shown selected; e.g. index 2 selects the row
				// tagged "2".
				row.setSelected(choice == index);
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before the callback, so the listener sees the popup already
						// closed.
						window.dismiss();
						if (type == 1) {
							listener.btn_change_quality(choice);
						} else if (type == 3) {
							listener.btn_change_env(choice);
						}
					}
				});
			}
		}

		// Measured with the width at most the limit and the height unbounded, so the window wraps
		// its content.
		contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
		window.setWidth(contentView.getMeasuredWidth());
		window.setHeight(contentView.getMeasuredHeight());
		currentWindow = window;
		return window;
	}

	/** Closes the popup that is open, if any. */
	public static void clearWindow() {
		if (currentWindow != null) {
			currentWindow.dismiss();
			currentWindow = null;
		}
	}

	public interface On_PopupWindow_click_Listener {
		void btn_onDropbox_click(PopupWindow window);

		void btn_infomation_click(PopupWindow window);

		void btn_log_in_out_click(PopupWindow window);

		void btn_change_ch(int selectedIndex);

		void btn_change_quality(int selectedIndex);

		void btn_change_env(int selectedIndex);

		void btn_add_monitor(java.util.HashMap map, int index);

		void btn_photo(int index);
	}
}
