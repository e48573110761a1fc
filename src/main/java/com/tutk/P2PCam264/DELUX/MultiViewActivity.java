/*
 * Runs the main screen over the camera lists kept by InitCamActivity, where DeviceList and
 * CameraList are indexed alike: index i in one is the same camera in the other, and every add or
 * delete changes both. Two fragments share one container, and setViewMode shows one while hiding
 * the other. Menu buttons arrive through the On_SettingDialog_click_Listener callbacks with a list
 * index. Results from the QR screen (request 0) and from request 1 update the lists. Changes to
 * the number of cameras are applied by rebuilding both fragments in a posted task.
 */
package com.tutk.P2PCam264.DELUX;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.tutk.P2PCam264.DeviceInfo;
import com.tutk.P2PCam264.EditDeviceActivity;
import com.tutk.P2PCam264.EventListActivity;
import com.tutk.P2PCam264.GridViewGalleryActivity;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import java.io.File;

import addition.TUTK.qr_codeActivity;
import general.DatabaseManager;

/**
 * The main screen: the saved cameras as live pictures (VIEW) or as a list (LIST), the drawer, and
 * the per-camera menu.
 */
public class MultiViewActivity extends InitCamActivity implements Multi_Setting_custom_Dialog.On_SettingDialog_click_Listener {

	/** Set when a stop found a show running, so the live view starts it without IO controls. */
	public static boolean mStartShowWithoutIOCtrl = false;
	/** Read by the live view, which shows its status fields once this reaches 10. */
	public static int nShowMessageCount = 0;
	/** Set when the camera lists change while the screen is hidden; the fragments are rebuilt on return. */
	public static boolean mNeedToRebuild = false;

	DrawerLayout drawerLayout;
	View drawerList;
	View leftButton;
	View rightButton;
	/**
	 * Both live in fragment_container together; setViewMode decides which one is visible.
	 */
	Fragment viewFragment;
	Fragment listFragment;
	/**
	 * The camera OpenLiveViewTask is to open; it is set right before each run.
	 */
	String selectedUid;
	/**
	 * Kept across rebuilds, because buildFragments reapplies it.
	 */
	ViewMode viewMode = ViewMode.VIEW;

	private Button modeButton;
	/**
	 * -1 when no delete is waiting; otherwise it holds the menu's index until the confirm dialog
	 * answers.
	 */
	private int deleteIndex = -1;
	private final Handler handler = new MultiViewHandler(this);

	/**
	 * Opens a live view on request: a broadcast whose action is this class's name and whose
	 * dev_uid extra names the camera.
	 */
	private final BroadcastReceiver openLiveViewReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			selectedUid = intent.getStringExtra("dev_uid");
			new OpenLiveViewTask(MultiViewActivity.this).run();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		setContentView(R.layout.multi_view_activity);
		// Runs before buildFragments, because the pager made in the fragment's view reads
		// DeviceList's size.
		initCameraList();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = findViewById(R.id.drawerList);
		((ListView) drawerList).setOnItemClickListener(new DrawerItemClickListener(this));
		LtrDrawerArrowDrawable drawerArrow = new LtrDrawerArrowDrawable(this, this);
		drawerLayout.setDrawerListener(new DrawerToggle(this, this, drawerLayout, drawerArrow, R.string.drawer_open, R.string.drawer_close));

