/*
 * Page p shows entries p*4 to p*4+3 of InitCamActivity's lists. onCreateView binds each slot's
 * views and ties its menu button to its index in the whole list. update copies the page's cameras,
 * devices and channels into the arrays and shows them, then onViewCreated calls start. A tap on a
 * slot's open button runs StopOtherCamerasTask and asks MultiViewActivity to open the live view,
 * and onDestroyView detaches every monitor.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tutk.IOTC.IMonitor;
import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import java.util.Arrays;

/**
 * One page of the main screen: up to four cameras of the device list, each on its own monitor,
 * with its name and state, its thumbnail until the picture is live, and its menu button.
 */
public class LiveviewFragment extends Fragment implements View.OnClickListener {

	/**
	 * Slots per page; slot i on page p holds list entry p * SLOTS + i.
	 */
	static final int SLOTS = 4;
	private static final int[] SLOT_IDS = {R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4};

	/**
	 * Parallel per-slot arrays; a null camera or device marks an empty slot.
	 */
	MyCamera[] cameras = new MyCamera[SLOTS];
	DeviceInfo[] devices = new DeviceInfo[SLOTS];
	int[] channels = new int[SLOTS];
	IMonitor[] monitors = new IMonitor[SLOTS];
	/**
	 * The slot of the camera opened last from this page.
	 */
	int selectedIndex;

	private final View[] slots = new View[SLOTS];
	private final ImageView[] snapshots = new ImageView[SLOTS];
	private final ImageButton[] openButtons = new ImageButton[SLOTS];
	private final TextView[] names = new TextView[SLOTS];
	private int page;

	static LiveviewFragment newInstance(int page) {
		LiveviewFragment fragment = new LiveviewFragment();
		Bundle args = new Bundle();
		args.putInt("page", page);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		page = getArguments().getInt("page");
		View view = inflater.inflate(R.layout.multi_monitor_4, container, false);
		for (int i = 0; i < SLOTS; i++) {
			// Captured per slot, so the menu button keeps its own index; e.g. page 1, slot 2 is
			// entry 6.
			final int index = page * SLOTS + i;
			slots[i] = view.findViewById(SLOT_IDS[i]);
			monitors[i] = (IMonitor) slots[i].findViewById(R.id.monitor);
			snapshots[i] = (ImageView) slots[i].findViewById(R.id.snapshot);
			openButtons[i] = (ImageButton) slots[i].findViewById(R.id.btnOpen);
			names[i] = (TextView) slots[i].findViewById(R.id.txtName);
			slots[i].findViewById(R.id.btnMore).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((MultiViewActivity) getActivity()).showSettingDialog(index);
				}
			});
		}
		// Runs once the slot views are found, so update's guard passes.
		update();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		start();
	}

	/** Takes this page's cameras from the lists and shows their names, states and, until connected, thumbnails. */
	void update() {
		// Before onCreateView the views do not exist, so update does nothing.
		if (slots[0] == null) {
			return;
		}
		for (int i = 0; i < SLOTS; i++) {
			int index = page * SLOTS + i;
			// Slots past the end of the list are hidden but keep their space; e.g. with 6 devices,
			// page 1 leaves slots 2 and 3 empty.
			boolean used = index < InitCamActivity.DeviceList.size();
			devices[i] = used ? InitCamActivity.DeviceList.get(index) : null;
			cameras[i] = used ? InitCamActivity.CameraList.get(index) : null;
			channels[i] = used ? devices[i].ChannelIndex : 0;
			slots[i].setVisibility(used ? View.VISIBLE : View.INVISIBLE);
			if (used) {
				// The channel is shown counting from 1, so ChannelIndex 0 reads CH1.
				names[i].setText(devices[i].NickName + " - " + devices[i].Status + " - CH" + (channels[i] + 1));
				snapshots[i].setImageBitmap(devices[i].Snapshot);
				// Runs right away on the caller's thread, with "not connected" as its flag.
				new ImageVisibilitySetter(this, !cameras[i].isSessionConnected(), snapshots[i]).run();
			}
		}
	}

	/** Starts the picture of each camera of the page; it may run off the UI thread. */
	void start() {
		// Without a host activity, nothing starts.
		if (getActivity() == null) {
			return;
		}
		new CameraRefreshTask(this).run();
		for (int i = 0; i < SLOTS; i++) {
			if (cameras[i] != null) {
				// Button wiring is posted to the UI thread because start may run elsewhere; empty
				// slots get none.
				getActivity().runOnUiThread(new ButtonClickSetter(this, openButtons[i]));
			}
		}
	}

	/** The discarded page's monitors stop taking their cameras' pictures. */
	@Override
	public void onDestroyView() {
		// Every slot's monitor is detached, whether the slot is used or not.
		for (IMonitor monitor : monitors) {
			monitor.deattachCamera();
		}
		super.onDestroyView();
	}

	/** Shows the camera's channel on the monitor; with IO controls the camera is asked to send video. */
	void startCameraShow(MyCamera camera, IMonitor monitor, DeviceInfo device, int channel, boolean withIOCtrl) {
		// The monitor is attached to the channel before the show starts.
		monitor.attachCamera(camera, channel);
		if (withIOCtrl) {
			camera.startShow(channel, true, true);
		} else {
			camera.startShowWithoutIOCtrl(channel, true);
		}
		// Finds the slot by list equality; a device that is not on this page gives -1 and leaves
		// the thumbnails unchanged.
		int slot = Arrays.asList(devices).indexOf(device);
		if (slot >= 0 && getActivity() != null) {
			getActivity().runOnUiThread(new ImageVisibilitySetter(this, !camera.isSessionConnected(), snapshots[slot]));
		}
	}

	/** A tap on a camera stops its picture here and opens its live view. */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < SLOTS; i++) {
			// Matches the tapped view by identity and skips empty slots.
			if (openButtons[i] == v && cameras[i] != null) {
				selectedIndex = i;
				// Runs on this thread and finishes before the live view is opened.
				new StopOtherCamerasTask(this).run();
				((MultiViewActivity) getActivity()).openLiveView(page * SLOTS + i);
			}
		}
	}
}
