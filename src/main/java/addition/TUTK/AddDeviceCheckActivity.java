/*
 * Checks a newly added camera: it reads the camera and network details from the launching intent,
 * then runs either a CheckDeviceAlive check (wired) or an EasyWiFiSetting pass (Wi-Fi), starting
 * it on each resume and quitting it on each pause. Success arrives through getConnected or, for
 * the temporary MyCamera opened by startCameraConnection, through receiveSessionInfo, and both
 * lead to checkPasswordStrength. A password of 8 to 20 characters with a letter and a digit posts
 * FinishWithResultTask after 1.5 s. A weak one hands the still-connected camera to
 * ForciblePwdChangingActivity through the static mTempCamera and relays that screen's result.
 * Errors go through getCheckingErr, and handleCheckFailure chooses between the retry and give-up
 * prompts.
 */
package addition.TUTK;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.P2PCam264.DELUX.Custom_Ok_Dialog;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import general.CheckDevListener;
import general.CheckDeviceAlive;
import general.EasyWiFiSetting;

import java.util.Timer;
import java.util.TimerTask;

public class AddDeviceCheckActivity extends Activity implements IRegisterIOTCListener, Custom_Ok_Dialog.DialogListener, CheckDevListener {
    /**
     * All filled from intent extras in onCreate; the access point and Wi-Fi values are passed only
     * to EasyWiFiSetting.
     */
    private String cameraName, password, ssid, wifiPassword, apName, apPassword;
    String uid;
    private EasyWiFiSetting wifiSetting;
    private CheckDeviceAlive deviceAliveChecker;
    /**
     * Delay in ms before ConnectTimeoutTask runs after startCameraConnection; onCameraReady,
     * onPause and a newer connection attempt cancel it first.
     */
    private final int checkTimeoutMs = 10000;
    private TimerTask timeoutTask;
    /**
     * Static so that ForciblePwdChangingActivity can pick up the connected camera in its onCreate;
     * it is set in startCameraConnection, nulled after a strong password and kept after a weak
     * one.
     */
    public static MyCamera mTempCamera = null;
    /**
     * Cleared on each resume and set only when the forced password change is launched, so the quit
     * calls in onPause get true when that screen is coming to the front.
     */
    private boolean forcePwdChangeNeeded = false;
    boolean wired;
    private final int retryLimit = 3;
    /**
     * Starts at retryLimit (3); handleCheckFailure shows the retry prompt while this is above zero
     * and the give-up prompt once it reaches zero.
     */
    int retryCount = retryLimit;
    /**
     * Created while the activity is constructed on the main thread, so the delayed
     * FinishWithResultTask runs on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * One Timer for all connection timeouts; cancelled in onDestroy, after which it cannot
     * schedule tasks any more.
     */
    private Timer timer = new Timer();

