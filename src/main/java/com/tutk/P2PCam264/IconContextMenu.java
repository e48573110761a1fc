/*
 * Collects rows with addItem, then createMenu wraps them in an AlertDialog whose list is drawn by
 * menuAdapter. Taps go to IconContextMenuDialogListener, which is given this menu and so can reach
 * callback, the listener set through setOnClickListener. Rows appear in the order they were added.
 */
package com.tutk.P2PCam264;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A context menu of rows with an icon and a title. A tapped row calls back with its action tag.
 */
public class IconContextMenu {

	BaseAdapter menuAdapter;
	/**
	 * Null until setOnClickListener is called.
	 */
	IconContextMenuOnClickListener callback;

	private final Context context;
	private final List<IconContextMenu$IconContextMenuItem> items = new ArrayList<IconContextMenu$IconContextMenuItem>();

	public IconContextMenu(Context context) {
		this.context = context;
		menuAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return items.size();
			}

			@Override
			public Object getItem(int position) {
				return items.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The item id is the row's action tag, not its position, so two rows with the same
				// tag share an id.
				return items.get(position).actionTag;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row is reused as it is; text, padding and icon are set again on every
				// call, so no stale values remain.
				TextView row = convertView == null ? new TextView(IconContextMenu.this.context) : (TextView) convertView;
				IconContextMenu$IconContextMenuItem item = items.get(position);
				// Both paddings are raw pixel values.
				row.setPadding(24, 24, 24, 24);
				row.setCompoundDrawablePadding(24);
				row.setText(item.text);
				row.setCompoundDrawablesWithIntrinsicBounds(item.image, null, null, null);
				return row;
			}
		};
	}

	public void addItem(Resources res, CharSequence title, int imageResourceId, int actionTag) {
		items.add(new IconContextMenu$IconContextMenuItem(res, title, imageResourceId, actionTag));
	}

	public void setOnClickListener(IconContextMenuOnClickListener listener) {
		callback = listener;
	}

	public AlertDialog createMenu(CharSequence title) {
		return new AlertDialog.Builder(context).setTitle(title)
				.setAdapter(menuAdapter, new IconContextMenuDialogListener(this)).create();
	}

	public interface IconContextMenuOnClickListener {
		void onClick(int actionTag);
	}
}
