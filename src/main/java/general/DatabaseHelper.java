/*
 * Creates and upgrades the app's SQLite database file at schema version 3. onCreate builds six
 * tables in one of three variants, picked by the running app's package name read from the static
 * context held by DatabaseManager. onUpgrade adds the tables and the sync column that an older
 * file lacks. SQLiteOpenHelper calls both methods itself when the database is first opened, so
 * callers only construct the helper and ask it for a database.
 */
package general;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DatabaseHelper extends SQLiteOpenHelper {

    final DatabaseManager manager;

    public DatabaseHelper(DatabaseManager databaseManager, Context context)
    {
        // SQLiteOpenHelper compares this 3 with the version stored in the file: a file with no
        // stored version gets onCreate, and one stored at a lower version gets onUpgrade with that
        // version.
        super(context, "IOTCamViewer.db", null, 3);
        this.manager = databaseManager;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // Declared once and reassigned before each execSQL, so each statement must be fully built
        // before the next assignment.
        String CREATE_TABLE;

        // The package name comes from DatabaseManager.context, not from the context passed to the
        // constructor. The two names in this test share one branch, and its statements are
        // identical to the default branch at the end.
        if (DatabaseManager.context.getPackageName().equals("com.tutk.P2PCamLive.Pixord") || DatabaseManager.context.getPackageName().equals("com.tutk.Kalay.VSaaS")) {
            // Rows are keyed by an autoincrement _id; dev_uid is nullable and not unique, so this
            // schema does not stop two rows from sharing a uid.
            CREATE_TABLE = "CREATE TABLE " + "device"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "dev_nickname NVARCHAR(30) NULL, " +
                    "dev_uid VARCHAR(20) NULL, " +
                    "dev_name VARCHAR(30) NULL, " +
                    "dev_pwd VARCHAR(30) NULL, " +
                    "view_acc VARCHAR(30) NULL, " +
                    "view_pwd VARCHAR(30) NULL, " +
                    "event_notification INTEGER, " +
                    "ask_format_sdcard INTEGER," +
                    "camera_channel INTEGER, " +
                    "snapshot BLOB, " +
                    "sync INTEGER" +
                    ");";
            db.execSQL(CREATE_TABLE);

            // Event type and the start and stop times are stored as INTEGER per uid; the tab
            // before the last column's type is plain whitespace to SQLite.
            CREATE_TABLE = "CREATE TABLE " + "search_history"
                    + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "search_event_type INTEGER, "
                    + "search_start_time INTEGER, "
                    + "search_stop_time\tINTEGER" + ");";
            db.execSQL(CREATE_TABLE);

            // SQLite gives VARCHAR(n) text affinity and does not enforce the length, so a
            // file_path longer than 80 characters is still stored whole.
            CREATE_TABLE = "CREATE TABLE " + "snapshot"
                    + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "file_path VARCHAR(80), "
                    + "time INTEGER" + ");";
            db.execSQL(CREATE_TABLE);

            // The uid itself is the primary key, so inserting the same uid twice fails on the
            // constraint; execSQL needs no trailing semicolon.
            CREATE_TABLE = "CREATE TABLE " + "remove_list"
                    + "(" +"uid VARCHAR(20) NOT NULL PRIMARY KEY )";
            db.execSQL(CREATE_TABLE);

            // dev_uid_and_channel is declared three characters wider than dev_uid, and like
            // dev_uid it is nullable and not unique.
            CREATE_TABLE = "CREATE TABLE " + "device_channel"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "channel_name VARCHAR(30) NULL, "
                    + "dev_uid_and_channel VARCHAR(23) NULL,"
                    + "snapshot BLOB"
                    + ");";

            db.execSQL(CREATE_TABLE);

            // Every column except _id may be null; the tabs between two column names and their
            // types are ordinary whitespace to SQLite.
            CREATE_TABLE = "CREATE TABLE " + "device_channel_to_monitor"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "dev_uid VARCHAR(20) NULL, " +
                    "dev_uuid VARCHAR(20) NULL, " +
                    "dev_channel_Index\tINTEGER NULL, " +
                    "Monitor_Index\tINTEGER NULL ," +
                    " Monitor_page INTEGER NULL " +
                    ");";
            db.execSQL(CREATE_TABLE);

        }
        else if (DatabaseManager.context.getPackageName().equals("com.tutk.Kalay.Novatek")) {
            // This variant's device table has no sync column but adds dev_ap, dev_ap_pwd,
            // wifi_ssid and wifi_pwd. The other five tables match the first branch exactly, so a
            // change to any of them has to be repeated in all three branches.
            CREATE_TABLE = "CREATE TABLE " + "device"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "dev_nickname NVARCHAR(30) NULL, " +
                    "dev_uid VARCHAR(20) NULL, " +
                    "dev_name VARCHAR(30) NULL, " +
                    "dev_pwd VARCHAR(30) NULL, " +
                    "view_acc VARCHAR(30) NULL, " +
                    "view_pwd VARCHAR(30) NULL, " +
                    "event_notification INTEGER, " +
                    "ask_format_sdcard\tINTEGER," +
                    "camera_channel\tINTEGER, " +
                    "snapshot BLOB," +
                    "dev_ap VARCHAR(32), " +
                    "dev_ap_pwd VARCHAR(30), " +
                    "wifi_ssid VARCHAR(32), " +
                    "wifi_pwd VARCHAR(30)" +
                    ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "search_history"
                    + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "search_event_type INTEGER, "
                    + "search_start_time INTEGER, "
                    + "search_stop_time\tINTEGER" + ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "snapshot"
                    + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "file_path VARCHAR(80), "
                    + "time INTEGER" + ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "remove_list"
                    + "(" +"uid VARCHAR(20) NOT NULL PRIMARY KEY )";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "device_channel"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "channel_name VARCHAR(30) NULL, "
                    + "dev_uid_and_channel VARCHAR(23) NULL,"
                    + "snapshot BLOB"
                    + ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "device_channel_to_monitor"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "dev_uid VARCHAR(20) NULL, " +
                    "dev_uuid VARCHAR(20) NULL, " +
                    "dev_channel_Index\tINTEGER NULL, " +
                    "Monitor_Index\tINTEGER NULL ," +
                    " Monitor_page INTEGER NULL " +
                    ");";
            db.execSQL(CREATE_TABLE);
        }
        else {
            // Default for every other package name: these statements match the first branch's,
            // including the sync column on device.
            CREATE_TABLE = "CREATE TABLE " + "device"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "dev_nickname NVARCHAR(30) NULL, " +
                    "dev_uid VARCHAR(20) NULL, " +
                    "dev_name VARCHAR(30) NULL, " +
                    "dev_pwd VARCHAR(30) NULL, " +
                    "view_acc VARCHAR(30) NULL, " +
                    "view_pwd VARCHAR(30) NULL, " +
                    "event_notification INTEGER, " +
                    "ask_format_sdcard INTEGER," +
                    "camera_channel INTEGER, " +
                    "snapshot BLOB, " +
                    "sync INTEGER" +
                    ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "search_history"
                    + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "search_event_type INTEGER, "
                    + "search_start_time INTEGER, "
                    + "search_stop_time\tINTEGER" + ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "snapshot"
                    + "(" + "_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "file_path VARCHAR(80), "
                    + "time INTEGER" + ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "remove_list"
                    + "(" +"uid VARCHAR(20) NOT NULL PRIMARY KEY )";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "device_channel"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    + "dev_uid VARCHAR(20) NULL, "
                    + "channel_name VARCHAR(30) NULL, "
                    + "dev_uid_and_channel VARCHAR(23) NULL,"
                    + "snapshot BLOB"
                    + ");";
            db.execSQL(CREATE_TABLE);

            CREATE_TABLE = "CREATE TABLE " + "device_channel_to_monitor"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "dev_uid VARCHAR(20) NULL, " +
                    "dev_uuid VARCHAR(20) NULL, " +
                    "dev_channel_Index\tINTEGER NULL, " +
                    "Monitor_Index\tINTEGER NULL ," +
                    " Monitor_page INTEGER NULL " +
                    ");";
            db.execSQL(CREATE_TABLE);
        }
    }

    /**
     * Each check below matches one exact old version, not a range, and the ALTER at the end runs
     * for every oldVersion. A file stored at version 2 only gets the sync column; newVersion is
     * not consulted.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion)
    {
        // A file at version 0 gets remove_list here; device_channel_to_monitor is created only
        // when the old version is exactly 1.
        if (oldVersion == 0) {
            db.execSQL("CREATE TABLE " + "remove_list" + "(" +"uid VARCHAR(20) NOT NULL PRIMARY KEY )");
        }
        // A file at version 1 gets device_channel_to_monitor, and remove_list is not created on
        // this path.
        if (oldVersion == 1) {
            db.execSQL("CREATE TABLE " + "device_channel_to_monitor"
                    + "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                    "dev_uid VARCHAR(20) NULL, " +
                    "dev_uuid VARCHAR(20) NULL, " +
                    "dev_channel_Index\tINTEGER NULL, " +
                    "Monitor_Index\tINTEGER NULL ," +
                    " Monitor_page INTEGER NULL " +
                    ");");
        }

        // every older version lacks the sync column, so it is added exactly once
        String alterTableVersion = "ALTER TABLE " + "device" +" ADD COLUMN sync integer DEFAULT 0";
        // If device already has a sync column, SQLite rejects the duplicate ADD COLUMN and execSQL
        // throws SQLException, which aborts the upgrade. Existing rows read 0 through the DEFAULT.
        db.execSQL(alterTableVersion);
    }
}
