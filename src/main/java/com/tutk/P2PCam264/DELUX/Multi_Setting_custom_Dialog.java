/*
 * Builds the menu from multi_setting_custom_dialog and gives all five buttons one shared
 * SettingDialogClickListener. Each *_button_click method forwards to the matching callback of the
 * On_SettingDialog_click_Listener, passing the dialog and an index; MultiViewActivity uses that
 * index as a position in DeviceList. The listener must be set with set_button_click_Listener
 * before any button is pressed, because the forwarding methods call it without a null check.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.tutk.P2PCamLive.Pixord.R;

/**
 * The per-camera menu of the main screen: delete, settings, events, photos and channel, for the
 * camera at selectedItem of the device list.
 */
public class Multi_Setting_custom_Dialog extends AlertDialog {

	/**
	 * Position in DeviceList of the camera this menu is for; fixed when the dialog is made.
	 */
	int selectedItem;
	boolean dismissOnClick = true;
	On_SettingDialog_click_Listener clickListener;

	/**
	 * Created with the dialog, so it exists before onCreate attaches it to the buttons.
	 */
	private View.OnClickListener buttonClickListener = new SettingDialogClickListener(this);

	public Multi_Setting_custom_Dialog(Context context, int selectedItem) {
		super(context);
		this.selectedItem = selectedItem;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_setting_custom_dialog);
		findViewById(R.id.btn_delete).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_more_set).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_more_event).setOnClickListener(buttonClickListener);
		findViewById(R.id.btn_more_photo).setOnClickListener(buttonClickListener);
		// The buttons can only be found after setContentView, so this wiring has to stay in
		// onCreate after it.
		findViewById(R.id.btn_changech).setOnClickListener(buttonClickListener);
	}

	public void delete_button_click(DialogInterface dialog, int item) {
		clickListener.btn_delete_click(dialog, item);
	}

	public void set_button_click(DialogInterface dialog, int item) {
		clickListener.btn_set_click(dialog, item);
	}

	public void event_button_click(DialogInterface dialog, int item) {
		clickListener.btn_event_click(dialog, item);
	}

	public void photo_button_click(DialogInterface dialog, int item) {
		clickListener.btn_photo_click(dialog, item);
	}

	public void changech_button_click(DialogInterface dialog, int item) {
		clickListener.btn_changech_click(dialog, item);
	}

	public void set_button_click_Listener(On_SettingDialog_click_Listener listener) {
		this.clickListener = listener;
	}

	public interface On_SettingDialog_click_Listener {
		void btn_delete_click(DialogInterface dialog, int item);

		void btn_set_click(DialogInterface dialog, int item);

		void btn_event_click(DialogInterface dialog, int item);

		void btn_photo_click(DialogInterface dialog, int item);

		void btn_changech_click(DialogInterface dialog, int item);
	}
}