    @ SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	    	Window window = this.getWindow();
	        window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        }
        
        // The custom title view is put on the action bar before setContentView, and its views are
        // looked up straight away.
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.titlebar);
        RelativeLayout title_layout = (RelativeLayout)this.findViewById(R.id.title_bar_layout);
        title_layout.setBackgroundColor(getResources().getColor(R.color.b1_plus_bg));
        TextView bar_text = (TextView) this.findViewById(R.id.bar_text);
        bar_text.setText(getText(R.string.txtAddCamera));
        
        setContentView(R.layout.add_device_check_wifi_setting);
        cameraName = getIntent().getStringExtra("name");
        uid = getIntent().getStringExtra("uid");
        password = getIntent().getStringExtra("pwd");
        ssid = getIntent().getStringExtra("ssid");
        wifiPassword = getIntent().getStringExtra("wifi_pwd");
        apName = getIntent().getStringExtra("ap");
        apPassword = getIntent().getStringExtra("ap_pwd");
        // A missing is_wired extra defaults to false, so the Wi-Fi path is taken.
        wired = getIntent().getBooleanExtra("is_wired", false);
        if (wired){
            // Exactly one of deviceAliveChecker and wifiSetting is created; the other stays null,
            // which the lifecycle methods check for.
            deviceAliveChecker = new CheckDeviceAlive(this,this,cameraName, uid, password);
        } else {
            wifiSetting = new EasyWiFiSetting(this, this, cameraName, uid, password, apName, apPassword, ssid, wifiPassword);
            wifiSetting.setCheckingTimeout(20000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        forcePwdChangeNeeded = false;
        // Redone on every resume, since ForciblePwdChangingActivity registers itself with
        // Custom_Ok_Dialog in its own onResume.
        Custom_Ok_Dialog.registDialogListener(this);
        // The wired check also restarts on each resume, matching the quit call in onPause.
        if (wired && deviceAliveChecker!=null) {
            deviceAliveChecker.startCheck();
        } else if (wifiSetting != null) {
            // The Wi-Fi setting likewise starts on every resume, since onPause quits it.
            wifiSetting.startSetWiFi();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both workers are stopped with the current forcePwdChangeNeeded, and a pending connection
        // timeout is cancelled so it cannot run while another screen is in front.
        stopWifiSetting();
        if (deviceAliveChecker!=null) {
            deviceAliveChecker.quit(forcePwdChangeNeeded);
        }
        if (timeoutTask != null) timeoutTask.cancel();
    }

    final void stopWifiSetting(){
        // Does nothing in wired mode, where wifiSetting stays null.
        if (wifiSetting != null) wifiSetting.quit(forcePwdChangeNeeded);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
        // Disconnects any temporary camera still held, for example one left for the password
        // screen.
        releaseTempCamera();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 5 is the forced password change. RESULT_OK is forwarded as 81 with the
            // new password data, and a cancel is passed on as a cancel.
            case 5:
                switch (resultCode) {
                    case RESULT_OK:
                        // The data carries the "new" password extra set by
                        // PwdChangeResultRunnable.
                        setResult(81, data);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        break;
                    case RESULT_CANCELED:
                        // ForciblePwdChangingActivity finishes with result 0 from its dialog,
                        // which equals RESULT_CANCELED and lands here.
                        setResult(RESULT_CANCELED);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }

    @Override
    public void click(int item) {
        // Item 0 finishes with result 80; any other item finishes as cancelled.
        if (item == 0){
            setResult(80);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    //region [ Checking ]
    final void showStatusMessage(String message, int mode){
        // Skipped once destroyed; runOnUiThread lets callers on any thread show the message.
        if (!isDestroyed()){
            runOnUiThread(new ShowMessageDialogTask(this, message, mode));
        }
    }

    /* Called by EasyWiFiSetting or CheckDeviceAlive when checking fails. */
    @Override
    public void getCheckingErr(int errContent) {
        // The error code goes unchanged to ErrorCodeHandlerTask on the UI thread.
        runOnUiThread(new ErrorCodeHandlerTask(this, errContent));
    }

    /* Handle checking problem when checking device failed. */
    final void handleCheckFailure(){
        // The temporary camera is released before either prompt, so a retry starts from a
        // disconnected session.
        releaseTempCamera();
        if (retryCount > 0) {
            // Offer a retry while attempts remain, otherwise let the user give up.
            showRetryPrompt();
        } else {
            showGiveUpPrompt();
        }
    }

    private void showRetryPrompt(){
        if (!isDestroyed()){
            runOnUiThread(new RetryDialogTask(this));
        }
    }

    private void showGiveUpPrompt(){
        if (!isDestroyed()){
            runOnUiThread(new ExitDialogTask(this));
        }
    }

    private void checkPasswordStrength(MyCamera cam){
        int letterCount = 0, digitCount = 0;
        // Counts letters and digits; for "Pass1234!" the loop stops at index 4 (four letters, one
        // digit), its length of 9 is in range, and '!' counts as neither.
        for (int i = 0; i < password.length(); i++){
            String s = String.valueOf(password.charAt(i));
            if (s.matches("[a-zA-Z]")){
                letterCount ++;
            } else if (s.matches("[0-9]")){
                digitCount ++;
            }
            // Only non-zero counts matter, so the scan stops as soon as both kinds have been seen.
            if (letterCount > 0 && digitCount > 0) break;
        }
        // The password must be 8-20 characters with at least one letter and one digit.
        if (password.length() >= 8 && password.length() <= 20 && letterCount != 0 && digitCount !=0) {
            // Strong password: the session is closed and the static field cleared before
            // FinishWithResultTask runs 1500 ms later.
            cam.disconnect();
            mTempCamera = null;
            handler.postDelayed(new FinishWithResultTask(this), 1500);
        } else {
            // Weak password: the connected camera stays in the static field for the next screen,
            // and the flag makes onPause's quit calls receive true.
            mTempCamera = cam;
            forcePwdChangeNeeded = true;
            // Password invalid, need to change immediately.
            Intent i = new Intent(this, ForciblePwdChangingActivity.class);
            i.putExtra("pwd", password);
            // Request code 5 is the one onActivityResult handles.
            startActivityForResult(i, 5);
        }
    }

    @Override
    public void getConnected(MyCamera cam) {
        // Callback from EasyWiFiSetting or CheckDeviceAlive with the camera it connected.
        checkPasswordStrength(cam);
    }
    //endregion

    //region [ Connect TUTK SDK & Server for each a temporary MyCamera object ]
    private void releaseTempCamera(){
        // The field keeps its value, so calling this again unregisters and disconnects the same
        // camera again.
        if (mTempCamera != null) {
            mTempCamera.unregisterIOTCListener(AddDeviceCheckActivity.this);
            mTempCamera.disconnect();
        }
    }

    /* Prepare TUTK resources. */
    final void startCameraConnection() {
        if (!isDestroyed()) {
            // The previous attempt's timeout is cancelled first so that only the newest attempt
            // can time out; a TimerTask cannot be scheduled twice, hence a new one below.
            if (timeoutTask != null) timeoutTask.cancel();
            // Connects with the fixed account "admin" and the password from the intent.
            mTempCamera = new MyCamera(cameraName, uid, "admin", password);
            // The connection runs on its own thread so the caller is not blocked.
            new Thread(new ConnectCameraTask(this)).start();
            // Start the connection timeout.
            timeoutTask = new ConnectTimeoutTask(this);
            timer.schedule(timeoutTask, checkTimeoutMs);
        }
    }

    /* Called once the temporary camera session is connected. */
    private void onCameraReady(MyCamera camera) {
        // The timeout is cancelled first so it cannot fire while the password check runs.
        if(timeoutTask!=null) {
            timeoutTask.cancel();
        }
        checkPasswordStrength(camera);
    }
    //endregion

    //region [ Implementation of TUTK SDK ]
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        if (!this.isDestroyed()) {
            switch (resultCode) {
                case MyCamera.CONNECTION_STATE_CONNECTED:
                    // The identity check ignores callbacks from a camera that a later
                    // startCameraConnection has replaced.
                    if (mTempCamera==camera) onCameraReady((MyCamera) camera);
                    break;
            }
        }
    }

    /**
     * The IO-control, channel and frame callbacks are left empty; only session state is used here.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int resultCode, int channelID) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {

    }
    //endregion
}
