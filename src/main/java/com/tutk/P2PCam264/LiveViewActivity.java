package com.tutk.P2PCam264;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.actionbarsherlock.app.SherlockActivity;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetContrastReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlTimeZone;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IMonitor;
import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.MediaCodecMonitor;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.St_SInfo;
import com.tutk.P2PCam264.DELUX.Custom_popupWindow;
import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

import general.DatabaseManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class LiveViewActivity extends SherlockActivity implements View.OnTouchListener, ViewSwitcher.ViewFactory, CameraListener, IRegisterIOTCListener, MediaCodecListener, MonitorClickListener, Custom_popupWindow.On_PopupWindow_click_Listener {
    /**
     * Set by createRecordFileName each time a recording name is built, so it holds the latest
     * "yyyyMMdd_HHmmss.mp4" name; it is static, so it is shared by every instance of this
     * activity.
     */
    private static String lastRecordFileName;
    static final int[] levelSteps = new int[]{5, 4, 3, 2, 1};
    /**
     * onCreate sets this to true, the button_more case of mainClickListener flips it,
     * setupPortraitLayout uses it for the more button's visibility, and onDestroy saves it under
     * "ShowAvisonic" in the "Interval" preferences.
     */
    static boolean showMoreButtonEnabled = false;
    /**
     * While this is false, initViews hides avisonicLayout in whichever layout is being built.
     */
    static boolean avisonicPanelEnabled = false;
    /**
     * Upper zoom limit handed to whichever monitor a layout setup creates, and handed again to
     * both monitors when hideMotionPanel runs.
     */
    public static float MAX_ZOOM_CAMERA = 8.0f;

    /**
     * Session mode codes compared by getConnectionModeText; a mode of 0, 1 or 2 maps to its own
     * string and any other value, such as -1 when there is no camera, maps to the "none" string.
     */
    private final int modeP2p = 0;
    private final int modeRelay = 1;
    private final int modeLan = 2;
    private final int modeNone = 3;
    private final int defaultWidth = 720;
    private final int defaultHeight = 1280;
    private final boolean autoRecordEnabled = true;
    private final boolean fullScreenByDefault = false;

    /**
     * Taken from the "dev_uid" extra; it keys the camera lookup, the Snapshot and Record folders,
     * the database updates in saveAndFinish and the result bundle.
     */
    String cameraUid;
    private String cameraUuid;
    /**
     * Taken from the "conn_status" extra; setupPortraitLayout compares it with the localized
     * connecting and connected strings to pick the status background, and updateConnectionInfo
     * writes it to the status text.
     */
    String connStatus = "";
    /**
     * Path handed to the media scanner in OnSnapshotComplete; this class only reads it.
     */
    String snapshotPath = "";

    //Status of camera:
    int frameRate;
    /**
     * Frame statistics written by receiveFrameInfo for the current channel only, before message 99
     * asks the UI thread to refresh the info panel.
     */
    long bitRate;
    int onlineNumber;
    int frameCount;
    int incompleteFrameCount;
    /**
     * Last known decoded frame size, 0 until the first frame arrives; updateMonitorLayout does
     * nothing while either value is 0, and a change of either value triggers a relayout.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Size last applied to the monitor's SurfaceView, written by setupLandscapeLayout's hardware
     * path and by updateMonitorLayout.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Caps the video height in the portrait branch of updateMonitorLayout; while it is 0 that
     * method returns without changing anything.
     */
    int maxDisplayHeight;
    /**
     * AV channel being shown; it starts from the "camera_channel" extra and changes when a channel
     * is picked from the portrait list or through btn_change_ch.
     */
    int currentChannel;
    /** The brightness level last chosen on the brightness bar (BrightnessSeekBarListener). */
    int brightnessLevel;

    /**
     * Found only in the portrait layout; setupLandscapeLayout sets it to null so hideInfoBar and
     * showInfoBar just update infoBarVisible there.
     */
    private RelativeLayout cameraInfoBarLayout;
    private RelativeLayout toolbarLayout;
    private RelativeLayout speakerLayout;
    private RelativeLayout titleBarLayout;

    /**
     * Containers of the two monitor views; each layout setup makes exactly one of them visible,
     * matching the decode mode in use.
     */
    RelativeLayout softMonitorLayout;
    RelativeLayout hardMonitorLayout;
    /**
     * Portrait-only overlay listing the devices; the channel button toggles it and a long press on
     * the channel name shows it.
     */
    RelativeLayout channelSelectLayout;

    private LinearLayout cameraInfoPanel;

    private ImageButton zoomOutButton;
    private ImageButton windowButton;
    private ImageButton speedButton;

    LinearLayout avisonicLayout;
    TextView volumeText;
    TextView speakerText;
    ImageButton speakerButton;

    private ImageButton presetButton1;
    private ImageButton presetButton2;
    private ImageButton presetButton3;
    private ImageButton presetButton4;

    private ImageButton cruisePanButton;
    private ImageButton cruiseTiltButton;
    private ImageButton cruiseStopButton;

    private ImageView brightnessLowestIcon;
    private ImageView brightnessHighestIcon;
    private ImageButton contrastLowestButton;
    private ImageButton contrastLowButton;
    private ImageButton contrastMediumButton;
    private ImageButton contrastHighButton;
    private ImageButton contrastHighestButton;
    private SeekBar brightnessSeekBar;

    LinearLayout presetLayout;
    LinearLayout cruiseLayout;
    LinearLayout brightnessLayout;
    LinearLayout motionDetectLayout;

    HorizontalScrollView toolbarScrollView;
    private ImageButton envVolumeButton;
    ImageButton fileButton;
    ImageButton volumeButton;
    ImageButton volumeButtonLandscape;
    ImageButton recordingButton;
    ImageButton snapshotButton;
    ImageButton mirrorButton;
    ImageButton mirrorRlButton;
    ImageButton qvgaButton;
    ImageButton envVolumeToggleButton;
    ImageButton cruiseButton;
    ImageButton brightnessButton;
    ImageButton emodeButton;
    ImageButton moreButton;
    private ImageButton zoomInButton;

    private BitmapDrawable stripedBackground;
    private BitmapDrawable stripedSplitBackground;

    /**
     * Replaced on every layout build by initSoftZoomImage or initHardZoomImage, which copy the
     * previous view's X1, X2, Y1 and Y2 into the new one; updateMonitorLayout sizes it to match
     * the video surface.
     */
    ZoomImageView zoomImageView;
    CheckBox motionDetectCheckBox;
    private ImageButton channelButton;
    private ImageButton magicZoomButton;
    ProgressBar progressBar;
    Context activityContext;
    /**
     * stopRecording stops it when it has been set.
     */
    RecordingTimer recordingHelper;
    /**
     * Created on the first showRecordingTips call and reused afterwards; dismissRecordingTips
     * hides it only while it is showing.
     */
    private PopupWindow waitPopup;

    private TextView connectionSlashText;
    private TextView fpsText;
    private TextView fpsSlashText;
    private TextView bpsText;
    private TextView onlineNumberText;
    private TextView frameRatioText;
    private TextView qualityText;
    TextView hintText;
    TextView connectionStatusText;
    TextView connectionModeText;
    private TextView codecText;
    TextView resolutionText;
    TextView frameRateText;
    TextView bitRateText;
    TextView onlineNumberLabel;
    TextView frameCountText;
    TextView incompleteFrameCountText;
    TextView performanceText;
    TextView channelNameText;
    TextView recordingTimeText;
    TextView presetTipsText;
    TextView brightnessText;
    private ListView channelListView;
    private TextView scaleText;

    private SharedPreferences codecPrefs;
    private LinearLayout nullLayout;
    private LinearLayout recordingLayout;
    private TextView titleText;

    boolean isLandscape = false;
    /**
     * The decoder view of each mode; a monitor is set only once a layout for its mode has been
     * built, so the monitor of the mode not in use can still be null.
     */
    IMonitor softMonitor = null;
    IMonitor hardMonitor = null;
    /**
     * Taken from MultiViewActivity.CameraList in onCreate and left null when the UID and UUID
     * match nothing; most methods call it directly, so they need that lookup to have succeeded.
     */
    MyCamera camera = null;
    DeviceInfo deviceInfo = null;

    /**
     * Both come from the launch extras and are handed back unchanged by saveAndFinish as
     * "MonitorIndex" and "OriginallyChannelIndex", whatever channel is current at that point.
     */
    private int monitorIndex = -1;
    private int originalChannel = -1;
    int pendingChannel = -1;
    private int savedChannel = -1;
    int videoMode = 0;

    /**
     * Blocks record taps in mainClickListener for one second after each accepted tap, so a quick
     * double tap cannot start and then stop a recording.
     */
    private boolean isRecordingPending = false;
    /**
     * State of the portrait camera info bar; the tap handlers toggle it and the delayed auto-hide
     * checks it before hiding the bar.
     */
    private boolean infoBarVisible = true;
    /**
     * Whether the landscape toolbar and title bar count as shown; OnClick flips it and picks the
     * slide-in or slide-out animation from it.
     */
    private boolean controlsVisible = true;
    /**
     * Panel flags; opening the cruise, brightness or motion panel through mainClickListener first
     * calls resetControlButtons, which closes the brightness, cruise and motion panels, and the
     * back key and video taps close the first open panel they find.
     */
    boolean presetPanelOpen = false;
    boolean cruisePanelOpen = false;
    private boolean snapshotPending = false;
    private boolean recordingPaused = false;
    boolean motionPanelOpen = false;
    boolean brightnessPanelOpen = false;
    private boolean cruiseEnabled = false;
    boolean brightnessSupported = false;
    /**
     * True while audio from the camera is being listened to; onTouch then switches between
     * speaking and listening, and saveAndFinish reports it as LastAudioMode 1.
     */
    boolean talkActive = false;
    /**
     * Cleared only by stopTalk; saveAndFinish reports LastAudioMode 2 when it is set and
     * talkActive is not.
     */
    private boolean listenModeActive = false;
    boolean recordingActive = false;
    boolean useSoftwareDecode = false; //default to hw decoding
    /**
     * Set in onCreate and cleared in onPause, so onResume sees it true only on the first resume
     * after creation, which is the only time it may use startShowWithoutIOCtrl.
     */
    private boolean isActivityVisible = false;

    int regionStartX = 0;
    int regionEndX = 0;
    int regionStartY = 0;
    int regionEndY = 0;
    boolean pendingReconnect = false;
    /**
     * Written by updateMonitorLayout from the screen shape and, in landscape, from whether the
     * surface was wider than the screen.
     */
    FrameMode displayOrientation = FrameMode.PORTRAIT;

    /**
     * Toggles the channel list overlay; the null check covers the landscape layout, which has no
     * such overlay.
     */
    private View.OnClickListener channelButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (channelSelectLayout != null) {
                channelSelectLayout.setVisibility(channelSelectLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    };

    // The toolbar, PTZ and panel buttons are served by LiveViewClickListener.
    private final View.OnClickListener liveViewClickListener = new LiveViewClickListener(this);

    // Private main event handling method.
    private View.OnClickListener mainClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the view id; both volume buttons share one case, so either orientation
            // toggles talk the same way.
            switch (v.getId()) {
                case R.id.btn_volume:
                case R.id.btn_volume2: {
                    if (talkActive) {
                        stopTalk();
                    } else {
                        startTalk();
                    }
                    break;
                }
                case R.id.button_snapshot: {
                    // Grabs the current frame of the shown channel and previews it in a centered
                    // toast; nothing is written to storage here, and no toast appears when there
                    // is no camera or no frame.
                    Bitmap snapshot = camera != null ? camera.Snapshot(currentChannel) : null;
                    if (snapshot != null) {
                        ImageView imv = new ImageView(LiveViewActivity.this);
                        imv.setImageBitmap(snapshot);
                        Toast toast = new Toast(LiveViewActivity.this);
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_SHORT);
                        toast.setView(imv);
                        toast.show();
                    }
                    break;
                }
                case R.id.button_file: {
                    // Avoid being called twice in the same second.
                    if (fileButton.isEnabled()) {
                        // The gallery button is disabled for one second, so repeated taps open
                        // only one gallery.
                        fileButton.setEnabled(false);
                        openSnapshotGallery();
                        uiHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                fileButton.setEnabled(true);
                            }
                        }, 1000);
                    }
                    break;
                }
                case R.id.button_recording: {
                    // Reentrance check:
                    if (isRecordingPending) {
                        // Returning here leaves the lock set; the runnable posted by the tap that
                        // took the lock clears it.
                        return;
                    }
                    isRecordingPending = true;

                    // The toggle follows recordingActive, and startRecording sets that flag only
                    // when the camera's recording codec id is the one it accepts, so a refused
                    // start leaves the next tap trying to start again.
                    if (recordingActive) {
                        stopRecording();
                    } else {
                        startRecording();
                    }

                    // Unlock in one second:
                    uiHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            isRecordingPending = false;
                        }
                    }, 1000);

                    break;
                }
                case R.id.button_cruise: {
                    if (cruisePanelOpen) {
                        hideCruisePanel();
                    } else {
                        // Any talk is stopped and the other panels and buttons reset before the
                        // cruise panel opens, and cruiseEnabled is set so cruiseClickListener
                        // starts from true.
                        stopTalkIfActive();
                        resetControlButtons();

                        cruisePanelOpen = true;
                        cruiseLayout.setVisibility(View.VISIBLE);
                        cruiseEnabled = true;
                        zoomImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case R.id.button_brightness: {
                    if (brightnessPanelOpen) {
                        hideBrightnessPanel();
                    } else {
                        stopTalkIfActive();
                        resetControlButtons();

                        brightnessPanelOpen = true;
                        brightnessLayout.setVisibility(View.VISIBLE);
                        zoomImageView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                case R.id.button_EMODE: {
                    if (motionPanelOpen) {
                        // Opening the motion panel stops talk, resets the other panels, disables
                        // the audio, gallery, speaker, snapshot and record controls, and clears
                        // the three other panel flags; hideMotionPanel turns those controls back
                        // on.
                        hideMotionPanel();
                    } else {
                        stopTalkIfActive();
                        resetControlButtons();

                        //Disable other controls:
                        if (volumeButton != null) {
                            volumeButton.setEnabled(false);
                        }
                        if (volumeButtonLandscape != null) {
                            volumeButtonLandscape.setEnabled(false);
                        }
                        if (fileButton != null) {
                            fileButton.setEnabled(false);
                        }
                        speakerButton.setEnabled(false);

                        snapshotButton.setEnabled(false);
                        recordingButton.setEnabled(false);

                        motionPanelOpen = true;
                        motionDetectLayout.setVisibility(View.VISIBLE);
                        zoomImageView.setVisibility(View.VISIBLE);

                        //hide other panels
                        presetPanelOpen = false;
                        cruisePanelOpen = false;
                        brightnessPanelOpen = false;

                        presetLayout.setVisibility(View.GONE);
                        cruiseLayout.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.GONE);
                    }
                    break;
                }
                case R.id.button_more: {
                    // Only the static flag changes here; the portrait layout reads it the next
                    // time it is built, and onDestroy saves it.
                    showMoreButtonEnabled = !showMoreButtonEnabled;
                    break;
                }
                default:
                    break;
            }
        }
    };

    //long click on a preset button
    private View.OnLongClickListener presetLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Shows the preset tips and locks all four preset buttons for five seconds; returning
            // false leaves the long press unconsumed, so a click can still be delivered when the
            // finger lifts.
            presetTipsText.setVisibility(View.VISIBLE);

            presetButton1.setEnabled(false);
            presetButton2.setEnabled(false);
            presetButton3.setEnabled(false);
            presetButton4.setEnabled(false);

            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presetTipsText.setVisibility(View.GONE);
                    presetButton1.setEnabled(true);
                    presetButton2.setEnabled(true);
                    presetButton3.setEnabled(true);
                    presetButton4.setEnabled(true);
                }
            }, 5 * 1000);
            return false;
        }
    };

    //short click on a preset button
    private View.OnClickListener presetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Locks all four preset buttons for two seconds after any short tap, so repeated taps
            // on presets are ignored during that time.
            presetButton1.setEnabled(false);
            presetButton2.setEnabled(false);
            presetButton3.setEnabled(false);
            presetButton4.setEnabled(false);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presetButton1.setEnabled(true);
                    presetButton2.setEnabled(true);
                    presetButton3.setEnabled(true);
                    presetButton4.setEnabled(true);
                }
            }, 2 * 1000);
        }
    };

    private View.OnClickListener cruiseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The flag is flipped before the switch, so each branch tests the new value: with
            // cruiseEnabled true after the panel opens, a tap on pan makes it false and only
            // enables stop, and the next tap on pan makes it true and disables pan and tilt.
            cruiseEnabled = !cruiseEnabled;

            switch (v.getId()) {
                case R.id.btn_cruise_pan:
                case R.id.btn_cruise_tilt: {
                    if (cruiseEnabled) {
                        cruisePanButton.setEnabled(false);
                        cruiseTiltButton.setEnabled(false);
                    }
                    cruiseStopButton.setEnabled(true);
                    break;
                }
                case R.id.btn_cruise_stop: {
                    if (cruiseEnabled) {
                        cruiseStopButton.setEnabled(false);
                        cruisePanButton.setEnabled(true);
                        cruiseTiltButton.setEnabled(true);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener brightnessSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Any change of progress, from the user or from code, refreshes the end icons of the
            // brightness bar.
            updateBrightnessDots();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    private View.OnClickListener magicZoomListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows or hides the zoom region overlay; nothing happens before a layout has created
            // it.
            if (zoomImageView != null) {
                zoomImageView.setVisibility(zoomImageView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        }
    };

    /**
     * Built while the activity is constructed on the main thread, so handleMessage and every
     * runnable posted to it run on that thread; the camera callbacks reach the views only through
     * this handler or runOnUiThread.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Frame info received: refresh the connection info panel
            if (msg.what == 99 && !isLandscape && connectionModeText != null) {
                updateConnectionInfo();
            }
            // The camera answered the brightness query (1538): it has a brightness setting.
            if (msg.what == 1539) {
                brightnessSupported = true;
                updateBrightnessVisibility();
            }
            super.handleMessage(msg);
        }
    };

    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        activityContext = this;
        isActivityVisible = true;

        // The preferences file is opened here without reading a key; onDestroy writes to the same
        // file.
        getSharedPreferences("Interval", Context.MODE_PRIVATE);
        // Forced to true on each creation, so the value saved in onDestroy does not decide the
        // more button's first state.
        showMoreButtonEnabled = true;
        stripedBackground = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped));
        stripedSplitBackground = ((BitmapDrawable) getResources().getDrawable(R.drawable.bg_striped_split_img));

        // The launching intent must carry extras; the UID and UUID pick the camera, while the
        // channel extra fills both currentChannel and originalChannel.
        Bundle extras = getIntent().getExtras(); // Get Camera UID and connection status
        cameraUid = extras.getString("dev_uid");
        cameraUuid = extras.getString("dev_uuid");
        connStatus = extras.getString("conn_status");
        currentChannel = extras.getInt("camera_channel");
        originalChannel = extras.getInt("camera_channel");
        monitorIndex = extras.getInt("MonitorIndex");

        // indexOf returns a negative index when the UID and UUID match nothing, which leaves
        // camera and deviceInfo null.
        int index = MultiViewActivity.indexOf(cameraUid, cameraUuid);
        if (index >= 0) {
            camera = MultiViewActivity.CameraList.get(index);
            deviceInfo = MultiViewActivity.DeviceList.get(index);
        }

        if (camera != null) {
            // Registration happens here and again in onResume, while onPause unregisters, so
            // callbacks stop while the activity is paused.
            camera.registerIOTCListener(this);
            camera.SetCameraListener(this);
            // A new connection is made only when there is no live session, so a camera already
            // connected in the multi view keeps its session.
            if (!camera.isSessionConnected()) {
                connectCamera();
            }
        }

        codecPrefs = getSharedPreferences("CodecSettings", Context.MODE_PRIVATE);
        if (codecPrefs != null) {
            // "unavailable" is written by Unavailable() after the hardware decoder fails; once
            // stored as true it makes every later opening start in software mode.
            useSoftwareDecode = codecPrefs.getBoolean("unavailable", false);
        }
        Configuration configuration = getResources().getConfiguration();

        // Portrait is built through LiveViewUpdateTask and landscape through setupLandscapeLayout
        // with the current decode mode; the landscape window is full screen.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            runOnUiThread(new LiveViewUpdateTask(this));
        } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            isLandscape = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupLandscapeLayout(useSoftwareDecode);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        SharedPreferences prefs = getSharedPreferences("Interval", Context.MODE_PRIVATE);
        // Stores the more-button flag with commit(), which writes synchronously before the
        // activity goes away.
        prefs.edit().putBoolean("ShowAvisonic", showMoreButtonEnabled).commit();
        super.onDestroy();
    }

    final void reconnectCamera() {
        camera.disconnect();
        // The motion panel flag is reset before reconnecting, so the panel state starts closed on
        // the new session.
        motionPanelOpen = false;
        connectCamera();
    }

    final void connectCamera() {
        // Connects by UID, starts the default AV channel with the device's view account and
        // password, then sends five requests: supported streams, device info, audio output format,
        // time zone and motion detection for channel 0. Replies arrive through receiveIOCtrlData;
        // deviceInfo must be set.
        camera.connect(cameraUid);
        camera.start(Camera.DEFAULT_AV_CHANNEL, deviceInfo.View_Account, deviceInfo.View_Password);
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 808, SMsgAVIoctrlGetSupportStreamReq.parseContent());
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 816, SMsgAVIoctrlDeviceInfoReq.parseContent());
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 810, SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 928, SMsgAVIoctrlTimeZone.parseContent());
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 806, SMsgAVIoctrlGetMotionDetectReq.parseContent(0));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityVisible = false;

        // Unregistering comes first so no more callbacks are posted while the video and audio for
        // the current channel are stopped.
        if (camera != null) {
            camera.unregisterIOTCListener(this);
            camera.stopSpeaking(currentChannel);
            camera.stopListening(currentChannel);
            camera.stopShow(currentChannel);
        }
        // A running recording does not survive a pause; stopRecording also restores the buttons it
        // had disabled.
        if (recordingActive) {
            stopRecording();
        }
        if (softMonitor != null) {
            softMonitor.deattachCamera();
        }
        if (hardMonitor != null) {
            hardMonitor.deattachCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (camera != null) {
            camera.registerIOTCListener(this);

            // The fast start without IOCTRL is used once: only on the first resume after onCreate
            // while MultiViewActivity's flag is set, and the global flag is cleared so later
            // resumes use the normal startShow.
            if (isActivityVisible && MultiViewActivity.mStartShowWithoutIOCtrl) {
                camera.startShowWithoutIOCtrl(currentChannel, useSoftwareDecode);
                MultiViewActivity.mStartShowWithoutIOCtrl = false;
            } else {
                camera.startShow(currentChannel, true, useSoftwareDecode);
            }

            // Both queries use the contrast request body for the current channel; uiHandler treats
            // message 1539 as a sign the camera supports brightness and shows the brightness
            // button.
            camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1542, SMsgAVIoctrlGetContrastReq.parseContent(currentChannel));
            camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 1538, SMsgAVIoctrlGetContrastReq.parseContent(currentChannel));
            camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 806, SMsgAVIoctrlGetMotionDetectReq.parseContent(0));

            // Talk that was on before the pause is resumed as listening on the current channel.
            if (talkActive) {
                camera.startListening(currentChannel, talkActive);
            }
        }

        // The monitor of the current decode mode is attached; it must already exist, which holds
        // once a layout for this mode has been built.
        if (useSoftwareDecode) {
            softMonitor.attachCamera(camera, currentChannel);
        } else {
            hardMonitor.attachCamera(camera, currentChannel);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Open popup menus are cleared, then both monitors are detached before the layout is
        // rebuilt for the new orientation; each layout setup attaches its monitor again.
        Custom_popupWindow.clearWindow();//把选单清乾净
        if (softMonitor != null) {
            softMonitor.deattachCamera();
        }
        if (hardMonitor != null) {
            hardMonitor.deattachCamera();
        }

        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape goes full screen and portrait clears that flag; both branches hand the
            // current decode mode to the layout setup.
            isLandscape = true;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (useSoftwareDecode) {
                setupLandscapeLayout(true);
            } else {
                setupLandscapeLayout(false);
            }
        } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isLandscape = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (useSoftwareDecode) {
                setupPortraitLayout(true);
            } else {
                setupPortraitLayout(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Returning from request 2 refreshes the title from deviceInfo.NickName; a result code
            // of 1 forwards the returned extras to this activity's caller with result 1 and
            // finishes.
            case 2: {
                titleText.setText(deviceInfo.NickName);
                switch (resultCode) {
                    case 1:
                        Bundle bundle = data.getExtras();
                        Intent intent = new Intent();
                        intent.putExtras(bundle);
                        setResult(1, intent);
                        finish();
                        break;
                    default:
                        break;
                }
            }
            break;
            default:
                break;
        }
    }

    final void setupLandscapeLayout(boolean turnoffHardDecode) {
        // The screen is kept on while the video plays, and the platform action bar is given the
        // custom title bar and then hidden.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar actionbar = getActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.titlebar);
        actionbar.hide();

        setContentView(R.layout.live_view_landscape);
        // The landscape layout has no info bar, so this is set to null for hideInfoBar and
        // showInfoBar.
        cameraInfoBarLayout = null;

        toolbarScrollView = (HorizontalScrollView) findViewById(R.id.ScrollView_toolbar);
        toolbarScrollView.setHorizontalFadingEdgeEnabled(false);
        toolbarLayout = (RelativeLayout) findViewById(R.id.toolbar_layout);
        titleBarLayout = (RelativeLayout) findViewById(R.id.layoutTitleBar);
        titleBarLayout.setVisibility(View.GONE);
        softMonitorLayout = (RelativeLayout) findViewById(R.id.softMonitorLayout);
        hardMonitorLayout = (RelativeLayout) findViewById(R.id.hardMonitorLayout);

        nullLayout = (LinearLayout) findViewById(R.id.null_layout);

        recordingLayout = (LinearLayout) findViewById(R.id.layoutRecording);
        speakerLayout = (RelativeLayout) findViewById(R.id.speaker_layout);
        speakerLayout.setVisibility(View.GONE);
        volumeButtonLandscape = (ImageButton) findViewById(R.id.btn_volume2);
        volumeButtonLandscape.setOnClickListener(liveViewClickListener);
        titleText = (TextView) findViewById(R.id.tvTitle);
        titleText.setText(deviceInfo.NickName);
        scaleText = (TextView) findViewById(R.id.tvScale);
        // initViews must run before the state restore below, because it fills the button fields
        // used there.
        initViews();
        moreButton.setVisibility(View.GONE);
        // OnClick treats the landscape controls as hidden, so the first tap on the video runs its
        // show branch unless talk restore below sets this to true.
        controlsVisible = false;

        //Restore button state:
        if (recordingActive) {
            recordingButton.setBackgroundResource(R.drawable.btn_recording_switch_start);
            recordingTimeText.setVisibility(View.VISIBLE);
            if (volumeButton != null) {
                volumeButton.setEnabled(false);
            }
            if (volumeButtonLandscape != null) {
                volumeButtonLandscape.setEnabled(false);
            }
            snapshotButton.setEnabled(false);
            fileButton.setEnabled(false);
            mirrorButton.setEnabled(false);
            mirrorRlButton.setEnabled(false);
            qvgaButton.setEnabled(false);
            envVolumeToggleButton.setEnabled(false);
            cruiseButton.setEnabled(false);
            brightnessButton.setEnabled(false);
            emodeButton.setEnabled(false);
        }
        // Talk is restored as listening only: speaking is stopped, listening restarted, the icons
        // set to the sound-on state, the controls marked visible, and record and gallery disabled
        // while talk is on.
        if (talkActive) {
            if (camera != null) {
                camera.stopSpeaking(currentChannel);
                camera.startListening(currentChannel, talkActive);
            }
            if (volumeButton != null) {
                volumeButton.setBackgroundResource(R.drawable.btn_tb_sound_h);
            }
            if (volumeButtonLandscape != null) {
                volumeButtonLandscape.setBackgroundResource(R.drawable.btn_soundon_n);
            }
            controlsVisible = true;
            recordingButton.setEnabled(false);
            fileButton.setEnabled(false);
        }

        // Below Ice Cream Sandwich the striped backgrounds are tiled and set on the
        // ActionBarSherlock bars.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            stripedBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            getSupportActionBar().setBackgroundDrawable(stripedBackground);
            stripedSplitBackground.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            getSupportActionBar().setSplitBackgroundDrawable(stripedSplitBackground);
        }
        // The hardware path attaches the hardware monitor, takes over the zoom overlay, shows only
        // the hardware container, drops frames still queued for decoding and listens for monitor
        // taps and codec events.
        if (!turnoffHardDecode) {
            this.hardMonitor = (IMonitor) findViewById(R.id.hardMonitor);
            this.hardMonitor.setMaxZoom(MAX_ZOOM_CAMERA);
            this.hardMonitor.enableDither(camera.mEnableDither);
            this.hardMonitor.attachCamera(camera, currentChannel);
            Log.i("tag", "HardMonitor");
            initHardZoomImage();
            softMonitorLayout.setVisibility(View.GONE);
            hardMonitorLayout.setVisibility(View.VISIBLE);

            this.hardMonitor.SetOnMonitorClickListener(this);
            this.hardMonitor.cleanFrameQueue();
            this.hardMonitor.setMediaCodecListener(this);

            // The hardware surface is sized to the full screen in both directions, and that size
            // is stored in surfaceWidth and surfaceHeight.
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int screenWidth = outSize.x;
            int screenHeight = outSize.y;

            SurfaceView v = (SurfaceView) hardMonitor;
            (v.getLayoutParams()).width = screenWidth;
            (v.getLayoutParams()).height = screenHeight;
            Log.i("tag", "width: " + v.getLayoutParams().width);
            Log.i("tag", "height: " + v.getLayoutParams().height);
            surfaceHeight = v.getLayoutParams().height;
            surfaceWidth = v.getLayoutParams().width;
            // Setting the same params object again makes the view apply the changed width and
            // height.
            v.setLayoutParams(v.getLayoutParams());
        } else {
            // The software path attaches the software monitor on a white background; only the
            // width is set now, and LiveViewSoftSurfaceResizer, posted to uiHandler, runs after
            // this method returns.
            this.softMonitor = (IMonitor) findViewById(R.id.softMonitor);
            this.softMonitor.setMaxZoom(MAX_ZOOM_CAMERA);
            this.softMonitor.enableDither(camera.mEnableDither);
            this.softMonitor.setMonitorBackgroundColor(Color.WHITE);
            this.softMonitor.attachCamera(camera, currentChannel);
            this.softMonitor.SetOnMonitorClickListener(this);
            this.softMonitor.setMediaCodecListener(this);
            Log.i("tag", "SoftMonitor");
            initSoftZoomImage();
            softMonitorLayout.setVisibility(View.VISIBLE);
            hardMonitorLayout.setVisibility(View.GONE);

            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int screenWidth = outSize.x;
            int screenHeight = outSize.y;
            final SurfaceView v = (SurfaceView) softMonitor;
            (v.getLayoutParams()).width = screenWidth;
            uiHandler.post(new LiveViewSoftSurfaceResizer(this, v));
        }
        // This resizes again from the known frame size, and it returns at once until a frame size
        // and maxDisplayHeight are known.
        updateMonitorLayout();
        // Asks the camera for the current channel's video mode after every landscape build.
        requestVideoMode();
    }

    /**
     * 動態改 soft_scale_image 的 參數
     */
    private void initSoftZoomImage() {
        // firstInit becomes true only when an earlier overlay exists, and only then are its
        // coordinates copied to the new view; the float values are cast to int, so fractions are
        // dropped.
        Boolean firstInit = false;
        float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        if (zoomImageView != null) {
            x1 = zoomImageView.getX1();
            x2 = zoomImageView.getX2();
            y1 = zoomImageView.getY1();
            y2 = zoomImageView.getY2();
            firstInit = true;
        }
        zoomImageView = null;
        zoomImageView = (ZoomImageView) findViewById(R.id.soft_scale_image);
        if (firstInit) {
            zoomImageView.setX1((int) x1);
            zoomImageView.setX2((int) x2);
            zoomImageView.setY1((int) y1);
            zoomImageView.setY2((int) y2);
        }
    }

    /**
     * 動態改 scale_image 的 參數
     */
    private void initHardZoomImage() {
        // Same carry-over as initSoftZoomImage, but for the overlay inside the hardware monitor
        // layout.
        Boolean firstInit = false;
        float x1 = 0, x2 = 0, y1 = 0, y2 = 0;
        if (zoomImageView != null) {
            x1 = zoomImageView.getX1();
            x2 = zoomImageView.getX2();
            y1 = zoomImageView.getY1();
            y2 = zoomImageView.getY2();
            firstInit = true;
        }
        zoomImageView = null;
        zoomImageView = (ZoomImageView) findViewById(R.id.scale_image);
        if (firstInit) {
            zoomImageView.setX1((int) x1);
            zoomImageView.setX2((int) x2);
            zoomImageView.setY1((int) y1);
            zoomImageView.setY2((int) y2);
        }
    }

    /**
     * Looks up the views both layouts share and wires them: toolbar, PTZ and zoom buttons to
     * liveViewClickListener, and presets, cruise and the brightness bar to their own listener
     * classes, each given this activity.
     */
    private void initViews() {
        scaleText = (TextView) findViewById(R.id.tvScale);
        brightnessText = (TextView) findViewById(R.id.tvBrightness2);
        envVolumeButton = (ImageButton) findViewById(R.id.button_env_volume);
        volumeButton = (ImageButton) findViewById(R.id.btn_volume);
        recordingButton = (ImageButton) findViewById(R.id.button_recording);
        snapshotButton = (ImageButton) findViewById(R.id.button_snapshot);
        mirrorButton = (ImageButton) findViewById(R.id.button_mirror);
        mirrorRlButton = (ImageButton) findViewById(R.id.button_mirror_rl);
        qvgaButton = (ImageButton) findViewById(R.id.button_QVGA);
        envVolumeToggleButton = (ImageButton) findViewById(R.id.button_env_volume);
        cruiseButton = (ImageButton) findViewById(R.id.button_cruise);
        brightnessButton = (ImageButton) findViewById(R.id.button_brightness);
        emodeButton = (ImageButton) findViewById(R.id.button_EMODE);
        moreButton = (ImageButton) findViewById(R.id.button_more);

        zoomInButton = (ImageButton) findViewById(R.id.button_ZoomIn);
        zoomOutButton = (ImageButton) findViewById(R.id.button_ZoomOut);
        windowButton = (ImageButton) findViewById(R.id.button_window);
        speedButton = (ImageButton) findViewById(R.id.button_speed);

        avisonicLayout = (LinearLayout) findViewById(R.id.linearlayout_avisonic);
        if (!avisonicPanelEnabled) {
            avisonicLayout.setVisibility(View.GONE);
        }
        hintText = (TextView) findViewById(R.id.txtHint);
        // The hint text is hidden on every layout build.
        hintText.setVisibility(View.GONE);

        presetLayout = (LinearLayout) findViewById(R.id.layoutPreset);
        cruiseLayout = (LinearLayout) findViewById(R.id.layoutCruise);
        brightnessLayout = (LinearLayout) findViewById(R.id.layoutBrightness);
        motionDetectLayout = (LinearLayout) findViewById(R.id.layoutMotionDetect);

        recordingTimeText = (TextView) findViewById(R.id.tvRecording);
        presetTipsText = (TextView) findViewById(R.id.tvPresetTips);

        speakerButton = (ImageButton) findViewById(R.id.button_speaker);
        speakerButton.setOnTouchListener(this);
        // The speaker button starts disabled; startTalk enables it and stopTalk disables it again,
        // so push-to-talk works only while talk is on.
        speakerButton.setEnabled(false);

        // The null checks let this run on a layout that lacks one of the two volume buttons.
        if (volumeButton != null) {
            volumeButton.setOnClickListener(liveViewClickListener);
        }
        if (volumeButtonLandscape != null) {
            volumeButtonLandscape.setOnClickListener(liveViewClickListener);
        }

        motionDetectCheckBox = (CheckBox) findViewById(R.id.mMotionDetectCheckBox);
        motionDetectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is false for changes made through setChecked, such as the one below,
                // which tells user taps apart from programmatic ones.
                if (!buttonView.isPressed()) return;
            }
        });
        motionDetectCheckBox.setChecked(false);

        performanceText = (TextView) findViewById(R.id.txtPerformance);
        resolutionText = (TextView) findViewById(R.id.txtResolution);
        onlineNumberLabel = (TextView) findViewById(R.id.txtOnlineNumber);

        ImageButton left = (ImageButton) findViewById(R.id.button_left);
        ImageButton up = (ImageButton) findViewById(R.id.button_up);
        ImageButton right = (ImageButton) findViewById(R.id.button_right);
        ImageButton down = (ImageButton) findViewById(R.id.button_down);

        left.setOnClickListener(liveViewClickListener);
        up.setOnClickListener(liveViewClickListener);
        right.setOnClickListener(liveViewClickListener);
        down.setOnClickListener(liveViewClickListener);

        recordingButton.setOnClickListener(liveViewClickListener);
        snapshotButton.setOnClickListener(liveViewClickListener);
        mirrorButton.setOnClickListener(liveViewClickListener);
        mirrorRlButton.setOnClickListener(liveViewClickListener);
        qvgaButton.setOnClickListener(liveViewClickListener);
        envVolumeToggleButton.setOnClickListener(liveViewClickListener);
        cruiseButton.setOnClickListener(liveViewClickListener);
        brightnessButton.setOnClickListener(liveViewClickListener);
        emodeButton.setOnClickListener(liveViewClickListener);
        moreButton.setOnClickListener(liveViewClickListener);

        zoomInButton.setOnClickListener(liveViewClickListener);
        zoomOutButton.setOnClickListener(liveViewClickListener);
        windowButton.setOnClickListener(liveViewClickListener);
        speedButton.setOnClickListener(liveViewClickListener);
        findViewById(R.id.button_preset).setOnClickListener(liveViewClickListener);

        presetButton1 = (ImageButton) findViewById(R.id.btn_preset_first);
        presetButton2 = (ImageButton) findViewById(R.id.btn_preset_second);
        presetButton3 = (ImageButton) findViewById(R.id.btn_preset_third);
        presetButton4 = (ImageButton) findViewById(R.id.btn_preset_fourth);
        cruisePanButton = (ImageButton) findViewById(R.id.btn_cruise_pan);
        cruiseTiltButton = (ImageButton) findViewById(R.id.btn_cruise_tilt);
        cruiseStopButton = (ImageButton) findViewById(R.id.btn_cruise_stop);
        contrastLowestButton = (ImageButton) findViewById(R.id.btn_contrst_lowest);
        contrastLowButton = (ImageButton) findViewById(R.id.btn_contrst_low);
        contrastMediumButton = (ImageButton) findViewById(R.id.btn_contrst_medium);
        contrastHighButton = (ImageButton) findViewById(R.id.btn_contrst_high);
        contrastHighestButton = (ImageButton) findViewById(R.id.btn_contrst_highest);
        brightnessLowestIcon = (ImageView) findViewById(R.id.btn_brightness_lowest);
        brightnessHighestIcon = (ImageView) findViewById(R.id.btn_brightness_highest);
        brightnessSeekBar = (SeekBar) findViewById(R.id.seekBar_brightness);

        // Each preset button gets its own click and long-click listener instance bound to this
        // activity.
        presetButton1.setOnClickListener(new PresetClickListener(this));
        presetButton2.setOnClickListener(new PresetClickListener(this));
        presetButton3.setOnClickListener(new PresetClickListener(this));
        presetButton4.setOnClickListener(new PresetClickListener(this));

        //long press to save preset
        presetButton1.setOnLongClickListener(new PresetLongClickListener(this));
        presetButton2.setOnLongClickListener(new PresetLongClickListener(this));
        presetButton3.setOnLongClickListener(new PresetLongClickListener(this));
        presetButton4.setOnLongClickListener(new PresetLongClickListener(this));

        cruisePanButton.setOnClickListener(new CruiseClickListener(this));
        cruiseTiltButton.setOnClickListener(new CruiseClickListener(this));
        cruiseStopButton.setOnClickListener(new CruiseClickListener(this));

        brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

        // The brightness button stays hidden until the 1539 reply sets brightnessSupported; it is
        // checked again on each layout build.
        updateBrightnessVisibility();

        magicZoomButton = (ImageButton) findViewById(R.id.btnMagicZoom);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        magicZoomButton.setOnClickListener(magicZoomListener);
    }

    final void setupPortraitLayout(boolean disableHardFrameDecode) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The status bar is made opaque with a drawn background; its color can be set only from
        // Lollipop on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.status_bar));
        }
        ActionBar actionbar = getActionBar();
        actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionbar.setCustomView(R.layout.titlebar);
        actionbar.hide();

        setContentView(R.layout.live_view_portrait);

        // The back button of the title bar saves state and finishes, the same as the hardware back
        // key with no panel open.
        Button back = (Button) findViewById(R.id.bar_left_btn);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });

        // The right title-bar button shows or hides the toolbar.
        Button toolbar = (Button) findViewById(R.id.bar_right_btn);
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toolbarLayout != null) {
                    toolbarLayout.setVisibility(toolbarLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

        toolbarScrollView = (HorizontalScrollView) findViewById(R.id.ScrollView_toolbar);
        toolbarScrollView.setHorizontalFadingEdgeEnabled(false);
        toolbarLayout = null;
        nullLayout = (LinearLayout) findViewById(R.id.null_layout);
        toolbarLayout = (RelativeLayout) findViewById(R.id.layoutToolBar);
        cameraInfoBarLayout = (RelativeLayout) findViewById(R.id.cameraInfoBar_layout);
        cameraInfoPanel = (LinearLayout) findViewById(R.id.pnlCameraInfo);

        recordingLayout = (LinearLayout) findViewById(R.id.layoutRecording);

        softMonitorLayout = (RelativeLayout) findViewById(R.id.softMonitorLayout);
        hardMonitorLayout = (RelativeLayout) findViewById(R.id.hardMonitorLayout);
        speakerLayout = (RelativeLayout) findViewById(R.id.speaker_layout);

        channelSelectLayout = (RelativeLayout) findViewById(R.id.RLCHSELECTBG);
        channelSelectLayout.setVisibility(View.GONE);
        channelListView = (ListView) findViewById(R.id.listView);

        // The list shows MultiViewActivity.DeviceList; the tapped row's position becomes the new
        // AV channel number, and the name shown stays deviceInfo.NickName.
        ArrayAdapter<DeviceInfo> adp = new ArrayAdapter<DeviceInfo>(this, R.layout.item_camera_select, R.id.txtName, MultiViewActivity.DeviceList);
        channelListView.setAdapter(adp);
        channelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The old channel's video and audio are stopped and the thread waits 500 ms before
                // the new channel is started on the camera and shown on the active monitor;
                // listening resumes there if talk was on.
                camera.stopShow(currentChannel);
                channelSelectLayout.setVisibility(View.GONE);
                camera.stopListening(currentChannel);
                camera.stopSpeaking(currentChannel);
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                System.out.println("OnSpinStreamItemSelected: " + position);
                currentChannel = position;
                channelNameText.setText(deviceInfo.NickName);
                camera.start(currentChannel, deviceInfo.View_Account, deviceInfo.View_Password);
                showOnActiveMonitor();
                if (talkActive) {
                    camera.startListening(currentChannel, talkActive);
                }
            }
        });

        // initViews runs before the portrait-only views below so the shared buttons exist when the
        // state restore uses them.
        initViews();
        channelNameText = (TextView) findViewById(R.id.CH_textview);
        channelNameText.setText(deviceInfo.NickName);
        channelNameText.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press on the channel name opens the channel list; returning true consumes
                // the press.
                channelSelectLayout.setVisibility(View.VISIBLE);
                return true;
            }
        });

        channelButton = (ImageButton) findViewById(R.id.CH_button);
        channelButton.setOnClickListener(channelButtonListener);

        // Needs channelButton set just above; it shows the button only for a connected camera with
        // more than one supported stream.
        updateChannelButton();

        volumeText = (TextView) findViewById(R.id.volume_text);
        speakerText = (TextView) findViewById(R.id.speaker_text);
        connectionSlashText = (TextView) findViewById(R.id.txtConnectionSlash);
        fpsText = (TextView) findViewById(R.id.txtShowFPS);
        fpsSlashText = (TextView) findViewById(R.id.txtFPSSlash);
        bpsText = (TextView) findViewById(R.id.txtShowBPS);
        onlineNumberText = (TextView) findViewById(R.id.txtShowOnlineNumber);
        frameRatioText = (TextView) findViewById(R.id.txtShowFrameRatio);
        qualityText = (TextView) findViewById(R.id.txtQuality);
        performanceText = (TextView) findViewById(R.id.txtPerformance);

        connectionStatusText = (TextView) findViewById(R.id.txtConnectionStatus);
        connectionModeText = (TextView) findViewById(R.id.txtConnectionMode);
        codecText = (TextView) findViewById(R.id.txtCodec);
        frameRateText = (TextView) findViewById(R.id.txtFrameRate);
        bitRateText = (TextView) findViewById(R.id.txtBitRate);
        frameCountText = (TextView) findViewById(R.id.txtFrameCount);
        incompleteFrameCountText = (TextView) findViewById(R.id.txtIncompleteFrameCount);

        fileButton = (ImageButton) findViewById(R.id.button_file);
        fileButton.setOnClickListener(liveViewClickListener);

        // The more button follows the static flag on each portrait build.
        moreButton.setVisibility(showMoreButtonEnabled ? View.VISIBLE : View.GONE);
        //Restore button state:
        if (recordingActive) {
            recordingButton.setBackgroundResource(R.drawable.btn_recording_switch_start);

            recordingTimeText.setVisibility(View.VISIBLE);
            if (volumeButton != null) {
                volumeButton.setEnabled(false);
            }
            if (volumeButtonLandscape != null) {
                volumeButtonLandscape.setEnabled(false);
            }
            snapshotButton.setEnabled(false);
            mirrorButton.setEnabled(false);
            mirrorRlButton.setEnabled(false);

            qvgaButton.setEnabled(false);
            envVolumeToggleButton.setEnabled(false);
            cruiseButton.setEnabled(false);
            brightnessButton.setEnabled(false);
            emodeButton.setEnabled(false);
            // Unlike the landscape restore, portrait also disables the channel button while
            // recording and leaves the gallery button as it is.
            channelButton.setEnabled(false);
        }
        // Talk is restored as listening, with the sound-on icons, and recording is blocked while
        // talk is on.
        if (talkActive) {
            if (camera != null) {
                camera.stopSpeaking(currentChannel);
                camera.startListening(currentChannel, talkActive);
            }
            if (volumeButton != null) {
                volumeButton.setBackgroundResource(R.drawable.btn_tb_sound_h);
            }
            if (volumeButtonLandscape != null) {
                volumeButtonLandscape.setBackgroundResource(R.drawable.btn_soundon_h);
            }
            recordingButton.setEnabled(false);
        }

        if (connectionStatusText != null) {
            // The status background follows connStatus: connecting, connected, or any other text,
            // which counts as offline.
            if (getText(R.string.connstus_connecting).toString().equals(connStatus)) {
                connectionStatusText.setBackgroundResource(R.drawable.bg_unknow);
            } else if (getText(R.string.connstus_connected).toString().equals(connStatus)) {
                connectionStatusText.setBackgroundResource(R.drawable.bg_online);
            } else {
                connectionStatusText.setBackgroundResource(R.drawable.bg_offline);
            }
        }
        // The info bar starts shown and is hidden about five seconds later unless a panel is open
        // by then.
        scheduleAutoHide();
        connectionStatusText.setText(connStatus);
        // The quality is displayed frames over received frames times 100: 12 of 30 gives 40 and
        // "Good", 6 of 30 gives 20 and "Bad". With 0 of 0 the float result is NaN, which casts to
        // 0 and gives "Bad".
        performanceText.setText(getQualityText((int) (((float) camera.getDispFrmPreSec() / camera
                .getRecvFrmPreSec()) * 100)));
        // Tapping the info panel toggles the info bar, and showing it schedules another auto-hide.
        cameraInfoPanel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (infoBarVisible == false) {
                    showInfoBar();
                    scheduleAutoHide();
                } else {
                    hideInfoBar();
                }
            }
        });

        // In portrait only the width of the surface is set here; LiveViewSurfaceResizer or
        // LiveViewSoftSurfaceResizer, posted to uiHandler, runs after this method returns.
        if (!disableHardFrameDecode) {
            this.hardMonitor = (IMonitor) findViewById(R.id.hardMonitor);
            this.hardMonitor.setMaxZoom(MAX_ZOOM_CAMERA);
            this.hardMonitor.enableDither(camera.mEnableDither);
            this.hardMonitor.attachCamera(camera, currentChannel);
            Log.i("tag", "HardMonitor");
            initHardZoomImage();
            softMonitorLayout.setVisibility(View.GONE);
            hardMonitorLayout.setVisibility(View.VISIBLE);

            this.hardMonitor.SetOnMonitorClickListener(this);
            this.hardMonitor.cleanFrameQueue();
            this.hardMonitor.setMediaCodecListener(this);

            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int screenWidth = outSize.x;
            int screenHeight = outSize.y;
            final SurfaceView v = (SurfaceView) hardMonitor;
            (v.getLayoutParams()).width = screenWidth;
            Log.i("tag", "width: " + v.getLayoutParams().width);
            Log.i("tag", "height: " + v.getLayoutParams().height);
            uiHandler.post(new LiveViewSurfaceResizer(this, v));
        } else {
            this.softMonitor = (IMonitor) findViewById(R.id.softMonitor);
            this.softMonitor.setMaxZoom(MAX_ZOOM_CAMERA);
            this.softMonitor.enableDither(camera.mEnableDither);
            this.softMonitor.setMonitorBackgroundColor(Color.WHITE);
            this.softMonitor.attachCamera(camera, currentChannel);
            this.softMonitor.SetOnMonitorClickListener(this);
            this.softMonitor.setMediaCodecListener(this);
            Log.i("tag", "SoftMonitor");
            initSoftZoomImage();
            softMonitorLayout.setVisibility(View.VISIBLE);
            hardMonitorLayout.setVisibility(View.GONE);

            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int screenWidth = outSize.x;
            int screenHeight = outSize.y;
            final SurfaceView v = (SurfaceView) softMonitor;
            (v.getLayoutParams()).width = screenWidth;
            uiHandler.post(new LiveViewSoftSurfaceResizer(this, v));
        }
        // Asks the camera for the current channel's video mode after every portrait build.
        requestVideoMode();
    }

    final void updateConnectionInfo() {

        St_SInfo stSInfo = new St_SInfo();

        // Fills stSInfo with the session details, including the device's NAT type used in the mode
        // text below.
        IOTCAPIs.IOTC_Session_Check(camera.getMSID(), stSInfo);

        // Nothing is shown until MultiViewActivity.nShowMessageCount reaches 10; from then on each
        // frame-info message rewrites the labels and makes the detail fields visible.
        if (MultiViewActivity.nShowMessageCount >= 10) {
            connectionStatusText.setText(connStatus);
            // The text is the mode name, " C: " and the local NAT type, ", D: " and the device NAT
            // type, then ",R" and getbResend(); for relay mode with NAT types 3 and 2 it reads
            // "<relay text> C: 3, D: 2,R" followed by the resend value.
            connectionModeText.setText(getConnectionModeText(camera != null ?
                    camera.getSessionMode() : -1) + " C: " + IOTCAPIs.IOTC_Get_Nat_Type() + ","
                    + " D: " + stSInfo.NatType + ",R" + camera.getbResend());
            // " SW" or " HW" shows which decoder the current session uses.
            codecText.setText(useSoftwareDecode ? " SW" : " HW");
            connectionSlashText.setText(" / ");
            fpsText.setText(getText(R.string.txtFPS));
            fpsSlashText.setText(" / ");
            bpsText.setText(getText(R.string.txtBPS));
            frameRatioText.setText(getText(R.string.txtFrameRatio));
            qualityText.setText(getText(R.string.txtQuality));

            connectionModeText.setVisibility(View.VISIBLE);
            codecText.setVisibility(View.VISIBLE);
            frameRateText.setVisibility(View.VISIBLE);
            bitRateText.setVisibility(View.VISIBLE);
            frameCountText.setVisibility(View.VISIBLE);
            incompleteFrameCountText.setVisibility(View.VISIBLE);
        }
    }

    final void openSnapshotGallery() {
        // The gallery gets this camera's Snapshot and Record folders on external storage;
        // recordings themselves are written into CH<n> subfolders of the Record folder by
        // startRecording.
        File sd = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/" + cameraUid);
        File sd2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/" + cameraUid);
        sd.list();
        sd2.list();

        Intent intent = new Intent(this, GridViewGalleryActivity.class);
        intent.putExtra("snap", cameraUid);
        intent.putExtra("images_path", sd.getAbsolutePath());
        intent.putExtra("videos_path", sd2.getAbsolutePath());
        startActivity(intent);
        // The gallery slides in from the right, matching the slide-out that saveAndFinish uses
        // when returning.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    final void hideMotionPanel() {
        // Does nothing unless the motion panel is open; closing it turns the controls disabled on
        // opening back on, hides the zoom overlay, stops talk and resets both monitors to the full
        // zoom limit.
        if (motionPanelOpen) {
            motionPanelOpen = !motionPanelOpen;
            emodeButton.setBackgroundResource(R.drawable.btn_emode_switch);
            motionDetectLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.bottombar_slide_hide));
            motionDetectLayout.setVisibility(View.GONE);

            //Enable other controls:
            if (volumeButton != null) {
                volumeButton.setEnabled(true);
            }
            if (volumeButtonLandscape != null) {
                volumeButtonLandscape.setEnabled(true);
            }
            if (fileButton != null) {
                fileButton.setEnabled(true);
            }
            speakerButton.setEnabled(true);
            snapshotButton.setEnabled(true);
            recordingButton.setEnabled(true);
            zoomImageView.setVisibility(View.GONE);
            // stopTalk runs even when talk was off, which resets the audio icons and disables the
            // speaker button.
            stopTalk();
            if (hardMonitor != null) {
                hardMonitor.setMaxZoom(MAX_ZOOM_CAMERA);
            }
            if (softMonitor != null) {
                softMonitor.setMaxZoom(MAX_ZOOM_CAMERA);
            }
        }
    }

    private void hideCruisePanel() {
        // Nothing happens unless the panel is open; the flag is cleared and the slide-out played
        // before the panel is hidden.
        if (cruisePanelOpen) {
            cruiseButton.setBackgroundResource(R.drawable.btn_preset);
            cruisePanelOpen = !cruisePanelOpen;
            cruiseLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.bottombar_slide_hide));
            cruiseLayout.setVisibility(View.GONE);
        }
    }

    final void hideBrightnessPanel() {
        // Nothing happens unless the panel is open; the brightness button icon is reset as the
        // panel slides out.
        if (brightnessPanelOpen) {
            brightnessButton.setBackgroundResource(R.drawable.btn_brightness);
            brightnessPanelOpen = !brightnessPanelOpen;
            brightnessLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.bottombar_slide_hide));
            brightnessLayout.setVisibility(View.GONE);
        }
    }

    final void stopTalk() {
        // Resets the sound icon and hides the speaker control of the current orientation,
        // re-enables recording, stops both audio directions, clears both talk flags and disables
        // the speaker button.
        if (isLandscape) {
            volumeButtonLandscape.setBackgroundResource(R.drawable.btn_speaker_off_switch_2);
            speakerLayout.setVisibility(View.GONE);
        } else {
            volumeButton.setBackgroundResource(R.drawable.btn_speaker_off_switch);
            speakerText.setVisibility(View.GONE);
        }
        recordingButton.setEnabled(true);
        camera.stopSpeaking(currentChannel);
        camera.stopListening(currentChannel);
        talkActive = false;
        listenModeActive = false;
        if (volumeText != null) {
            volumeText.setVisibility(View.VISIBLE);
        }

        speakerButton.setEnabled(false);
    }

    final void startTalk() {
        // The icons change first; stopTalkIfActive then stops audio if talk was on, so a second
        // call restarts listening cleanly instead of stacking it, and recording stays disabled
        // while talk is on.
        if (isLandscape) {
            volumeButtonLandscape.setBackgroundResource(R.drawable.btn_soundon_n);
            speakerLayout.setVisibility(View.VISIBLE);
        } else {
            volumeButton.setBackgroundResource(R.drawable.btn_tb_sound_h);
            speakerText.setVisibility(View.VISIBLE);
        }
        //Disable top bar button:
        recordingButton.setEnabled(false);
        stopTalkIfActive();
        talkActive = true;
        camera.startListening(currentChannel, talkActive);

        if (volumeText != null) {
            volumeText.setVisibility(View.GONE);
        }
        // Allow the user to touch the button to start speaking.
        speakerButton.setEnabled(true);
    }

    final void resetControlButtons() {
        // Resets every toolbar icon to its default state, re-enables recording and closes the
        // brightness, cruise and motion panels, each close doing nothing when that panel is not
        // open.
        envVolumeToggleButton.setBackgroundResource(R.drawable.btn_env_volume_switch);
        if (volumeButton != null) {
            volumeButton.setBackgroundResource(R.drawable.btn_speaker_off_switch);
        }
        brightnessButton.setBackgroundResource(R.drawable.btn_brightness);
        cruiseButton.setBackgroundResource(R.drawable.btn_preset);
        emodeButton.setBackgroundResource(R.drawable.btn_emode_switch);
        qvgaButton.setBackgroundResource(R.drawable.btn_qvga_switch);
        recordingButton.setEnabled(true);
        hideBrightnessPanel();
        hideCruisePanel();
        hideMotionPanel();
    }

    final void stopTalkIfActive() {
        // The flag is always cleared, but the camera is told to stop only when talk was on; unlike
        // stopTalk this leaves the icons and speaker button alone.
        if (talkActive) {
            camera.stopSpeaking(currentChannel);
            camera.stopListening(currentChannel);
        }
        talkActive = false;
    }

    static String createSnapshotFileName() {
        // Builds "IMG_yyyyMMdd_HHmmss.jpg" from local time with two-digit fields; hour 9, minute 7
        // and second 3 give the time part "090703". Calendar months start at 0, hence the + 1.
        Calendar myCal = Calendar.getInstance();
        int year = myCal.get(Calendar.YEAR);
        int month = myCal.get(Calendar.MONTH) + 1;
        int day = myCal.get(Calendar.DAY_OF_MONTH);
        int hour = myCal.get(Calendar.HOUR_OF_DAY);
        int minute = myCal.get(Calendar.MINUTE);
        int second = myCal.get(Calendar.SECOND);
        myCal.get(Calendar.MILLISECOND);

        StringBuffer buf = new StringBuffer();
        buf.append("IMG_");
        buf.append(year);
        if (month < 10) {
            buf.append('0');
        }
        buf.append(month);
        if (day < 10) {
            buf.append('0');
        }
        buf.append(day);
        buf.append('_');

        if (hour < 10) {
            buf.append('0');
        }
        buf.append(hour);
        if (minute < 10) {
            buf.append('0');
        }
        buf.append(minute);
        if (second < 10) {
            buf.append('0');
        }
        buf.append(second);

        buf.append(".jpg");
        return buf.toString();
    }

    private static String createRecordFileName() {
        // Same pattern as createSnapshotFileName without the "IMG_" prefix and with ".mp4", and
        // the result is also stored in lastRecordFileName; two recordings started in the same
        // second get the same name.
        Calendar myCal = Calendar.getInstance();
        int year = myCal.get(Calendar.YEAR);
        int month = myCal.get(Calendar.MONTH) + 1;
        int day = myCal.get(Calendar.DAY_OF_MONTH);
        int hour = myCal.get(Calendar.HOUR_OF_DAY);
        int minute = myCal.get(Calendar.MINUTE);
        int second = myCal.get(Calendar.SECOND);
        myCal.get(Calendar.MILLISECOND);

        StringBuffer buf = new StringBuffer();
        buf.append(year);
        if (month < 10) {
            buf.append('0');
        }
        buf.append(month);
        if (day < 10) {
            buf.append('0');
        }
        buf.append(day);
        buf.append('_');

        if (hour < 10) {
            buf.append('0');
        }
        buf.append(hour);
        if (minute < 10) {
            buf.append('0');
        }
        buf.append(minute);
        if (second < 10) {
            buf.append('0');
        }
        buf.append(second);

        buf.append(".mp4");
        lastRecordFileName = buf.toString();
        return buf.toString();
    }

    /**
     * Method to get the localized string describing the connection mode used to
     * talk to a camera
     */
    private String getConnectionModeText(int mode) {
        // Maps the session mode to its localized name; -1, passed when there is no camera, falls
        // into the final branch.
        if (mode == modeP2p) {
            return getText(R.string.connmode_p2p).toString();
        } else if (mode == modeRelay) {
            return getText(R.string.connmode_relay).toString();
        } else if (mode == modeLan) {
            return getText(R.string.connmode_lan).toString();
        } else {
            return getText(R.string.none).toString();
        }
    }

    /**
     * Method to generate the localized string describing the current quality of
     * service of the camera
     */
    final String getQualityText(int rate) {
        String ret = "";

        // A rate under 30 counts as bad: 29 gives "Bad" and 30 gives "Good".
        if (rate < 30) {
            ret = getText(R.string.txtBad).toString();
        } else {
            ret = getText(R.string.txtGood).toString();
        }

        return ret;
    }

    static boolean isSdCardMounted() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only returns false.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 用來存檔案 並結束 LiveViewActivity
     */
    private void saveAndFinish() {
        byte[] currentSnapshot = null;
        // Snapshot is called twice, once to test for a frame and again for the image that is
        // shrunk and turned into bytes; the shrunk bitmap is recycled once its bytes are taken.
        if (camera.Snapshot(currentChannel) != null) {
            Bitmap scaledImg = downscaleSnapshot(camera.Snapshot(currentChannel));
            if (scaledImg != null) {
                currentSnapshot = DatabaseManager.getByteArrayFromBitmap(scaledImg);
                scaledImg.recycle();
            }
        }

        /*
         * Store UID and CH in the database:
         */
        DatabaseManager db = new DatabaseManager(this);
        // The current channel is stored for this UID every time, and the snapshot only when one
        // was made.
        db.updateDeviceChannelByUID(cameraUid, currentChannel);
        if (currentSnapshot != null) {
            db.updateDeviceSnapshotByUID(cameraUid, currentSnapshot);
        }

        // Talk takes precedence over listen mode, and neither gives mode 0.
        if (camera != null) {
            if (talkActive) { //Overwrite previous setting to keep the last UserMode
                camera.LastAudioMode = 1;
            } else if (listenModeActive == true) {
                camera.LastAudioMode = 2;
            } else {
                camera.LastAudioMode = 0;
            }
        }

        // The snapshot bytes may be null when no frame was available; the caller receives the
        // UUID, UID, nickname, current and original channel and monitor index.
        Bundle bundle = new Bundle();
        bundle.putString("dev_uuid", cameraUuid);
        bundle.putString("dev_uid", cameraUid);
        bundle.putString("dev_nickname", deviceInfo.NickName);
        bundle.putByteArray("snapshot", currentSnapshot);
        bundle.putInt("camera_channel", currentChannel);
        bundle.putInt("OriginallyChannelIndex", originalChannel);
        bundle.putInt("MonitorIndex", monitorIndex);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();//LiveViewActivity結束
        // The slide-out from the right mirrors the slide-in used when opening the gallery.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private Bitmap downscaleSnapshot(Bitmap srcImage) {
        try {
            // The frame is re-encoded as JPEG at quality 5 and decoded again, which shrinks the
            // stored bytes at the cost of image quality.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //for jpeg: quality: 1-100; smaller value makes smaller size
            srcImage.compress(Bitmap.CompressFormat.JPEG, 5, baos);
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // Above 640 × 1440 = 921,600 pixels the decode keeps every fourth pixel each way: 1920
            // × 1080 (2,073,600) comes back as 480 × 270, while 1280 × 720 (exactly 921,600) keeps
            // its size.
            if (srcImage.getWidth() * srcImage.getHeight() > 640 * 1440) {
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                srcImage = BitmapFactory.decodeStream(isBm, null, options);
            } else {
                srcImage = BitmapFactory.decodeStream(isBm, null, null);
            }
        } catch (Exception e) {
            // On an exception the source bitmap is returned as is; a decode that returns null
            // passes null to the caller, which checks for it.
            e.printStackTrace();
        }
        return srcImage;
    }

    final void updateBrightnessDots() {
        brightnessLowestIcon.setImageResource(R.drawable.btn_level_dot);
        brightnessHighestIcon.setImageResource(R.drawable.btn_level_dot);
    }

    private void updateBrightnessVisibility() {
        // The brightness button is shown only after the camera has answered the brightness query.
        if (brightnessSupported) {
            brightnessButton.setVisibility(View.VISIBLE);
            updateBrightnessDots();
        } else {
            brightnessButton.setVisibility(View.GONE);
        }
    }

    /** Attaches the monitor of the decode mode in use to the current channel and starts its show. */
    private void showOnActiveMonitor() {
        (useSoftwareDecode ? softMonitor : hardMonitor).attachCamera(camera, currentChannel);
        // Starts the show with listening requested and the current decode mode, after the matching
        // monitor has been attached.
        camera.startShow(currentChannel, true, useSoftwareDecode);
    }

    private void requestVideoMode() {
        if (camera != null) {
            // The reply, if the camera sends one, comes back through receiveIOCtrlData as a
            // message on uiHandler.
            camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 882, SMsgAVIoctrlGetVideoModeReq.parseContent(currentChannel));
        }
    }

    // Handle android key events
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            //user pressed back button
            case KeyEvent.KEYCODE_BACK:
                // Back closes the first open panel, checked in the order motion, brightness,
                // cruise, preset, and returns false without leaving; with no panel open it saves,
                // finishes and then runs the default key handling.
                if (motionPanelOpen) {
                    hideMotionPanel();
                    break;
                }
                if (brightnessPanelOpen) {
                    brightnessPanelOpen = false;
                    brightnessLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                    brightnessLayout.setVisibility(View.GONE);
                    break;
                }
                if (cruisePanelOpen) {
                    cruisePanelOpen = false;
                    cruiseLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                    cruiseLayout.setVisibility(View.GONE);
                    break;
                }
                if (presetPanelOpen) {
                    presetPanelOpen = false;
                    presetLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                    presetLayout.setVisibility(View.GONE);
                    break;
                }
                saveAndFinish();
                // falls through to the default handling
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        // Only frames from this activity's camera and current channel count. A new bitmap size
        // triggers a relayout, on the UI thread.
        if (this.camera == camera && avChannel == currentChannel) {
            if (bmp.getWidth() != videoWidth || bmp.getHeight() != videoHeight) {
                // The new size is stored before posting, so later frames of the same size skip the
                // relayout.
                videoWidth = bmp.getWidth();
                videoHeight = bmp.getHeight();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMonitorLayout();
                    }
                });
            }
        }
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm,
                                 int frameCount, int incompleteFrameCount) {
        if (this.camera == camera && avChannel == currentChannel) {
            // Statistics from other cameras or channels are dropped; for the current one they are
            // stored and message 99 is sent with the channel, which refreshes the info text in
            // portrait.
            this.frameRate = frameRate;
            this.bitRate = bitRate;
            onlineNumber = onlineNm;
            this.frameCount = frameCount;
            this.incompleteFrameCount = incompleteFrameCount;

            final Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            final Message msg = uiHandler.obtainMessage();
            msg.what = 99;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        // The result code itself becomes the message type, so uiHandler acts on it only if it is
        // 99 or 1539.
        if (this.camera == camera && avChannel == currentChannel) {
            final Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            final Message msg = uiHandler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        // Session results are forwarded for this camera whatever the channel, with an empty
        // bundle.
        if (this.camera == camera) {
            final Bundle bundle = new Bundle();
            final Message msg = uiHandler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // Every IOCTRL reply from this camera is forwarded with its type as the message type and
        // the payload under "data"; the 1539 reply is the one uiHandler turns into brightness
        // support.
        if (this.camera == camera) {
            final Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            bundle.putByteArray("data", data);
            final Message msg = uiHandler.obtainMessage();
            msg.what = avIOCtrlMsgType;
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }
    }

    /*
     * Implementing ViewFactory:
     */
    @Override
    public View makeView() {
        // Each view the ViewSwitcher asks for is a plain TextView.
        return (new TextView(this));
    }

    /**
     * 中間監視器畫面按下的反映
     */
    @Override
    public void OnClick() {
        // Taps on the video are ignored while talk is on; otherwise the first open panel, in the
        // order motion, brightness, cruise, preset, is closed along with the title bar, and with
        // no panel open landscape toggles the controls and portrait toggles the info bar.
        if (!talkActive) {//如果沒在talk
            if (motionPanelOpen) {//如果浮動動作偵測視窗開著
                hideMotionPanel();
                controlsVisible = false;

                if (titleBarLayout != null) {
                    titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_hide));
                    titleBarLayout.setVisibility(View.GONE);
                }
            } else if (brightnessPanelOpen) {//如果浮動亮度調整視窗開著
                brightnessPanelOpen = false;
                controlsVisible = false;
                brightnessLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                brightnessLayout.setVisibility(View.GONE);

                if (titleBarLayout != null) {
                    titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_hide));
                    titleBarLayout.setVisibility(View.GONE);
                }
            } else if (cruisePanelOpen) {//如果浮動巡航視窗開著
                cruisePanelOpen = false;
                controlsVisible = false;
                cruiseLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                cruiseLayout.setVisibility(View.GONE);

                if (titleBarLayout != null) {
                    titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_hide));
                    titleBarLayout.setVisibility(View.GONE);
                }
            } else if (presetPanelOpen) {//如果浮動preset視窗開著
                presetPanelOpen = false;
                controlsVisible = false;
                presetLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                presetLayout.setVisibility(View.GONE);

                if (titleBarLayout != null) {
                    titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_hide));
                    titleBarLayout.setVisibility(View.GONE);
                }
            } else if (isLandscape) {
                if (controlsVisible) {
                    controlsVisible = false;
                    if (toolbarLayout != null) {
                        toolbarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
                        toolbarLayout.setVisibility(View.GONE);
                    }
                    if (titleBarLayout != null) {
                        titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_hide));
                        titleBarLayout.setVisibility(View.GONE);
                    }
                    // scaleText and the magic zoom button are only animated here; their visibility
                    // is not changed.
                    scaleText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_hide));
                    magicZoomButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));

                } else {
                    controlsVisible = true;
                    if (toolbarLayout != null) {
                        toolbarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_show));
                        toolbarLayout.setVisibility(View.VISIBLE);
                    }
                    if (titleBarLayout != null) {
                        titleBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_show));
                        titleBarLayout.setVisibility(View.VISIBLE);
                    }
                    scaleText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.topbar_slide_show));
                    magicZoomButton.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_show));
                }
            } else {
                if (infoBarVisible) {
                    hideInfoBar();
                } else {
                    showInfoBar();
                }
            }
        }
    }

    /**
     * 供 Speaker 按下/放開 錄音
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Push-to-talk: pressing the speaker button switches the camera audio from listening to
        // speaking, and lifting it switches back, listening with the talkActive flag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                if (camera != null) {
                    camera.startSpeaking(currentChannel);
                    camera.stopListening(currentChannel);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (camera != null) {
                    camera.stopSpeaking(currentChannel);
                    camera.startListening(currentChannel, talkActive);
                }
                break;
            }
            default:
                break;
        }

        // Returning false leaves the event unconsumed, so the button still handles its own press
        // state.
        return false;
    }

    /**
     * Snapshot 所觸發的 callback
     */
    @Override
    public void OnSnapshotComplete() {
        String filePath[] = new String[]{snapshotPath.toString()};
        // Asks the media scanner to index the snapshot file as an image so gallery apps can find
        // it; the scan result is not used.
        MediaScannerConnection.scanFile(LiveViewActivity.this,
                filePath, new String[]{"image/*"}, new MediaScannerConnection.OnScanCompletedListener() {

                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }

    /**
     * Returns the space left in the sdcard in mega bytes.
     */
    private long getAvailableSpaceMb() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        // Available blocks times block size, in MiB: 76,800 free blocks of 4,096 bytes give
        // 314,572,800 bytes, which is 300 MB and is still counted as low by startRecording's 300
        // MB check.
        return (stat.getAvailableBlocks() * blockSize) / 1024 / 1024;
    }

    final void updateMonitorLayout() {
        // Without a frame size or a height cap there is nothing to fit, so the current layout is
        // kept.
        if (videoHeight == 0 || videoWidth == 0 || maxDisplayHeight == 0) {
            return;
        }

        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        final int screenWidth = outSize.x;
        final int screenHeight = outSize.y;

        final SurfaceView v;
        if (useSoftwareDecode) {
            v = (SurfaceView) softMonitor;
        } else {
            v = (SurfaceView) hardMonitor;
            if (hardMonitor != null) {
                // For hardware decoding the monitor is told about the surface change before the
                // new size is worked out.
                hardMonitor.callSurfaceChange();
            }
        }

        if (v != null && hardMonitorLayout != null && softMonitorLayout != null) {
            // A screen at least as tall as wide fits the video to the screen width: a 1080-wide
            // screen and a 1280 × 720 video give 1080 × 607 (607.5 truncated), lowered to
            // maxDisplayHeight when that is smaller, and the container gets the same size.
            if (screenHeight >= screenWidth) {
                displayOrientation = FrameMode.PORTRAIT;
                (v.getLayoutParams()).width = screenWidth;
                (v.getLayoutParams()).height = (int) ((float) (screenWidth * videoHeight) / videoWidth);
                if (maxDisplayHeight < (v.getLayoutParams()).height) {
                    (v.getLayoutParams()).height = maxDisplayHeight;
                }
                if (useSoftwareDecode) {
                    (softMonitorLayout.getLayoutParams()).width = (v.getLayoutParams()).width;
                    (softMonitorLayout.getLayoutParams()).height = (v.getLayoutParams()).height;
                } else {
                    (hardMonitorLayout.getLayoutParams()).width = (v.getLayoutParams()).width;
                    (hardMonitorLayout.getLayoutParams()).height = (v.getLayoutParams()).height;
                }
            } else {
                // In landscape the case depends on whether the surface was already wider than the
                // screen; with software decoding both cases simply fill the screen.
                if ((v.getLayoutParams()).width > screenWidth) {
                    displayOrientation = FrameMode.LANDSCAPE_COL_MAJOR;
                    if (!useSoftwareDecode) {
                        (v.getLayoutParams()).width = screenWidth;
                        (v.getLayoutParams()).height = (int) ((float) (screenWidth * videoHeight) / videoWidth);
                        final int matchedHeight = (v.getLayoutParams()).height;

                        // A 1920 × 1080 screen and a 1920 × 800 video give a matched height of 800
                        // and margins of 140 above and below; a 640 × 480 video gives 1440, taller
                        // than the screen, so the container height is set to 1440 instead.
                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (screenHeight >= matchedHeight) {
                                    // Center the video vertically
                                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) hardMonitorLayout.getLayoutParams());
                                    margin.setMargins(0, (screenHeight - matchedHeight) / 2, 0, (screenHeight - matchedHeight) / 2);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margin);
                                    hardMonitorLayout.setLayoutParams(params);
                                } else {
                                    (hardMonitorLayout.getLayoutParams()).height = matchedHeight;
                                }
                            }
                        });
                    } else {
                        (v.getLayoutParams()).width = screenWidth;
                        (v.getLayoutParams()).height = screenHeight;
                    }
                } else {
                    displayOrientation = FrameMode.LANDSCAPE_ROW_MAJOR;
                    if (!useSoftwareDecode) {
                        (v.getLayoutParams()).height = screenHeight;
                        Log.i("tag", "screenWidth:" + screenWidth);
                        (v.getLayoutParams()).width = screenWidth;
                        final int matchedWidth = (v.getLayoutParams()).width;

                        uiHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                if (screenWidth >= matchedWidth) {
                                    // Center the video horizontally
                                    ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) hardMonitorLayout.getLayoutParams());
                                    margin.setMargins((screenWidth - matchedWidth) / 2, 0, (screenWidth - matchedWidth) / 2, 0);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(margin);
                                    hardMonitorLayout.setLayoutParams(params);
                                } else {
                                    (hardMonitorLayout.getLayoutParams()).width = matchedWidth;
                                }
                            }
                        });
                    } else {
                        (v.getLayoutParams()).width = screenWidth;
                        (v.getLayoutParams()).height = screenHeight;
                    }
                }
            }

            Log.i("tag", "width: " + v.getLayoutParams().width);
            Log.i("tag", "height: " + v.getLayoutParams().height);
            //初始化 zoomImageView
            zoomImageView.setWidth((v.getLayoutParams()).width);
            zoomImageView.setHeight((v.getLayoutParams()).height);

            // The size is stored before the layout change is posted to the UI thread.
            surfaceHeight = v.getLayoutParams().height;
            surfaceWidth = v.getLayoutParams().width;
            // The new layout params only take effect through setLayoutParams, made on the UI
            // thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    v.setLayoutParams(v.getLayoutParams());
                }
            });
        }
    }

    /*
     * Implementing the interface device list
     */

    @Override
    public void btn_onDropbox_click(PopupWindow mPopupWindow) {
    }

    /**
     * 選單上 credit 選項 這個 method 是沒用的
     */
    @Override
    public void btn_infomation_click(PopupWindow mPopupWindow) {
    }

    /**
     * 選單上 Log out 選項 這個 method 是沒用的
     */
    @Override
    public void btn_log_in_out_click(PopupWindow mPopupWindow) {
    }

    /**
     * 選單上 頻道選項 您按下頻道選單後，就要執行這個 method
     *
     * @param selectedIndex 被選中的 index
     */
    @Override
    public void btn_change_ch(int selectedIndex) {
        // Detaches the monitors and stops the old channel's video and audio, waits 500 ms, then
        // switches the channel and starts it on the camera. If talk was on, listening resumes on
        // the new channel.
        if (softMonitor != null) {
            // Both monitors are detached first so no frames of the old channel reach them while
            // the channel changes.
            softMonitor.deattachCamera();
        }
        if (hardMonitor != null) {
            hardMonitor.deattachCamera();
        }
        camera.stopShow(currentChannel);
        camera.stopListening(currentChannel);
        camera.stopSpeaking(currentChannel);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.out.println("OnSpinStreamItemSelected: " + selectedIndex);
        // selectedIndex is used directly as the AV channel number.
        currentChannel = selectedIndex;
        camera.start(currentChannel, deviceInfo.View_Account, deviceInfo.View_Password);
        channelNameText.setText(deviceInfo.NickName);
        if (talkActive) {
            camera.startListening(currentChannel, talkActive);
        }
        // The active monitor is attached and the show started 500 ms after the switch, with the
        // video mode request.
        uiHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                showOnActiveMonitor();
                requestVideoMode();
            }
        }, 500);
    }

    /**
     * 選單上 畫質選項 您按下畫質選單後，就要執行這個 method
     */
    @Override
    public void btn_change_quality(int selectedIndex) {
        if (camera != null) {
            // The quality index is sent as a single byte for deviceInfo.ChannelIndex, then the
            // current show is stopped and both monitors are detached; 500 ms later the active
            // monitor is attached and the show started again.
            camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 800, SMsgAVIoctrlSetStreamCtrlReq.parseContent(deviceInfo.ChannelIndex, (byte) selectedIndex));

            // The stream-quality request goes out before the show stops, and no show is stopped
            // when there is no camera.
            camera.stopShow(currentChannel);
        }
        if (softMonitor != null) {
            softMonitor.deattachCamera();
        }
        if (hardMonitor != null) {
            hardMonitor.deattachCamera();
        }

        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showOnActiveMonitor();
                requestVideoMode();
            }
        }, 500);
    }

    /**
     * 選單上 戶外選項 您按下戶外選單後，就要執行這個 method
     */
    @Override
    public void btn_change_env(int selectedIndex) {
        // Sends the environment request for deviceInfo.ChannelIndex; the index is cast to byte, so
        // only its low eight bits are sent.
        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 864,
                SMsgAVIoctrlSetEnvironmentReq.parseContent(deviceInfo.ChannelIndex, (byte) selectedIndex));
    }

    /**
     * 選單上 新增Camera選項 這個 method 沒用
     */
    @Override
    public void btn_add_monitor(HashMap item, int mselectedIndex) {
    }

    @Override
    public void btn_photo(int selectedIndex) {
    }

    @Override
    public void Unavailable() {
        // Runs once: after the switch to software decoding a second report does nothing, and the
        // flag is saved with commit() so later openings start in software mode.
        if (!useSoftwareDecode) {
            useSoftwareDecode = true;
            if (codecPrefs != null) {
                codecPrefs.edit().putBoolean("unavailable", useSoftwareDecode).commit();
            }
            if (softMonitor != null) {
                softMonitor.deattachCamera();
            }
            if (hardMonitor != null) {
                hardMonitor.deattachCamera();
            }
            // The running show hands its frames to the hardware monitor only: it is restarted
            // for the software decoder, without new start/stop requests to the camera.
            if (camera != null) {
                camera.stopShowWithoutIOCtrl(currentChannel);
                camera.startShowWithoutIOCtrl(currentChannel, true);
            }
            Configuration configuration = getResources().getConfiguration();
            // The layout is rebuilt for the current orientation with software decoding, which
            // creates and attaches the software monitor.
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                runOnUiThread(new LiveViewUpdateTask(this));
            } else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setupLandscapeLayout(true);
                    }
                });
            }
        }
    }

    @Override
    public void monitorIsReady() {
        // Hides the loading spinner on the first ready report and drops the reference; the check
        // is repeated inside the runnable because several reports can be queued before the first
        // one runs.
        if (progressBar != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                        progressBar = null;
                    }
                }
            });
        }
    }

    @Override
    public void zoomSurface(float factor) {
        Display display = getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        display.getSize(outSize);
        int screenWidth = outSize.x;
        int screenHeight = outSize.y;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Receive callback from media codec
     */
    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int pFrmNo,
                                              byte[] pFrmTimestamp, boolean isIframe, int codecId) {
        // The class is matched exactly, so subclasses of MediaCodecMonitor never update the size
        // here. Only a change in the decoder's reported size triggers a relayout, on the UI thread.
        if (hardMonitor != null && hardMonitor.getClass().equals(MediaCodecMonitor.class) && ((videoWidth != ((MediaCodecMonitor) hardMonitor).getVideoWidth()) ||
                (videoHeight != ((MediaCodecMonitor) hardMonitor).getVideoHeight()))) {
            videoWidth = ((MediaCodecMonitor) hardMonitor).getVideoWidth();
            videoHeight = ((MediaCodecMonitor) hardMonitor).getVideoHeight();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateMonitorLayout();
                }
            });
        }
    }

    /**
     * Start the recording by initializing the record thread.
     */
    final void startRecording() {
        // At 300 MB free or less a warning toast is shown, but recording still goes ahead.
        long size = getAvailableSpaceMb();
        if (size <= 300) {
            Toast.makeText(activityContext, R.string.recording_tips_size, Toast.LENGTH_SHORT).show();
        }

        // The volume button of the current orientation is made unclickable here; stopRecording
        // makes it clickable again.
        if (isLandscape) {
            volumeButtonLandscape.setClickable(false);
        } else {
            volumeButton.setClickable(false);
        }
        // Recording starts only when the camera's recording codec id equals the one value accepted
        // here; any other id shows the format tip and leaves recordingActive false.
        if (camera.codec_ID_for_recording == 78) {
            if (isLandscape) {
                volumeButtonLandscape.setEnabled(false);
                recordingButton.setBackgroundResource(R.drawable.btn_tb_record_n_2);
            } else {
                volumeButton.setEnabled(false);
                recordingButton.setBackgroundResource(R.drawable.btn_recording_switch_start);
            }
            snapshotButton.setEnabled(false);
            mirrorButton.setEnabled(false);
            mirrorRlButton.setEnabled(false);
            qvgaButton.setEnabled(false);
            envVolumeToggleButton.setEnabled(false);
            cruiseButton.setEnabled(false);
            brightnessButton.setEnabled(false);
            emodeButton.setEnabled(false);
            if (channelButton != null) {
                channelButton.setEnabled(false);
            }
            recordingTimeText.setText("00:00");
            recordingActive = true;

            // Listening is started and speaking stopped, so the recording runs with camera audio
            // coming in and nothing being sent.
            camera.startListening(currentChannel, talkActive);
            camera.stopSpeaking(currentChannel);

            // The folders are created one level at a time, parent first, because mkdir makes only
            // one level; channel 0 records into "Record/<uid>/CH1".
            File recordPath = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/Record/");
            File recordPath1 = new File(recordPath.getAbsolutePath() + "/" + cameraUid);
            File recordFile = new File(recordPath1.getAbsolutePath() + "/CH" + (currentChannel + 1));
            if (!recordPath.exists()) {
                try {
                    recordPath.mkdir();
                } catch (SecurityException se) {
                }
            }
            if (!recordPath1.exists()) {
                try {
                    recordPath1.mkdir();
                } catch (SecurityException se) {
                }
            }
            if (!recordFile.exists()) {
                try {
                    recordFile.mkdir();
                } catch (SecurityException se) {
                }
            }
            // The file path is fixed before the thread starts, for example
            // ".../Record/<uid>/CH1/yyyyMMdd_HHmmss.mp4".
            final String recordingFilePath = recordFile.getAbsoluteFile() + "/" + createRecordFileName();
            if (isLandscape) {
                // The recording tip popup is shown only in landscape.
                showRecordingTips();
            }
            //start the record thread
            Thread recordingThread = new Thread() {
                @Override
                public void run() {
                    camera.startRecording(recordingFilePath);
                }
            };
            recordingThread.start();
        } else {
            Toast.makeText(activityContext, R.string.recording_tips_format, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public method allowing clients to stop recording.
     */
    final void stopRecording() {
        // Undoes startRecording's UI changes: the tip popup goes, the volume button of the current
        // orientation is made clickable and enabled, the toolbar buttons come back, and the
        // channel button is re-evaluated instead of blindly enabled.
        dismissRecordingTips();
        if (isLandscape) {
            volumeButtonLandscape.setClickable(true);
            volumeButtonLandscape.setEnabled(true);
            recordingButton.setBackgroundResource(R.drawable.btn_recording_switch_stop_2);
        } else {
            volumeButton.setClickable(true);
            volumeButton.setEnabled(true);
            recordingButton.setBackgroundResource(R.drawable.btn_recording_switch_stop);
        }
        snapshotButton.setEnabled(true);
        mirrorButton.setEnabled(true);
        mirrorRlButton.setEnabled(true);
        qvgaButton.setEnabled(true);
        envVolumeToggleButton.setEnabled(true);
        cruiseButton.setEnabled(true);
        brightnessButton.setEnabled(true);
        emodeButton.setEnabled(true);
        if (volumeText != null) {
            volumeText.setVisibility(View.VISIBLE);
        }
        updateChannelButton();
        recordingTimeText.setVisibility(View.GONE);
        // Both audio directions are stopped before the camera stops recording, and recordingActive
        // is cleared last.
        camera.stopListening(currentChannel);
        camera.stopSpeaking(currentChannel);
        camera.stopRecording();
        if (recordingHelper != null) {
            recordingHelper.stop();
        }
        recordingActive = false;
    }

    /**
     * Make the channel button visible if the connected camera supports more than
     * one stream
     */
    final void updateChannelButton() {
        // Shows and enables the channel button only for a connected camera that supports multiple
        // streams and reports more than one. Only the portrait layout has the button.
        if (channelButton == null) {
            return;
        }
        if (camera != null && camera.isSessionConnected()) {
            // Multi-stream support is checked on stream 0, and the button appears only when the
            // camera also reports more than one supported stream.
            if (camera.getMultiStreamSupported(0)) {
                final int[] supportedStream = camera.getSupportedStream();
                if (supportedStream.length > 1) {
                    channelButton.setEnabled(true);
                    channelButton.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }
        channelButton.setEnabled(false);
        channelButton.setVisibility(View.GONE);
    }

    private void showRecordingTips() {
        // The popup view is inflated once and kept for later recordings.
        if (waitPopup == null) {
            View layout = getLayoutInflater().inflate(R.layout.wait_toast, null);
            waitPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int horizOff = 0;
        // The popup drops below the record button, moved down by half the height difference plus
        // 10: a 120 px toolbar and an 80 px button give an offset of 30; toolbarLayout must
        // already exist.
        int vertOff = (toolbarLayout.getHeight() - recordingButton.getHeight()) / 2 + 10;
        waitPopup.showAsDropDown(recordingButton, horizOff, vertOff);
    }

    final void dismissRecordingTips() {
        // Dismisses only a popup that exists and is showing, so calling it with no recording tip
        // shown does nothing.
        if (waitPopup != null && waitPopup.isShowing()) {
            waitPopup.dismiss();
        }
    }

    /**
     * Hide the camera info bar.
     */
    final void hideInfoBar() {
        // The flag is cleared even in landscape, where there is no info bar to hide.
        infoBarVisible = false;

        if (cameraInfoBarLayout != null) {
            cameraInfoBarLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.bottombar_slide_hide));
            cameraInfoBarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Show the camera info bar.
     */
    private void showInfoBar() {
        // The flag is set even in landscape, where there is no info bar to show.
        infoBarVisible = true;
        if (cameraInfoBarLayout != null) {
            cameraInfoBarLayout.startAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.bottombar_slide_show));
            cameraInfoBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Schedule an event of "hide info bar" to happen in about 5 seconds.
     */
    private void scheduleAutoHide() {
        // Each call posts its own runnable, so several can be waiting; each one hides the bar only
        // if it is still shown and no panel is open after its five seconds.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (infoBarVisible && !presetPanelOpen && !cruisePanelOpen &&
                        !brightnessPanelOpen && !motionPanelOpen) {
                    hideInfoBar();
                }
            }
        }, 5000);
    }
}
