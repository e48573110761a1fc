/*
 * Turns an incoming push Intent into work. onHandleIntent runs on the IntentService worker thread,
 * reads the UID and password, and starts DeviceLookupTask, which later calls
 * handleRegisteredDevice for a known camera. Every notification call uses the static application
 * context set in onCreate.
 */
package general;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tutk.P2PCam264.DELUX.MultiViewActivity;
import com.tutk.P2PCamLive.Pixord.R;

/**
 * Receives a push message for a camera: an Intent carrying the camera's "uid" and "pwd" extras, as the
 * push service delivers it. DeviceLookupTask then checks the UID against the user's cloud devices: a
 * registered camera's event is told to the user (handleRegisteredDevice), an unknown one is unregistered
 * from push through tpnsThread.
 */
public class IOTC_GCM_IntentService extends IntentService
{
	static Context mcontext;
	ThreadTPNS tpnsThread;

	private final static String CHANNEL_ID = "events";

	public IOTC_GCM_IntentService()
	{
		super("IOTC_GCM_IntentService");
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		mcontext = getApplicationContext();
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		String uid = intent.getStringExtra("uid");
		String pwd = intent.getStringExtra("pwd");
		// Without a UID nothing is looked up. pwd may still be null and is passed on as it is.
		if (uid == null)
			return;
		// Passed as a String[] itself: DeviceLookupTask casts its params to one (varargs would make an Object[]).
		new DeviceLookupTask(this).execute((Object[]) new String[] {uid, pwd});
	}

	/**
	 * Tells the user of the camera's event with a notification that opens the main screen, unless push
	 * is turned off (PushSettingActivity's "settings").
	 */
	public void handleRegisteredDevice(String uid, String pwd)
	{
		// The default is false, so notifications stay off until the setting is saved as true.
		if (!mcontext.getSharedPreferences("Push Setting", Context.MODE_PRIVATE).getBoolean("settings", false))
			return;
		NotificationManager manager = (NotificationManager) mcontext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			// Required from Android 8 on. Creating an existing channel again does not make a
			// second one.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, mcontext.getText(R.string.ntfIncomingEvent), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(mcontext, CHANNEL_ID);
		}
		else
		{
			builder = new Notification.Builder(mcontext);
		}
		Intent intent = new Intent(mcontext, MultiViewActivity.class);
		// The activity is started from a non-activity context, so it needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setSmallIcon(R.drawable.ic_push_s)
				.setContentTitle(mcontext.getText(R.string.ntfIncomingEvent))
				.setContentText(mcontext.getString(R.string.ntfLastEventIs, uid))
				.setWhen(System.currentTimeMillis())
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(mcontext, 0, intent, PendingIntent.FLAG_IMMUTABLE));
		// The id is the UID's hash, so a new event for the same camera replaces its earlier
		// notification. Request code 0 with an equal intent reuses one PendingIntent.
		manager.notify(uid.hashCode(), builder.build());
	}
}
