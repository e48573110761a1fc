/*
 * Shows a custom-themed dialog with Facebook and YouTube image buttons for one file path. Both
 * buttons share a single view listener built around this dialog. fb_button_click and
 * youtube_button_click pass a dialog and a path on to the listener registered through
 * set_button_click_Listener, so that listener must be set before either is called.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.tutk.P2PCamLive.Pixord.R;

public class Multi_Share_custom_Dialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	String subject = "";
	String text = "";
	String link = "";
	String filePath = "";
	boolean enabled = true;
	Context context;
	On_ShareDialog_click_Listener clickListener;

	/**
	 * One instance, constructed with this dialog, is attached to both buttons in onCreate.
	 */
	private View.OnClickListener buttonClickListener = new ShareDialogClickListener(this);

	public Multi_Share_custom_Dialog(Context context, String path) {
		super(context, R.style.ThemeDialogCustom);
		this.context = context;
		filePath = path;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.multi_share_custom_dialog, null);
		this.setView(contentView);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the same layout again as the content view, so the findViewById calls below resolve
		// the two buttons within it.
		setContentView(R.layout.multi_share_custom_dialog);

		ImageButton buttonFB = (ImageButton) findViewById(R.id.btn_fb);
		buttonFB.setOnClickListener(buttonClickListener);

		ImageButton buttonYT = (ImageButton) findViewById(R.id.btn_youtube);
		buttonYT.setOnClickListener(buttonClickListener);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

	public void fb_button_click(DialogInterface dialog, String filePath) {
		// Throws NullPointerException if no listener was registered; the filePath argument, not
		// the field, is what gets passed on.
		clickListener.btn_fb_click(dialog, filePath);
	}

	public void youtube_button_click(DialogInterface dialog, String filePath) {
		clickListener.btn_youtube_click(dialog, filePath);

	}

	public void set_button_click_Listener(On_ShareDialog_click_Listener listener) {
		this.clickListener = listener;
	}

	public interface On_ShareDialog_click_Listener {
		void btn_youtube_click(DialogInterface dialog, String filePath);

		void btn_fb_click(DialogInterface dialog, String filePath);
	}

}