		leftButton = findViewById(R.id.leftButton);
		((ImageButton) leftButton).setImageDrawable(drawerArrow);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.openDrawer(drawerList);
			}
		});
		rightButton = findViewById(R.id.rightButton);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request 0 is the QR screen; its result adds a camera in onActivityResult.
				startActivityForResult(new Intent(MultiViewActivity.this, qr_codeActivity.class), 0);
			}
		});
		modeButton = (Button) findViewById(R.id.modeButton);
		modeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setViewMode(viewMode == ViewMode.VIEW ? ViewMode.LIST : ViewMode.VIEW);
			}
		});

		buildFragments();
		// Registered as not exported, so only broadcasts from this app reach it; it is
		// unregistered in onDestroy.
		registerReceiver(openLiveViewReceiver, new IntentFilter(MultiViewActivity.class.getName()), Context.RECEIVER_NOT_EXPORTED);
	}

	/** Makes both fragments anew and shows the one of the current mode. */
	private void buildFragments() {
		viewFragment = new MultiViewFragment();
		listFragment = new DeviceListFragment();
		// Both fragments go into the same container. executePendingTransactions then creates them
		// at once, so setViewMode can show and hide them.
		getFragmentManager().beginTransaction().add(R.id.fragment_container, viewFragment)
				.add(R.id.fragment_container, listFragment).commitAllowingStateLoss();
		getFragmentManager().executePendingTransactions();
		setViewMode(viewMode);
	}

	void setViewMode(ViewMode mode) {
		viewMode = mode;
		if (mode == ViewMode.VIEW) {
			// State-loss commits let this run from posted tasks even after the state was saved.
			getFragmentManager().beginTransaction().show(viewFragment).hide(listFragment).commitAllowingStateLoss();
			modeButton.setText(R.string.txt_Devices_List);
		} else {
			getFragmentManager().beginTransaction().show(listFragment).hide(viewFragment).commitAllowingStateLoss();
			modeButton.setText(R.string.txt_Live);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 1 while this screen is in front, 0 from onPause.
		DatabaseManager.n_mainActivity_Status = 1;
		// Posted rather than run here, so the work happens after onResume returns. A rebuild is
		// chosen when mNeedToRebuild was set, for example by a camera added in onActivityResult
		// just before this resume.
		if (mNeedToRebuild) {
			handler.post(new RebuildFragmentsTask(this));
		} else {
			handler.post(new RefreshViewTask(this));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		DatabaseManager.n_mainActivity_Status = 0;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(openLiveViewReceiver);
		super.onDestroy();
	}

	/** RebuildFragmentsTask calls this with null after removing both fragments. */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A real configuration change goes to the platform; null is the rebuild signal.
		if (newConfig != null) {
			super.onConfigurationChanged(newConfig);
		} else {
			buildFragments();
		}
	}

	@Override
	protected void onStatusChanged(int index) {
		// Both views are refreshed, whichever one is shown.
		MultiViewFragment.updateView();
		((DeviceListFragment) listFragment).refresh();
	}

	/** Opens the live view of the camera at this index of DeviceList. */
	void openLiveView(int index) {
		// index must be within DeviceList, or get throws.
		selectedUid = DeviceList.get(index).UID;
		new OpenLiveViewTask(this).run();
	}

	/** Shows the per-camera menu for the camera at this index of DeviceList. */
	void showSettingDialog(int index) {
		Multi_Setting_custom_Dialog dialog = new Multi_Setting_custom_Dialog(this, index);
		dialog.set_button_click_Listener(this);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 0: the QR screen returned a new camera. It is saved, added to the lists, and the
		// fragments are rebuilt on the next onResume, which follows this call.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			String nickname = data.getStringExtra("dev_nickname"), uid = data.getStringExtra("dev_uid");
			String account = data.getStringExtra("view_acc"), password = data.getStringExtra("view_pwd");
			int channel = data.getIntExtra("camera_channel", 0);
			new DatabaseManager(this).addDevice(nickname, uid, account, password, channel);
			addCamera(nickname, uid, account, password, channel, null);
			mNeedToRebuild = true;
		}
		// Request 1: a channel and picture are returned for a UID. Every entry with that UID is
		// updated, and a missing channel extra keeps the current channel.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
			String uid = data.getStringExtra("dev_uid");
			byte[] snapshot = data.getByteArrayExtra("snapshot");
			for (DeviceInfo device : DeviceList) {
				if (device.UID.equals(uid)) {
					device.ChannelIndex = data.getIntExtra("camera_channel", device.ChannelIndex);
					if (snapshot != null) {
						// A missing snapshot keeps the old thumbnail.
						device.Snapshot = BitmapFactory.decodeByteArray(snapshot, 0, snapshot.length);
					}
				}
			}
			MultiViewFragment.updateView();
		}
	}

	@Override
	public void btn_delete_click(DialogInterface dialog, int index) {
		// Kept because the confirm dialog's listener calls confirmDelete or cancelDelete without
		// an index.
		deleteIndex = index;
		// SetDialogListener is called on the class, so the listener is in place before the dialog
		// exists.
		Custom_OkCancle_Dialog.SetDialogListener(new ConfirmDeleteListener(this));
		Custom_OkCancle_Dialog confirm = new Custom_OkCancle_Dialog(this, getText(R.string.tips_remove_camera_confirm).toString());
		confirm.setCanceledOnTouchOutside(false);
		confirm.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
		confirm.show();
	}

	@Override
	public void btn_set_click(DialogInterface dialog, int index) {
		startCameraActivity(EditDeviceActivity.class, index);
	}

	@Override
	public void btn_event_click(DialogInterface dialog, int index) {
		startCameraActivity(EventListActivity.class, index);
	}

	@Override
	public void btn_photo_click(DialogInterface dialog, int index) {
		DeviceInfo device = DeviceList.get(index);
		File root = Environment.getExternalStorageDirectory();
		Intent intent = new Intent(this, GridViewGalleryActivity.class);
		intent.putExtra("snap", device.UID);
		// Photos and recordings are looked up per camera under Snapshot/UID and Record/UID of
		// external storage.
		intent.putExtra("images_path", new File(root, "Snapshot/" + device.UID).getAbsolutePath());
		intent.putExtra("videos_path", new File(root, "Record/" + device.UID).getAbsolutePath());
		startActivity(intent);
	}

	/** Lets the user pick which of the camera's channels the main screen and the live view show. */
	@Override
	public void btn_changech_click(DialogInterface dialog, final int index) {
		final DeviceInfo device = DeviceList.get(index);
		int[] streams = CameraList.get(index).getSupportedStream();
		// A missing stream list still gives one choice: null or empty yields CH1 only, while three
		// streams give CH1 to CH3.
		int count = streams == null || streams.length == 0 ? 1 : streams.length;
		String[] channels = new String[count];
		for (int i = 0; i < count; i++) {
			channels[i] = "CH" + (i + 1);
		}
		// The current channel is preselected; which is 0-based, so picking CH2 gives 1.
		new AlertDialog.Builder(this).setSingleChoiceItems(channels, device.ChannelIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface picker, int which) {
				picker.dismiss();
				MyCamera camera = CameraList.get(index);
				// The old channel is stopped before the new one starts. The new index is then kept
				// in the entry and the database, and the views refresh before StartViewTask runs.
				camera.stopShow(device.ChannelIndex);
				camera.start(which, device.View_Account, device.View_Password);
				device.ChannelIndex = which;
				new DatabaseManager(MultiViewActivity.this).updateDeviceChannelByUID(device.UID, which);
				MultiViewFragment.updateView();
				new StartViewTask(MultiViewActivity.this).run();
			}
		}).show();
	}

	private void startCameraActivity(Class<?> screen, int index) {
		Intent intent = new Intent(this, screen);
		// The UID and UUID let the opened screen find the index itself through indexOf.
		intent.putExtra("dev_uid", DeviceList.get(index).UID);
		intent.putExtra("dev_uuid", DeviceList.get(index).UUID);
		startActivity(intent);
	}

	/** OK in the delete dialog: the camera leaves the database and both lists, and is disconnected. */
	void confirmDelete() {
		// Rejects the -1 left by a canceled or finished delete, and any index the lists have since
		// outgrown.
		if (deleteIndex < 0 || deleteIndex >= DeviceList.size()) {
			return;
		}
		// Removing the same index from both lists keeps them aligned.
		DeviceInfo device = DeviceList.remove(deleteIndex);
		MyCamera camera = CameraList.remove(deleteIndex);
		deleteIndex = -1;
		// The listener is dropped before disconnecting, so no further callbacks arrive for a
		// camera that is no longer listed.
		camera.unregisterIOTCListener(this);
		camera.disconnect();
		new DatabaseManager(this).removeDeviceByUID(device.UID);
		// The rebuild is posted because the page count and list rows depend on the number of
		// cameras.
		handler.post(new RebuildFragmentsTask(this));
	}

	/** Cancel in the delete dialog: nothing changes. */
	void cancelDelete() {
		deleteIndex = -1;
	}

	/** Disconnects every camera and ends the app. */
	void quit() {
		for (MyCamera camera : CameraList) {
			camera.unregisterIOTCListener(this);
			camera.disconnect();
		}
		// The lists are cleared only after every camera has been disconnected.
		CameraList.clear();
		DeviceList.clear();
		finish();
	}

	public static void showAlert(Context context, String message, String buttonText) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(buttonText, null).show();
	}
}
