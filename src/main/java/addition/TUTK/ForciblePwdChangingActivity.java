/*
 * Makes the user replace a camera password that failed the strength rule, over the session
 * AddDeviceCheckActivity left in its static mTempCamera. submitNewPassword checks the session, the
 * 8 to 20 character letter-and-digit rule and the confirmation field. It then sends
 * SETPASSWORD_REQ with the old and new passwords, locks the screen behind a mask and starts a 60 s
 * timeout. A SETPASSWORD_RESP with result 0 runs PwdChangeSuccessRunnable, which returns RESULT_OK
 * with the new password. Otherwise PwdChangeTimeoutTask drops the session and shows a dialog whose
 * item 0 finishes with result 0. The IOTC listener and the timeout follow onResume and onPause.
 */
package addition.TUTK;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;
import com.tutk.P2PCam264.DELUX.Custom_Ok_Dialog;
import com.tutk.P2PCam264.MyCamera;
import com.tutk.P2PCamLive.Pixord.R;

import java.util.Timer;
import java.util.TimerTask;

public class ForciblePwdChangingActivity extends Activity implements IRegisterIOTCListener, Custom_Ok_Dialog.DialogListener {
    /**
     * Package-private so that the success, result and timeout helpers can reach the session.
     */
    MyCamera camera;
    private ImageButton confirmButton;
    private EditText confirmPwdEdit;
    /**
     * Read again by PwdChangeSuccessRunnable to build the result.
     */
    EditText newPwdEdit;
    /**
     * Made visible while the request is in flight.
     */
    private LinearLayout maskLayout;
    /**
     * From the "pwd" extra; sent as the old password in the change request.
     */
    private String originalPwd;
    /**
     * 0 equals Activity.RESULT_CANCELED, so AddDeviceCheckActivity takes its cancel branch on this
     * result.
     */
    private final int resultCode = 0;
    /**
     * Delay in ms for each PwdChangeTimeoutTask, counted again in full after every resume.
     */
    private final int changeTimeoutMs = 60000;
    private TimerTask timeoutTask;
    /**
     * True only when onPause stopped a timeout before it ran, so onResume knows to schedule a new
     * one.
     */
    private boolean timeoutPending;
    @SuppressLint("HandlerLeak")
	Handler handler = new Handler();
    private Timer timer = new Timer();

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
	    	Window window = this.getWindow();
	        window.setStatusBarColor(this.getResources().getColor(R.color.status_bar));
        }
        
        ActionBar bar = getActionBar();
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        bar.setCustomView(R.layout.titlebar);

        TextView bar_text = (TextView) this.findViewById(R.id.bar_text);
        bar_text.setText(getText(R.string.txt_update_dev_pwd));
        // The confirm button belongs to the custom action bar view, so it is found before
        // setContentView; confirmClickListener is already set by its field initializer.
        confirmButton = (ImageButton)findViewById(R.id.bar_right_imgBtn);
        confirmButton.setBackgroundResource(R.drawable.btn_check);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(confirmClickListener);
        setContentView(R.layout.forcible_pwd_changing);
        // May be null if nothing was left in the static field; submitNewPassword then shows the
        // failed-session dialog.
        camera = AddDeviceCheckActivity.mTempCamera;
        originalPwd = getIntent().getStringExtra("pwd");
        newPwdEdit = (EditText)this.findViewById(R.id.edtNewPwd);
        confirmPwdEdit = (EditText)this.findViewById(R.id.edtConfirmPwd);
        maskLayout = (LinearLayout)this.findViewById(R.id.layoutMask);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Responses reach receiveIOCtrlData only between this registration and the one removed in
        // onPause.
        if (camera != null) camera.registerIOTCListener(this);
        Custom_Ok_Dialog.registDialogListener(this);
        if (timeoutPending) {
            // A new task is scheduled for the full 60 s, not the time that was left.
            timeoutTask = new PwdChangeTimeoutTask(this);
            timer.schedule(timeoutTask, changeTimeoutMs);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) camera.unregisterIOTCListener(this);
        // A pending timeout is dropped on pause and scheduled afresh on resume.
        timeoutPending = timeoutTask != null && timeoutTask.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scheduled timeout together with the Timer's thread.
        timer.cancel();
    }

    final void submitNewPassword(){
        String newPassword = newPwdEdit.getText().toString();
        String confirmPassword = confirmPwdEdit.getText().toString();
        // A missing or disconnected session is reported before the input is checked.
        if (camera == null || !camera.isSessionConnected()){
            Custom_Ok_Dialog createFailedDialog = new Custom_Ok_Dialog(ForciblePwdChangingActivity.this,
                    getText(R.string.tips_failed_create_session).toString(), getText(R.string.ok).toString(), 0);
            createFailedDialog.setCanceledOnTouchOutside(false);
            createFailedDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            createFailedDialog.show();
            return;
        }
        int letterCount = 0, digitCount = 0;
        // Same rule as AddDeviceCheckActivity: "abcdefgh" fails (no digit), "abc12345" passes
        // (letters and a digit, length 8).
        for (int i = 0; i < newPassword.length(); i++){
            String s = String.valueOf(newPassword.charAt(i));
            if (s.matches("[a-zA-Z]")){
                letterCount ++;
            } else if (s.matches("[0-9]")){
                digitCount ++;
            }
            if (letterCount > 0 && digitCount > 0) break;
        }
        if (newPassword.length() < 8 || newPassword.length() > 20 || letterCount == 0 || digitCount == 0) {
            Custom_Ok_Dialog passwordFailedDialog = new Custom_Ok_Dialog(this,
                    getText(R.string.tips_make_sure_rules).toString(), getText(R.string.ok).toString());
            passwordFailedDialog.setCanceledOnTouchOutside(false);
            passwordFailedDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
            passwordFailedDialog.show();
        } else {
            // The confirmation has to match exactly; the rule check above comes first.
            if (!newPassword.equals(confirmPassword)){
                Custom_Ok_Dialog twicePwdFailedDialog = new Custom_Ok_Dialog(this,
                        getText(R.string.tips_new_passwords_do_not_match).toString(),
                        getText(R.string.ok).toString());
                twicePwdFailedDialog.setCanceledOnTouchOutside(false);
                twicePwdFailedDialog.getWindow().setWindowAnimations(R.style.setting_dailog_animstyle);
                twicePwdFailedDialog.show();
            } else {
                if(camera != null){
                    // The request pairs the original password with the new one.
                    camera.sendIOCtrl(
                            Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ,
                            AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(originalPwd, newPassword));
                }
                // The button is disabled and the mask shown so that no second request can be sent
                // while the first is pending.
                confirmButton.setEnabled(false);
                maskLayout.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard from whichever view has focus.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // A new TimerTask each time, since one task cannot be scheduled twice.
                timeoutTask = new PwdChangeTimeoutTask(this);
                // Fires after 60 s; onPause cancels it and onResume schedules it again.
                timer.schedule(timeoutTask, changeTimeoutMs);
            }
        }
    }

    /**
     * Field initializers run at construction, so this is set before onCreate attaches it.
     */
    private View.OnClickListener confirmClickListener = new PwdChangeClickListener(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back returns false without finish() or super, so this screen closes only through
            // success or a dialog's item 0.
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Session, channel and frame callbacks are left empty; only the IO-control response is used.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        // The parameter hides the field, so this.camera names the session of this screen.
        if (camera == this.camera) {
            // A SETPASSWORD_RESP with result 0 is success; on any other result the timeout ends the wait.
            if (avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_RESP && Packet.byteArrayToInt_Little(data, 0) == 0) {
                // Posted to the UI thread, where the toast and the later finish run.
                runOnUiThread(new PwdChangeSuccessRunnable(this));
            }
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int resultCode, int channelID) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void click(int item) {
        // Only item 0 finishes this screen; any other item is ignored.
        if (item == 0) {
            setResult(resultCode);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] frameBuffer, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {

    }
}
