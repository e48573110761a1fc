/*
 * Routes taps on the live-view toolbar and the PTZ pad to LiveViewActivity, choosing the action by
 * view id. Many actions first call stopTalkIfActive and resetControlButtons. They then take
 * snapshots, toggle recording, open positioned popups, slide panels in or out, or send IO-control
 * commands over Camera.DEFAULT_AV_CHANNEL. Panel state is kept in the activity's open flags, which
 * CruiseClickListener, PresetClickListener and BrightnessSeekBarListener also clear. Each popup
 * gets a dismiss listener that holds this instance, so it can reach the activity through
 * liveViewActivity.
 */
package com.tutk.P2PCam264;

import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd;
import com.tutk.IOTC.AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq;
import com.tutk.IOTC.Camera;
import com.tutk.P2PCam264.DELUX.Custom_popupWindow;
import com.tutk.P2PCamLive.Pixord.R;

import java.io.File;

class LiveViewClickListener implements View.OnClickListener {

    /**
     * This field is package-private because the dismiss listeners read it as
     * clickListener.liveViewActivity.
     */
    final LiveViewActivity liveViewActivity;

    LiveViewClickListener(LiveViewActivity activity) {
        liveViewActivity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_volume:
            case R.id.btn_volume2:
                // A second tap ends talk mode.
                if (liveViewActivity.talkActive) {
                    liveViewActivity.stopTalk();
                } else {
                    liveViewActivity.startTalk();
                }
                break;
            case R.id.button_snapshot:
                // Talk is stopped and the buttons are reset before the checks below, so both
                // happen even when no snapshot is taken.
                liveViewActivity.stopTalkIfActive();
                liveViewActivity.resetControlButtons();
                // A snapshot needs a camera, a connected current channel and a mounted SD card. If
                // any of these is missing, the tap does nothing more.
                if (liveViewActivity.camera != null && liveViewActivity.camera.isChannelConnected(liveViewActivity.currentChannel) && LiveViewActivity.isSdCardMounted()) {
                    // For example, currentChannel 0 gives the folder <external
                    // storage>/Snapshot/<uid>/CH1/, because the channel folder is numbered from
                    // one.
                    File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Snapshot/");
                    File uidDir = new File(rootDir.getAbsolutePath() + "/" + liveViewActivity.cameraUid);
                    File channelDir = new File(uidDir.getAbsolutePath() + "/CH" + (liveViewActivity.currentChannel + 1));

                    // mkdir creates a single level only, so the root, UID and channel folders are
                    // created parent first. A SecurityException is ignored and the next level is
                    // still tried.
                    if (!rootDir.exists())
                        try {
                            rootDir.mkdir();
                        } catch (SecurityException e) {
                        }
                    if (!uidDir.exists())
                        try {
                            uidDir.mkdir();
                        } catch (SecurityException e) {
                        }
                    if (!channelDir.exists())
                        try {
                            channelDir.mkdir();
                        } catch (SecurityException e) {
                        }
                    // getAbsoluteFile() is concatenated through its toString, which is the
                    // absolute path. The same path goes to setSnapshot below.
                    liveViewActivity.snapshotPath = channelDir.getAbsoluteFile() + "/" + LiveViewActivity.createSnapshotFileName();
                    if (liveViewActivity.camera != null)
                        liveViewActivity.camera.setSnapshot(liveViewActivity.activityContext, liveViewActivity.snapshotPath);
                }
                break;
            case R.id.button_file:
                liveViewActivity.openSnapshotGallery();
                break;
            case R.id.button_recording:
                // Recording toggles without stopping talk or resetting the buttons.
                if (liveViewActivity.recordingActive) {
                    liveViewActivity.stopRecording();
                } else {
                    liveViewActivity.startRecording();
                }
                break;
            case R.id.button_QVGA:
                liveViewActivity.stopTalkIfActive();
                liveViewActivity.resetControlButtons();
                liveViewActivity.qvgaButton.setBackgroundResource(R.drawable.btn_tb_qvga_h);
                // dispWidth is declared in this case but stays in scope for the later cases of the
                // same switch, which assign it before use. Moving this declaration would stop
                // those cases compiling. The same holds for location.
                int dispWidth = 0;
                DisplayMetrics displaymetrics = new DisplayMetrics();
                liveViewActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                dispWidth = displaymetrics.widthPixels;
                LinearLayout llQulityLayout = (LinearLayout) LayoutInflater.from(liveViewActivity).inflate(R.layout.popup_liveview_quality, null);
                // The popup kind passed to Custom_popupWindow differs per case: 1 here, 3 for
                // environment volume and 7 for speed. Each call also gets the screen width.
                PopupWindow pwQuality = Custom_popupWindow.Menu_PopupWindow_newInstance(liveViewActivity, llQulityLayout, liveViewActivity, 1, 0, dispWidth);

                int w = pwQuality.getWidth();
                int h = pwQuality.getHeight();
                // showAsDropDown offsets from the anchor's bottom-left. With w 200, h 120 and
                // bubble_offset_h 10, the offsets are (-200, -130): the popup sits left of the
                // button and is raised by its height plus the bubble offset.
                int x = -w;
                int y = -(h + liveViewActivity.getResources().getDimensionPixelSize(R.dimen.bubble_offset_h));

                int location[] = new int[2];
                view.getLocationInWindow(location);
                // For example, a button at x 150 with w 200 gives -50, and the toolbar is scrolled
                // by -50.
                int offsetX = location[0] - w;
                // scroll the toolbar so the popup is not cut off on the left
                if (offsetX<0) {
                    liveViewActivity.toolbarScrollView.smoothScrollBy(offsetX, 0);
                }

                // The dismiss listener restores the normal QVGA background that was replaced by
                // the highlighted one above.
                pwQuality.setOnDismissListener(new QvgaPopupDismissListener(this));
                pwQuality.showAsDropDown(view, x, y);
                break;
            case R.id.button_mirror_rl:
                liveViewActivity.stopTalkIfActive();
                liveViewActivity.resetControlButtons();
                // The two mirror buttons differ only in the mode they send: 1 here and 2 for
                // button_mirror. The mode is kept in videoMode and sent with command 880 for
                // deviceInfo.ChannelIndex, not for currentChannel.
                liveViewActivity.videoMode = 1;
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 880, SMsgAVIoctrlSetVideoModeReq.parseContent(liveViewActivity.deviceInfo.ChannelIndex, (byte) liveViewActivity.videoMode));
                break;
            case R.id.button_mirror:
                liveViewActivity.stopTalkIfActive();
                liveViewActivity.resetControlButtons();
                liveViewActivity.videoMode = 2;
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 880, SMsgAVIoctrlSetVideoModeReq.parseContent(liveViewActivity.deviceInfo.ChannelIndex, (byte) liveViewActivity.videoMode));
                break;
            case R.id.button_env_volume:
                liveViewActivity.stopTalkIfActive();
                liveViewActivity.resetControlButtons();
                liveViewActivity.envVolumeToggleButton.setBackgroundResource(R.drawable.btn_tb_mode_h);
                DisplayMetrics metrics = new DisplayMetrics();
                liveViewActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                dispWidth = metrics.widthPixels;

                LinearLayout llLayout = (LinearLayout) LayoutInflater.from(liveViewActivity).inflate(R.layout.popup_liveview_mode, null);
                PopupWindow pwMode = Custom_popupWindow.Menu_PopupWindow_newInstance(liveViewActivity, llLayout, liveViewActivity, 3, 0, dispWidth);

                // Unlike the QVGA popup, both bubble offsets are added to the popup size, and the
                // sums are used as negative offsets. With width 200, height 120 and offsets 10 and
                // 10, the popup is placed at (-210, -130).
                int wm = pwMode.getWidth() + liveViewActivity.getResources().getDimensionPixelSize(R.dimen.bubble_offset_w);
                int hm = pwMode.getHeight() + liveViewActivity.getResources().getDimensionPixelSize(R.dimen.bubble_offset_h);

                // This reuses the location variable declared in the QVGA case.
                location = new int[2];
                view.getLocationInWindow(location);
                int offsetXm = location[0] - wm;
                if (offsetXm<0) {
                    liveViewActivity.toolbarScrollView.smoothScrollBy(offsetXm, 0);
                }
                pwMode.setOnDismissListener(new EnvVolumePopupDismissListener(this));
                pwMode.showAsDropDown(view, -wm, -hm);
                break;
            case R.id.button_EMODE:
                // A second tap closes the panel through hideMotionPanel. Opening stops talk,
                // resets the buttons and sets motionPanelOpen.
                if(liveViewActivity.motionPanelOpen){
                    liveViewActivity.hideMotionPanel();
                } else {
                    liveViewActivity.stopTalkIfActive();
                    liveViewActivity.resetControlButtons();
                    liveViewActivity.motionPanelOpen = !liveViewActivity.motionPanelOpen;
                    liveViewActivity.emodeButton.setBackgroundResource(R.drawable.btn_tb_notice_h);
                    liveViewActivity.motionDetectLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_show));
                    liveViewActivity.motionDetectLayout.setVisibility(View.VISIBLE);

                    // The volume buttons, file button and text labels are touched only when
                    // non-null. The speaker, snapshot and recording buttons are used directly, so
                    // they must exist.
                    if (liveViewActivity.volumeButton!=null)
                        liveViewActivity.volumeButton.setEnabled(false);
                    if (liveViewActivity.volumeButtonLandscape!=null)
                        liveViewActivity.volumeButtonLandscape.setEnabled(false);
                    if (liveViewActivity.fileButton!=null)
                        liveViewActivity.fileButton.setEnabled(false);
                    if (liveViewActivity.volumeText!=null)
                        liveViewActivity.volumeText.setVisibility(View.GONE);

                    liveViewActivity.speakerButton.setEnabled(false);
                    liveViewActivity.snapshotButton.setEnabled(false);
                    liveViewActivity.recordingButton.setEnabled(false);
                    if (liveViewActivity.speakerText!=null)
                        liveViewActivity.speakerText.setVisibility(View.GONE);

                    // The monitor is chosen by useSoftwareDecode and cast to SurfaceView, so the
                    // chosen view must be a SurfaceView.
                    SurfaceView monitor = null;
                    if (liveViewActivity.useSoftwareDecode)
                        monitor = (SurfaceView) liveViewActivity.softMonitor;
                    else
                        monitor = (SurfaceView) liveViewActivity.hardMonitor;
                    // The overlay is sized to the monitor's layout size, which is the space the
                    // stored region is scaled into below.
                    liveViewActivity.zoomImageView.setWidth(monitor.getLayoutParams().width);
                    liveViewActivity.zoomImageView.setHeight(monitor.getLayoutParams().height);
                    Log.i("tag", "width: "+monitor.getLayoutParams().width);
                    Log.i("tag", "height: "+monitor.getLayoutParams().height);
                    liveViewActivity.zoomImageView.lockStatus(false);
                    // A stored region is restored only when both end values, regionEndX and
                    // regionEndY, are positive. Otherwise the checkbox is cleared.
                    if (liveViewActivity.regionEndX>0 && liveViewActivity.regionEndY>0) {
                        // scale the stored region from video coordinates to monitor coordinates
                        int monitorW = monitor.getLayoutParams().width;
                        int monitorH = monitor.getLayoutParams().height;
                        // Each coordinate is multiplied before it is divided, so no precision is
                        // lost before the division. For example, videoWidth 1280, monitorW 640,
                        // regionStartX 320 and regionEndX 960 give startX 160 and endX 480.
                        // videoWidth and videoHeight must be non-zero here.
                        int startX = (liveViewActivity.regionStartX) * monitorW/liveViewActivity.videoWidth;
                        int endX = (liveViewActivity.regionEndX) * monitorW/liveViewActivity.videoWidth;
                        int startY = (liveViewActivity.regionStartY) * monitorH/liveViewActivity.videoHeight;
                        int endY = (liveViewActivity.regionEndY) * monitorH/liveViewActivity.videoHeight;
                        liveViewActivity.zoomImageView.setX1(startX);
                        // A scaled end can still be 0 when the region end times the monitor size
                        // is below the video size. In that case X2 or Y2 keeps its previous value.
                        if (endX!=0)
                            liveViewActivity.zoomImageView.setX2(endX);
                        liveViewActivity.zoomImageView.setY1(startY);
                        if (endY!=0)
                            liveViewActivity.zoomImageView.setY2(endY);
                        // pendingReconnect is set only on this restore path. The else branch
                        // leaves it unchanged.
                        liveViewActivity.pendingReconnect = true;
                        liveViewActivity.motionDetectCheckBox.setChecked(true);
                    } else {
                        liveViewActivity.motionDetectCheckBox.setChecked(false);
                    }
                    liveViewActivity.zoomImageView.setVisibility(View.VISIBLE);

                    // While the panel is open, each monitor that exists is given setMaxZoom(0).
                    if (liveViewActivity.hardMonitor!=null)
                        liveViewActivity.hardMonitor.setMaxZoom(0);
                    if (liveViewActivity.softMonitor!=null)
                        liveViewActivity.softMonitor.setMaxZoom(0);
                }
                break;

            // The PTZ pad sends command 4097 with a direction byte (1 up, 2 down, 3 left, 6 right)
            // and the static m_CurrentSpeed, read at each tap. The four trailing zero bytes are
            // fixed. None of these taps stop talk or reset the buttons.
            case R.id.button_up:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) Custom_popupWindow.m_CurrentSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                break;
            case R.id.button_down:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) Custom_popupWindow.m_CurrentSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                break;
            case R.id.button_left:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) Custom_popupWindow.m_CurrentSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                break;
            case R.id.button_right:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) Custom_popupWindow.m_CurrentSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                break;
            case R.id.button_speed:
                liveViewActivity.stopTalkIfActive();
                liveViewActivity.resetControlButtons();
                dispWidth = 0;
                DisplayMetrics displaymetricsS = new DisplayMetrics();
                liveViewActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetricsS);
                dispWidth = displaymetricsS.widthPixels;
                LinearLayout llSpeedLayout = (LinearLayout) LayoutInflater.from(liveViewActivity).inflate(R.layout.popup_speed_mode, null);
                PopupWindow pwSpeed = Custom_popupWindow.Menu_PopupWindow_newInstance(liveViewActivity, llSpeedLayout, liveViewActivity, 7, 0, dispWidth);

                // The speed popup is positioned like the environment-volume popup, with both
                // bubble offsets added and the sums negated.
                int ws = pwSpeed.getWidth() + liveViewActivity.getResources().getDimensionPixelSize(R.dimen.bubble_offset_w);
                int hs = pwSpeed.getHeight() + liveViewActivity.getResources().getDimensionPixelSize(R.dimen.bubble_offset_h);

                int location2[] = new int[2];
                view.getLocationInWindow(location2);
                int offsetXs = location2[0] - ws;
                if (offsetXs<0) {
                    liveViewActivity.toolbarScrollView.smoothScrollBy(offsetXs, 0);
                }
                // The speed button is not highlighted on opening, and this dismiss listener
                // changes nothing.
                pwSpeed.setOnDismissListener(new SpeedPopupDismissListener(this));
                pwSpeed.showAsDropDown(view, -ws, -hs);
                break;
            case R.id.button_ZoomIn:
                // Zoom in, zoom out and window use the same 4097 command with bytes 23, 24 and 15,
                // plus the current speed.
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) 23, (byte) Custom_popupWindow.m_CurrentSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                break;
            case R.id.button_ZoomOut:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) 24, (byte) Custom_popupWindow.m_CurrentSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                break;
            case R.id.button_window:
                liveViewActivity.camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 4097, SMsgAVIoctrlPtzCmd.parseContent((byte) 15, (byte) Custom_popupWindow.m_CurrentSpeed, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
                break;
            case R.id.button_preset:
                // Unlike cruise and brightness, preset stops talk and resets the buttons on both
                // open and close. It changes no button background.
                liveViewActivity.stopTalkIfActive();
                liveViewActivity.resetControlButtons();
                if (!liveViewActivity.presetPanelOpen) {
                    liveViewActivity.presetPanelOpen = !liveViewActivity.presetPanelOpen;
                    liveViewActivity.presetLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_show));
                    liveViewActivity.presetLayout.setVisibility(View.VISIBLE);
                } else {
                    liveViewActivity.presetPanelOpen = !liveViewActivity.presetPanelOpen;
                    liveViewActivity.presetLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                    liveViewActivity.presetLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.button_cruise:
                // Opening highlights cruiseButton and closing restores btn_preset.
                // CruiseClickListener also clears cruisePanelOpen when a cruise action is chosen.
                if (!liveViewActivity.cruisePanelOpen) {
                    liveViewActivity.stopTalkIfActive();
                    liveViewActivity.resetControlButtons();
                    liveViewActivity.cruiseButton.setBackgroundResource(R.drawable.btn_tb_preset_h);
                    liveViewActivity.cruisePanelOpen = !liveViewActivity.cruisePanelOpen;
                    liveViewActivity.cruiseLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_show));
                    liveViewActivity.cruiseLayout.setVisibility(View.VISIBLE);
                } else {
                    liveViewActivity.cruiseButton.setBackgroundResource(R.drawable.btn_preset);
                    liveViewActivity.cruisePanelOpen = !liveViewActivity.cruisePanelOpen;
                    liveViewActivity.cruiseLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_hide));
                    liveViewActivity.cruiseLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.button_brightness:
                // As for cruise, talk is stopped and buttons reset only when the panel opens.
                if (liveViewActivity.brightnessPanelOpen)
                    liveViewActivity.hideBrightnessPanel();
                else {
                    liveViewActivity.stopTalkIfActive();
                    liveViewActivity.resetControlButtons();
                    liveViewActivity.brightnessButton.setBackgroundResource(R.drawable.btn_tb_brightness_h);
                    // BrightnessSeekBarListener clears this flag after any slider change.
                    liveViewActivity.brightnessPanelOpen = !liveViewActivity.brightnessPanelOpen;
                    liveViewActivity.brightnessLayout.startAnimation(AnimationUtils.loadAnimation(liveViewActivity, R.anim.bottombar_slide_show));
                    liveViewActivity.brightnessLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.button_more:
                // Visibility is set from the old value of the static flag: when it was false the
                // layout is shown, and then the flag becomes true. Because the flag is static, it
                // outlives this activity instance.
                liveViewActivity.avisonicLayout.setVisibility(LiveViewActivity.avisonicPanelEnabled ? View.GONE : View.VISIBLE);
                LiveViewActivity.avisonicPanelEnabled = !LiveViewActivity.avisonicPanelEnabled;
                break;
            default:
                break;
        }

    }
}
