package com.syrorio.backup;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.syrorio.AppState;
import com.syrorio.event.BackupRestoreEvent;
import com.syrorio.event.BackupSyncEvent;
import com.syrorio.prefs.ApplicationPreferences;

import com.syrorio.taigautil.TaigaUtil;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stub.drive.DriveServer;
import stub.server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in Google premium user on the Drive and server stand-ins, with contacts and call log providers; it
 * records the sync and restore requests the screens post (public, so the event bus can call it).
 */
public class BackupFixture {
    static final String EMAIL = "ann@example.com";
    final Application app = RuntimeEnvironment.getApplication();
    final DriveServer drive;
    final AppServer server;
    final ApplicationPreferences prefs;
    final List<BackupSyncEvent> syncs = new CopyOnWriteArrayList<>();
    final List<BackupRestoreEvent> restores = new CopyOnWriteArrayList<>();

    BackupFixture() throws Exception {
        AppState.reset();
        drive = new DriveServer();
        server = new AppServer();
        server.premium = true;
        server.addUser("u1", "t1");
        app.getSharedPreferences("drive_prefs", 0).edit().putString("root_url", drive.url()).commit();
        prefs = ApplicationPreferences.getInstance(app);
        prefs.setServerUrl(server.url());
        AppState.agreeLicence();
        prefs.setUserId("u1");
        prefs.setTaigaId("t1");
        prefs.setGoogleEmail(EMAIL);
        prefs.setGoogleToken("token");
        TaigaUtil.getInstance(app).getPremium();
        shadowOf(app).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG");
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Provider.class, CallLog.AUTHORITY);
        EventBus.getDefault().register(this);
    }

    public void onEvent(BackupSyncEvent event) {
        syncs.add(event);
    }

    public void onEvent(BackupRestoreEvent event) {
        restores.add(event);
    }

    void stop() {
        EventBus.getDefault().unregister(this);
        drive.stop();
        server.stop();
    }

    long addContact(String given, String family, String phone) {
        long raw = ContentUris.parseId(app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        addData(raw, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "data2", given, "data3", family);
        addData(raw, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "data1", phone, "data2", "2");
        return raw;
    }

    void addData(long raw, String mimeType, String... columnValues) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, raw);
        values.put(ContactsContract.Data.MIMETYPE, mimeType);
        for (int i = 0; i < columnValues.length; i += 2) {
            values.put(columnValues[i], columnValues[i + 1]);
        }
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }

    void addCall(String number, long date, int type, int duration) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.TYPE, type);
        values.put(CallLog.Calls.DURATION, duration);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
    }

    /** Rows of a provider URI as "col=value,..." lines. */
    String rows(Uri uri, String... columns) {
        StringBuilder rows = new StringBuilder();
        try (Cursor cursor = app.getContentResolver().query(uri, columns, null, null, null)) {
            while (cursor.moveToNext()) {
                for (int i = 0; i < columns.length; i++) {
                    rows.append(columns[i]).append('=').append(cursor.getString(i)).append(i < columns.length - 1 ? "," : "\n");
                }
            }
        }
        return rows.toString();
    }

    /** Contacts (raw_contacts, data and their views) and call log tables in SQLite. */
    public static class Provider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE raw_contacts(_id INTEGER PRIMARY KEY, contact_id INTEGER, account_type TEXT, account_name TEXT)");
            db.execSQL("CREATE TABLE data(_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1, data2, data3,"
                    + " data4, data5, data6, data7, data8, data9, data10)");
            db.execSQL("CREATE TABLE groups(_id INTEGER PRIMARY KEY, title TEXT, group_visible INTEGER)");
            db.execSQL("CREATE TABLE calls(_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, duration INTEGER)");
            return true;
        }

        private static String view(Uri uri) {
            String data = "(SELECT data.*, contact_id FROM data JOIN raw_contacts ON raw_contact_id = raw_contacts._id";
            switch (uri.getPath()) {
                case "/contacts":
                    return "(SELECT DISTINCT contact_id AS _id FROM raw_contacts)";
                case "/data":
                    return data + ")";
                case "/data/phones":
                    return data + " WHERE mimetype = 'vnd.android.cursor.item/phone_v2')";
                case "/data/emails":
                    return data + " WHERE mimetype = 'vnd.android.cursor.item/email_v2')";
                case "/data/postals":
                    return data + " WHERE mimetype = 'vnd.android.cursor.item/postal-address_v2')";
                default:
                    return uri.getPathSegments().get(0);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query(view(uri), projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            String table = uri.getPathSegments().get(0);
            long id = db.insertOrThrow(table, "_id", values);
            if (table.equals("raw_contacts")) {
                db.execSQL("UPDATE raw_contacts SET contact_id = _id WHERE _id = ?", new Object[]{id});
            }
            return ContentUris.withAppendedId(uri, id);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
