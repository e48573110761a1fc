/*
 * Background check of whether a camera uid appears in the signed-in account's device list, run for
 * the GCM intent service. doInBackground logs in with stored credentials through VSaaS_JSON_API,
 * fetches the device list and scans it for the uid. onPostExecute then either hands the uid and
 * password to the service and may broadcast the uid, or starts a TPNS thread that unregisters the
 * uid.
 */
package general;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.tutk.P2PCam264.DELUX.MultiViewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DeviceLookupTask extends AsyncTask{
    /**
     * uid and password are set during the background step and read in onPostExecute; AsyncTask
     * runs these two steps in that order, so the UI-thread read sees the values.
     */
    String uid;
    String password;
    final IOTC_GCM_IntentService service;

    DeviceLookupTask(IOTC_GCM_IntentService iotcGcmIntentService) {
        super();
        service = iotcGcmIntentService;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // On a raw AsyncTask, params must be a String[] at runtime holding the uid and then the
        // password; any other array type makes this cast throw ClassCastException.
        return isUidRegistered((String[])params);
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // The unboxing is safe here because isUidRegistered returns a non-null Boolean on every
        // path.
        handleResult((Boolean)result);
    }

    protected Boolean isUidRegistered(String... args)
    {
        Boolean registered = false;
        // Login email and password come from the private preferences file; each network step below
        // returns false as soon as its call gives null.
        SharedPreferences preferences = service.getSharedPreferences("Login Email", Context.MODE_PRIVATE);
        String loginEmail = preferences.getString("loginEmail", "");
        String loginPassword = preferences.getString("loginPwd", "");
        this.uid = args[0];
        this.password = args[1];
        String token = VSaaS_JSON_API.JWT_Auth(loginEmail, loginPassword);
        if (token == null)
        {
          return registered;
        }
        String deviceList = VSaaS_JSON_API.DevicecAPI_List(token);
        if (deviceList == null)
        {
          return registered;
        }
        try
        {
            JSONObject listResponse = new JSONObject(deviceList);
            String code = listResponse.getString("code");
            // Only the success code leads to a scan; any other code counts as not registered. A
            // missing key makes getString throw JSONException, which the catch also turns into
            // false.
            if (code.equals(VSaaS_JSON_API.RESP_SUCCESS))
            {
              JSONArray devices = new JSONArray(listResponse.getString("result"));
              registered = false;
              // The bound check sits inside the loop: an empty array returns false at i = 0, and
              // the first entry whose uid matches returns true. For uids [A, B] searched for B, i
              // = 0 misses, i = 1 matches, and the result is true.
              for (int i = 0;; i++)
              {
                if (i >= devices.length()) {
                  return registered;
                }
                if (devices.getJSONObject(i).getString("uid").equals(this.uid)) {
                  return true;
                }
              }
            }
            return registered;
          }
        catch (JSONException e)
        {
          e.printStackTrace();
        }
        return registered;
    }

    /**
     * Runs on the UI thread with the background result.
     */
    protected void handleResult(Boolean isUidRegistered)
    {
        if (isUidRegistered)
        {
            service.handleRegisteredDevice(this.uid, this.password);
            // Broadcasts only while the main activity status flag is non-zero; the intent's action
            // is the multi-view activity's class name, with the uid as dev_uid.
            if (DatabaseManager.n_mainActivity_Status != 0)
            {
                Intent intent = new Intent(MultiViewActivity.class.getName());
                intent.putExtra("dev_uid", this.uid);
                IOTC_GCM_IntentService.mcontext.sendBroadcast(intent);
            }
        }
        else
        {
            // A failed login, a null response or bad JSON all arrive here as false, so the uid is
            // unregistered even when the list could not be checked. The new thread replaces the
            // service's tpnsThread reference.
            service.tpnsThread = new ThreadTPNS(IOTC_GCM_IntentService.mcontext, this.uid, ThreadTPNS.MODE_UNREGISTER);
            service.tpnsThread.start();
        }
    }
}
