/*
 * Runnable that registers the activity as IOTC listener on its shared static camera, then connects
 * that camera using the activity's uid.
 */
package addition.TUTK;

class ConnectCameraTask implements Runnable {
    final AddDeviceCheckActivity activity;

    ConnectCameraTask(AddDeviceCheckActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        AddDeviceCheckActivity.mTempCamera.registerIOTCListener(activity);
        AddDeviceCheckActivity.mTempCamera.connect(activity.uid);
    }
}
