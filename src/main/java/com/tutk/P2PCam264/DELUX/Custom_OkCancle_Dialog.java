/*
 * The message is fixed at construction and placed in the layout when the dialog is created. The
 * listener is static, so every instance shares it, and it must be set before a button is pressed.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

/**
 * A question with OK and Cancel. Either button closes the dialog and tells the listener set last.
 */
public class Custom_OkCancle_Dialog extends Dialog implements View.OnClickListener {

	/**
	 * Static: the last SetDialogListener call applies to every dialog of this class, including
	 * ones already showing.
	 */
	private static OkCancelDialogListener listener;

	private final String message;

	public Custom_OkCancle_Dialog(Context context, String message) {
		super(context);
		this.message = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android accepts window features only before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ok_cancle_dialog);
		((TextView) findViewById(R.id.txt_dialog)).setText(message);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the callback, so the listener may open another dialog; with no listener
		// a tap only closes this one.
		dismiss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.btn_ok) {
			listener.ok();
		} else {
			listener.cancel();
		}
	}

	public static void SetDialogListener(OkCancelDialogListener dialogListener) {
		listener = dialogListener;
	}

	public interface OkCancelDialogListener {
		void ok();

		void cancel();
	}
}
