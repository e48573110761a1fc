/*
 * Scans QR codes from the camera preview to add a device. The lifecycle and the surface callbacks
 * share the hasSurface flag: the camera driver and the capture handler start once the preview
 * surface exists and stop in onPause. A decoded result arrives in handleDecode, which pulls a UID
 * from the text, rejects devices already in the camera list and otherwise opens AddDeviceActivity.
 * An OK result from that screen becomes this activity's result.
 */
package addition.TUTK;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.tutk.P2PCam264.DELUX.Custom_Ok_Dialog;
import com.tutk.P2PCam264.DELUX.EmptyDialogListener;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;
import com.tutk.zxing.CameraManager;
import com.tutk.zxing.CaptureActivityHandler;
import com.tutk.zxing.InactivityTimer;
import com.tutk.zxing.ViewfinderView;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

public class qr_codeActivity extends Activity implements SurfaceHolder.Callback {

	private CaptureActivityHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
	 * camera opens at once or waits for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Reset to null in each onResume and passed, with characterSet, to the capture handler.
	 */
	private Vector decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private SurfaceView previewView;
	private SurfaceHolder surfaceHolder;

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new LoopCompletionListener(
			this);

	private FinishReceiver addDevReceiver = new FinishReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		final ActionBar bar = getActionBar();
		bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		bar.setCustomView(R.layout.titlebar);
		TextView textView = (TextView) findViewById(R.id.bar_text);
		textView.setText(getText(R.string.txtAddCamera));
		RelativeLayout titlebar_layout = (RelativeLayout) findViewById(R.id.title_bar_layout);
		titlebar_layout.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
		textView.setTextColor(Color.BLACK);
		
		super.onCreate(savedInstanceState);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }

		setupViews();

		bar.show();

		// The camera manager is set up once here; later calls reach its shared instance through
		// CameraManager.get().
		CameraManager.init(getApplication());
		inactivityTimer = new InactivityTimer(this);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		hasSurface = false;
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("add_dev");
		this.registerReceiver(addDevReceiver, intentFilter, RECEIVER_NOT_EXPORTED);
	}

	private void setupViews() {
		this.setContentView(R.layout.qr_code_activity);
	
		TextView text_Add = (TextView) findViewById(R.id.tvNext);
		text_Add.setOnClickListener(new AddDeviceClickListener(this));
		findViewById(R.id.btnNFC).setOnClickListener(new NfcAddClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		previewView = (SurfaceView) findViewById(R.id.preview_view);
		surfaceHolder = previewView.getHolder();
		// If the surface survived a pause the camera opens now; otherwise this activity waits for
		// surfaceCreated, which opens it.
		if (hasSurface) {
			openCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		// Sound is on only in normal ringer mode; in silent or vibrate mode the beep is skipped,
		// and initBeep then creates no new player.
		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeep();
		vibrate = true;

	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped and cleared so that the next openCamera builds a fresh one.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// Releases what onCreate and initBeep set up: the inactivity timer, the "add_dev" receiver
		// and the beep player if one exists.
		inactivityTimer.shutdown();
		this.unregisterReceiver(addDevReceiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	private void openCamera(SurfaceHolder holder) {
		// An IOException or RuntimeException from opening the driver returns early and leaves
		// captureHandler null, so getHandler returns null and no capture handler is created.
		try {
			CameraManager.get().openDriver(holder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		if (captureHandler == null) {
			captureHandler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder sh, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Called with a decoded result; it notifies the inactivity timer and gives beep and vibration
	 * feedback before parsing.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String firstSegment = "";
		String uid = "";

		// UID: uppercase letters and digits of the first path segment, at most 20 chars
		firstSegment = result.getText().split("/")[0];
		// For text "ab12CD-34/x" the first segment is "ab12CD-34" and the kept characters give
		// "12CD34". Lowercase letters and punctuation are dropped, and text that starts with "/"
		// gives an empty uid.
		for (int i = 0; i < firstSegment.length(); i++) {
			if (firstSegment.substring(i, i + 1).matches("[A-Z0-9]{1}")) {
				uid += firstSegment.substring(i, i + 1);
			}
		}
		if (uid.length() > 20) {
			uid = uid.substring(0, 20);
		}

		// Duplicates are matched, ignoring case, against each UID in MultiViewActivity.CameraList;
		// the first match stops the scan.
		boolean bIsDeviceExist = false;
		Iterator iterator = MultiViewActivity.CameraList.iterator();
		while (iterator.hasNext()) {
			if (uid.equalsIgnoreCase(((MyCamera) iterator.next()).getUID())) {
				bIsDeviceExist = true;
				break;
			}
		}
		if (bIsDeviceExist) {
			// A duplicate only shows a one-button notice with an empty listener, and nothing is
			// launched.
			Custom_Ok_Dialog ok_dialog = new Custom_Ok_Dialog(
					qr_codeActivity.this, getText(R.string.tips_add_camera_duplicated).toString(),
					getText(R.string.ok).toString());
			Custom_Ok_Dialog.registDialogListener(new EmptyDialogListener());
			ok_dialog.setCanceledOnTouchOutside(false);
			ok_dialog.getWindow().setWindowAnimations(
					R.style.setting_dailog_animstyle);
			ok_dialog.show();
		} else {
			viewfinderView.drawResultBitmap(barcode);
			Intent intent = new Intent().setClass(qr_codeActivity.this,
					AddDeviceActivity.class);
			Bundle bundle = new Bundle();
			// The full scanned text is passed on, not the extracted uid, so AddDeviceActivity
			// receives it unfiltered.
			bundle.putString("SCAN_RESULT", result.getText());

			intent.putExtras(bundle);
			startActivityForResult(intent, 0);

			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	private void initBeep() {

		// Builds the player once, and only when sound is allowed; a failed load leaves mediaPlayer
		// null, which playBeepAndVibrate treats as no sound.
		if (playBeep && mediaPlayer == null) {

			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.10f, 0.10f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {

		// Sound needs both the ringer check and a prepared player; vibration, lasting 200 ms,
		// depends only on the vibrate flag.
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(200);
		}
	}

	@Override
	public void onBackPressed() {
		qr_codeActivity.this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle;
		switch (resultCode) {
		// An OK result carries AddDeviceActivity's extras back unchanged as this activity's result
		// and closes the scanner; cancelled and other codes leave the scanner open.
		case Activity.RESULT_OK:
			bundle = data.getExtras();

			Intent intent = new Intent();
			intent.putExtras(bundle);

			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case Activity.RESULT_CANCELED:
			break;
		default:
			break;
		}
	}
}
