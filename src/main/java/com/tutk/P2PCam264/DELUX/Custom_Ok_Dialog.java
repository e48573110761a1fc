/*
 * Holds the message, button label and mode from the constructor and applies them when the dialog
 * is created. One static listener serves every instance, so a caller registers it before showing
 * and tells dialogs apart by mode.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tutk.P2PCamLive.Pixord.R;

/**
 * A message with one button. The button closes the dialog and passes the dialog's mode to the
 * listener registered last.
 */
public class Custom_Ok_Dialog extends Dialog implements View.OnClickListener {

	/**
	 * Static and shared: registering replaces the previous listener for all dialogs of this class,
	 * open ones included.
	 */
	private static DialogListener listener;

	private final String message;
	private final String buttonText;
	/** Passed to the listener's click; -1 when the dialog was made without one. */
	private final int mode;

	public Custom_Ok_Dialog(Context context, String message, String buttonText) {
		this(context, message, buttonText, -1);
	}

	public Custom_Ok_Dialog(Context context, String message, String buttonText, int mode) {
		super(context);
		this.message = message;
		this.buttonText = buttonText;
		this.mode = mode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android accepts window features only before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ok_dialog);
		((TextView) findViewById(R.id.txt_dialog)).setText(message);
		Button ok = (Button) findViewById(R.id.btn_ok);
		ok.setText(buttonText);
		ok.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dismissed first; with no listener registered, a tap only closes the dialog.
		dismiss();
		if (listener != null) {
			listener.click(mode);
		}
	}

	public static void registDialogListener(DialogListener dialogListener) {
		listener = dialogListener;
	}

	public interface DialogListener {
		void click(int which);
	}
}
