/*
 * Sends one form-encoded POST when run, and only for MODE_UNREGISTER; any other mode returns at
 * once. The body carries the app package, the phone's ANDROID_ID and the camera UID. The reply is
 * only logged.
 */
package general;

import android.content.Context;
import android.provider.Settings;

import com.tutk.Logger.Glog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * One call to the push (TPNS) server for a camera UID, on its own thread. Mode 1 unregisters the UID
 * for this phone (the app's package and the phone's ANDROID_ID), so its events are no longer pushed here.
 */
public class ThreadTPNS extends Thread
{
	/**
	 * The push server's address; the unregister call POSTs to TPNS_URL+"/unregister".
	 */
	public static String TPNS_URL = "http://push.example";

	public final static int MODE_UNREGISTER = 1;

	private final Context context;
	private final String uid;
	private final int mode;

	public ThreadTPNS(Context context, String uid, int mode)
	{
		this.context = context;
		this.uid = uid;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		if (mode != MODE_UNREGISTER)
			return;

		HttpClient myClient = new DefaultHttpClient();
		// TPNS_URL is read when run starts, so a change made before start takes effect.
		HttpPost myConnection = new HttpPost(TPNS_URL+"/unregister");

		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("appid", context.getPackageName()));
		nameValuePairs.add(new BasicNameValuePair("udid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID)));
		nameValuePairs.add(new BasicNameValuePair("uid", uid));
		try
		{
			myConnection.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
			HttpResponse myResponse = myClient.execute(myConnection);
			// The reply body is read in full and logged; its content changes nothing that follows.
			Glog.I("TPNS", EntityUtils.toString(myResponse.getEntity()));
		}
		catch (IOException e)
		{
			// A network failure is printed and dropped: there is no retry, and the caller is not
			// told.
			e.printStackTrace();
		}
	}
}
