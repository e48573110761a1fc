/*
 * The adapter wraps InitCamActivity.DeviceList itself, so refresh only has to signal that the list
 * or a status text changed. Taps and long presses pass their position to the host, which must be a
 * MultiViewActivity for the casts to succeed.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tutk.P2PCam264.DeviceInfo;

/**
 * The main screen's LIST mode: one row per saved camera with its name and status. A tap opens its
 * live view, a long press its menu.
 */
public class DeviceListFragment extends ListFragment {

	private ArrayAdapter<DeviceInfo> adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The root of simple_list_item_1 is a TextView, which the cast in getView relies on.
		adapter = new ArrayAdapter<DeviceInfo>(getActivity(), android.R.layout.simple_list_item_1, InitCamActivity.DeviceList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				DeviceInfo device = getItem(position);
				((TextView) row).setText(device.NickName + "  (" + device.Status + ")");
				return row;
			}
		};
		setListAdapter(adapter);
		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				((MultiViewActivity) getActivity()).showSettingDialog(position);
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		((MultiViewActivity) getActivity()).openLiveView(position);
	}

	void refresh() {
		// Before onActivityCreated there is no adapter, and the call does nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
