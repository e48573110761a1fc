/*
 * Wraps DatabaseHelper with the queries run on the device table: list all, insert, and delete or
 * update by UID, plus a PNG encoder for snapshots. Each call opens the database through the
 * helper. Rows are ordered by _id and matched by dev_uid.
 */
package general;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Reads and writes the saved cameras in the "device" table that DatabaseHelper creates.
 */
public class DatabaseManager {

	/** Read by DatabaseHelper.onCreate; set by the constructor before the first open. */
	public static Context context;
	/** Non-zero while the main screen is shown. */
	public static int n_mainActivity_Status = 0;

	private final DatabaseHelper helper;

	public DatabaseManager(Context context) {
		// Written before the helper is made, so DatabaseHelper.onCreate finds it. Each new manager
		// overwrites it.
		DatabaseManager.context = context;
		helper = new DatabaseHelper(this, context);
	}

	public static byte[] getByteArrayFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect and the whole image is kept.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Columns: _id, dev_nickname, dev_uid, view_acc, view_pwd, camera_channel, snapshot. */
	public Cursor getAllDevices() {
		// The caller owns the returned cursor and must close it. Column indexes follow this array,
		// so dev_uid is 2 and view_pwd is 4.
		SQLiteDatabase db = helper.getReadableDatabase();
		return db.query("device", new String[] {"_id", "dev_nickname", "dev_uid", "view_acc", "view_pwd", "camera_channel", "snapshot"},
				null, null, null, null, "_id");
	}

	public long addDevice(String nickname, String uid, String viewAccount, String viewPassword, int channel) {
		ContentValues values = new ContentValues();
		values.put("dev_nickname", nickname);
		values.put("dev_uid", uid);
		values.put("dev_name", "");
		values.put("dev_pwd", "");
		values.put("view_acc", viewAccount);
		values.put("view_pwd", viewPassword);
		values.put("event_notification", 0);
		values.put("ask_format_sdcard", 1);
		values.put("camera_channel", channel);
		// Returns the new row id. A failed insert throws SQLException rather than returning -1.
		return helper.getWritableDatabase().insertOrThrow("device", null, values);
	}

	public void removeDeviceByUID(String uid) {
		// Deletes every row with this UID; an unknown UID deletes nothing.
		helper.getWritableDatabase().delete("device", "dev_uid = ?", new String[] {uid});
	}

	public void updateDeviceChannelByUID(String uid, int channel) {
		ContentValues values = new ContentValues();
		values.put("camera_channel", channel);
		helper.getWritableDatabase().update("device", values, "dev_uid = ?", new String[] {uid});
	}

	public void updateDeviceSnapshotByUID(String uid, byte[] snapshot) {
		ContentValues values = new ContentValues();
		values.put("snapshot", snapshot);
		helper.getWritableDatabase().update("device", values, "dev_uid = ?", new String[] {uid});
	}
}
