/*
 * Backs up device calendar events with their reminders into BackupCalendarEntity objects, and
 * writes such an entity back into the calendar provider. readCalendar first picks the calendars
 * that count: those named after the account email given by TaigaUtil, plus any calendar whose
 * account name is not an email, which is tagged with a shared local marker. It then reads the
 * non-deleted events of those calendars into a SparseArray keyed by event id, and finally attaches
 * reminders to the events already in that map. addCalendarEntity maps an entity's stored account
 * name back to a calendar id, inserts the event, and then inserts its reminders using the new
 * event id. Each provider access is preceded by a runtime permission check, and each catches
 * exceptions, so failures give empty results or an error code rather than a throw.
 */
package com.syrorio.taigautil;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.SparseArray;

import com.syrorio.entity.BackupCalendarEntity;
import com.syrorio.utils.IOUtils;
import com.syrorio.utils.Logger;

import java.util.List;

/**
 * Process-wide singleton around the calendar ContentResolver; instances are only made through
 * getInstance.
 */
public class CalendarUtil {
    /**
     * Created on the first getInstance call and kept for the life of the process, together with
     * the Context it was built from.
     */
    private static CalendarUtil self = null;
    private static final String TAG = CalendarUtil.class.getSimpleName();

    private ContentResolver resolver;
    private Context context;
    private TaigaUtil taigaUtil;
    /**
     * When true, each selected calendar, event and reminder row is written to the log field by
     * field.
     */
    private boolean showLog = true;
    /**
     * Label stored as the calendar account name of every backed-up event whose calendar's account
     * name is not an email; addCalendarEntity compares against it to decide which calendars to
     * restore into.
     */
    private static final String NAME_LOCAL_CALENDAR = "local_calendar";

    /**
     * The resolver and TaigaUtil are taken from the first Context passed in.
     */
    private CalendarUtil(Context context) {
        this.context = context;
        resolver = context.getContentResolver();
        taigaUtil = TaigaUtil.getInstance(context);
    }

    /**
     * Only the first call builds the instance; later calls ignore their Context argument and
     * return the existing object.
     */
    public static CalendarUtil getInstance(Context context) {
        if (self == null) {
            self = new CalendarUtil(context);
        }
        return self;
    }


    /**
     * The order of steps matters: readCalendarEvents must fill calendarItems first, because
     * readCalendarReminders only attaches reminders to events already in that map. If the email is
     * empty or READ_CALENDAR is missing, calendarIds is empty, no event matches a calendar, and
     * the returned list is empty.
     */
    public List<BackupCalendarEntity> readCalendar() {
        String taigaEmail = taigaUtil.getGoogleEmail();
        SparseArray<String> calendarIds = readCalendars(taigaEmail);

        SparseArray<BackupCalendarEntity> calendarItems = new SparseArray<>();
        readCalendarEvents(calendarItems, calendarIds);
        readCalendarReminders(calendarItems);
        return IOUtils.asList(calendarItems);
    }


    /**
     * Builds a map from calendar id to the label later stored on each event. It stays empty when
     * taigaEmail is empty or READ_CALENDAR is not granted. Example: a calendar whose ACCOUNT_NAME
     * and NAME both equal taigaEmail is stored under that email; one with the same account but
     * another NAME is skipped; one whose ACCOUNT_NAME is not an email is stored under
     * NAME_LOCAL_CALENDAR.
     */
    private SparseArray<String> readCalendars(String taigaEmail) {
        Logger.e(TAG, "readCalendars");
        SparseArray<String> calendarIds = new SparseArray<String>();
        Logger.e(TAG, "readCalendars", "taigaEmail=[" + taigaEmail + "]");
        if (!TextUtils.isEmpty(taigaEmail)) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                Logger.e(TAG, "readCalendars", "READ_CALENDAR not GRANTED");
            } else {
                Cursor cursor = null;
                try {
                    final Uri uri = CalendarContract.Calendars.CONTENT_URI;
                    final String[] projection = new String[]{
                            CalendarContract.Calendars._ID,
                            CalendarContract.Calendars.ACCOUNT_NAME,
                            CalendarContract.Calendars.NAME,
                            CalendarContract.Calendars.DELETED,
                    };
                    // The provider filters out deleted calendars here; the DELETED check inside
                    // the loop applies the same rule again on the client side.
                    final String selection = CalendarContract.Calendars.DELETED + " = 0";
                    cursor = resolver.query(uri, projection, selection, null, null);
                    if ((cursor != null) && (cursor.moveToFirst())) {
                        do {
                            int ID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                            String ACCOUNT_NAME = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));

                            String NAME = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                            int DELETED = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.DELETED));
                            // Rows with id 0 or the deleted flag set are ignored and never added
                            // to the map.
                            if (ID != 0 && DELETED != 1) {
                                if (showLog)
                                    Logger.e(TAG, "readCalendars", "\n---------------------------------------------------------\n" +
                                            "ID" + "=" + ID + "\n" +
                                            "ACCOUNT_NAME" + "=" + ACCOUNT_NAME + "\n" +
                                            "NAME" + "=" + NAME + "\n" +
                                            "DELETED" + "=" + DELETED + "" +
                                            "\n---------------------------------------------------------");
                                if (isEmailValid(ACCOUNT_NAME)) {
                                    // Requiring NAME to equal ACCOUNT_NAME keeps only the calendar
                                    // named after the account itself, not other calendars under
                                    // the same account, and the second test limits it to the
                                    // current email.
                                    if (ACCOUNT_NAME.equals(NAME) && ACCOUNT_NAME.equals(taigaEmail)) {
                                        calendarIds.put(ID, ACCOUNT_NAME);
                                    }
                                } else {
                                    // Every non-email calendar maps to the same marker, so on
                                    // restore events from several local calendars all go to the
                                    // one chosen by getLocalCalendarIdAndOrganaizer.
                                    calendarIds.put(ID, NAME_LOCAL_CALENDAR);
                                }
                            }
                        } while (cursor.moveToNext());
                    } else {
                        Logger.e(TAG, "readCalendars", "isEmpty");
                    }
                } catch (Exception e) {
                    // Any exception ends the scan; entries put before it stay in the map that is
                    // returned.
                    Logger.e(TAG, "readCalendars", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                Logger.e(TAG, "readCalendars end", "calendarIds=[" + calendarIds.size() + "]");
            }
        }
        return calendarIds;
    }


    /**
     * Same calendar query as readCalendars, but it keeps only calendars whose account name is an
     * email and equals both the calendar NAME and accountName. Each matching id maps to that
     * account name. An empty map means permission is missing, no calendar matches, or the query
     * failed. A null accountName makes the equals test false, so nothing is added.
     */
    private SparseArray<String> getCalendarIdAndOrganaizer(String accountName) {
        Logger.e(TAG, "getCalendarIdAndOrganaizer", "accountName=[" + accountName + "]");
        SparseArray<String> calendarIds = new SparseArray<>();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG, "getCalendarIdAndOrganaizer", "READ_CALENDAR not GRANTED");
        } else {
            Cursor cursor = null;
            try {
                final Uri uri = CalendarContract.Calendars.CONTENT_URI;
                final String[] projection = new String[]{
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.NAME,
                        CalendarContract.Calendars.DELETED,
                };
                final String selection = CalendarContract.Calendars.DELETED + " = 0";
                cursor = resolver.query(uri, projection, selection, null, null);
                if ((cursor != null) && (cursor.moveToFirst())) {
                    do {
                        int ID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        String ACCOUNT_NAME = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                        String NAME = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                        int DELETED = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.DELETED));
                        if (ID != 0 && DELETED != 1) {
                            if (showLog)
                                Logger.e(TAG, "getCalendarIdAndOrganaizer", "ACCOUNT_NAME=" + ACCOUNT_NAME + " NAME=" + NAME);
                            // All three conditions must hold in this order; isEmailValid runs
                            // first, so equals is only called on names that matched the email
                            // pattern.
                            if (isEmailValid(ACCOUNT_NAME) && ACCOUNT_NAME.equals(NAME) && ACCOUNT_NAME.equals(accountName)) {
                                calendarIds.put(ID, ACCOUNT_NAME);
                            }
                        }
                    } while (cursor.moveToNext());
                } else {
                    Logger.e(TAG, "getCalendarIdAndOrganaizer", "isEmpty");
                }
            } catch (Exception e) {
                Logger.e(TAG, "getCalendarIdAndOrganaizer", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            Logger.e(TAG, "getCalendarIdAndOrganaizer end", "calendarIds=[" + calendarIds.size() + "]");
        }
        return calendarIds;
    }


    /**
     * Collects every non-deleted calendar whose account name is not an email, mapping its id to
     * that real account name rather than to NAME_LOCAL_CALENDAR. The accountName argument is only
     * logged and does not narrow the selection.
     */
    private SparseArray<String> getLocalCalendarIdAndOrganaizer(String accountName) {
        Logger.e(TAG, "getLocalCalendarIdAndOrganaizer", "accountName=[" + accountName + "]");
        SparseArray<String> calendarIds = new SparseArray<>();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG, "getLocalCalendarIdAndOrganaizer", "READ_CALENDAR not GRANTED");
        } else {
            Cursor cursor = null;
            try {
                final Uri uri = CalendarContract.Calendars.CONTENT_URI;
                final String[] projection = new String[]{
                        CalendarContract.Calendars._ID,
                        CalendarContract.Calendars.ACCOUNT_NAME,
                        CalendarContract.Calendars.NAME,
                        CalendarContract.Calendars.DELETED,
                };
                final String selection = CalendarContract.Calendars.DELETED + " = 0";
                cursor = resolver.query(uri, projection, selection, null, null);
                if ((cursor != null) && (cursor.moveToFirst())) {
                    do {
                        int ID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                        String ACCOUNT_NAME = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
                        String NAME = cursor.getString(cursor.getColumnIndex(CalendarContract.Calendars.NAME));
                        int DELETED = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars.DELETED));
                        if (ID != 0 && DELETED != 1) {
                            if (showLog)
                                Logger.e(TAG, "getLocalCalendarIdAndOrganaizer", "ACCOUNT_NAME=" + ACCOUNT_NAME + " NAME=" + NAME);
                            // The negation of the email test in readCalendars, so the calendars
                            // chosen here are the ones readCalendars tagged with the local marker.
                            if (!isEmailValid(ACCOUNT_NAME)) {
                                calendarIds.put(ID, ACCOUNT_NAME);
                            }
                        }
                    } while (cursor.moveToNext());
                } else {
                    Logger.e(TAG, "getLocalCalendarIdAndOrganaizer", "isEmpty");
                }
            } catch (Exception e) {
                Logger.e(TAG, "getLocalCalendarIdAndOrganaizer", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            Logger.e(TAG, "getLocalCalendarIdAndOrganaizer end", "calendarIds=[" + calendarIds.size() + "]");
        }
        return calendarIds;
    }

    /**
     * The whole sequence must match the platform EMAIL_ADDRESS pattern; a partial match inside a
     * longer string returns false.
     */
    boolean isEmailValid(CharSequence email) {
        return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Queries every non-deleted event across all calendars and keeps those whose CALENDAR_ID is a
     * key of calendarIds. Each kept event becomes a BackupCalendarEntity: save is called on it and
     * it is put into calendarItems under the event _ID, which readCalendarReminders later uses as
     * the lookup key.
     */
    private void readCalendarEvents(SparseArray<BackupCalendarEntity> calendarItems, SparseArray<String> calendarIds) {
        Logger.e(TAG, "readCalendarEvents");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG, "readCalendarEvents", "READ_CALL_LOG not GRANTED");
        } else {
            Cursor cursor = null;
            try {
                final Uri uri = CalendarContract.Events.CONTENT_URI;

                String[] projection = new String[]{
                        CalendarContract.Events._ID,
                        CalendarContract.Events.CALENDAR_ID,
                        CalendarContract.Events.DELETED,
                        CalendarContract.Events.TITLE,
                        CalendarContract.Events.DESCRIPTION,
                        CalendarContract.Events.ORGANIZER,
                        CalendarContract.Events.HAS_ATTENDEE_DATA,
                        CalendarContract.Events.STATUS,
                        CalendarContract.Events.EVENT_LOCATION,
                        CalendarContract.Events.ALL_DAY,
                        CalendarContract.Events.DTSTART,
                        CalendarContract.Events.DTEND,
                        CalendarContract.Events.EVENT_TIMEZONE,
                        CalendarContract.Events.DURATION,
                        CalendarContract.Events.RRULE,
                        CalendarContract.Events.RDATE,
                        CalendarContract.Events.DISPLAY_COLOR,
                        CalendarContract.Events.EVENT_COLOR,
                        CalendarContract.Events.EVENT_COLOR_KEY,
                        CalendarContract.Events.HAS_ALARM,
                };
                // Deleted events are excluded by the provider; the loop also checks DELETED before
                // using a row.
                final String selection = CalendarContract.Events.DELETED + " = 0";
                cursor = resolver.query(uri, projection, selection, null, null);
                if ((cursor != null) && (cursor.moveToFirst())) {
                    do {
                        // The id columns are read as int; the other fields, including times such
                        // as DTSTART and flags such as HAS_ALARM, are read with getString, so the
                        // entity keeps them as text.
                        int ID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
                        int CALENDAR_ID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.CALENDAR_ID));
                        int DELETED = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events.DELETED));
                        String TITLE = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.TITLE));
                        String DESCRIPTION = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DESCRIPTION));
                        String ORGANIZER = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ORGANIZER));
                        String HAS_ATTENDEE_DATA = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.HAS_ATTENDEE_DATA));
                        String STATUS = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.STATUS));
                        String EVENT_LOCATION = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_LOCATION));
                        String ALL_DAY = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.ALL_DAY));
                        String DTSTART = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTSTART));
                        String DTEND = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DTEND));
                        String EVENT_TIMEZONE = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_TIMEZONE));
                        String DURATION = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DURATION));
                        String RRULE = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.RRULE));
                        String DISPLAY_COLOR = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.DISPLAY_COLOR));
                        String EVENT_COLOR = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_COLOR));
                        String EVENT_COLOR_KEY = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.EVENT_COLOR_KEY));
                        String HAS_ALARM = cursor.getString(cursor.getColumnIndex(CalendarContract.Events.HAS_ALARM));
                        // Only rows with a nonzero id and no deleted flag are considered for
                        // backup.
                        if (ID != 0 && DELETED != 1) {
                            if (showLog)
                                Logger.e(TAG, "readCalendarEvents", "\n---------------------------------------------------------\n" +
                                        "ID" + "=" + ID + "\n" +
                                        "CALENDAR_ID" + "=" + CALENDAR_ID + "\n" +
                                        "DELETED" + "=" + DELETED + "\n" +
                                        "TITLE" + "=" + TITLE + "\n" +
                                        "DESCRIPTION" + "=" + DESCRIPTION + "\n" +
                                        "ORGANIZER" + "=" + ORGANIZER + "\n" +
                                        "HAS_ATTENDEE_DATA" + "=" + HAS_ATTENDEE_DATA + "\n" +
                                        "STATUS" + "=" + STATUS + "\n" +
                                        "EVENT_LOCATION" + "=" + EVENT_LOCATION + "\n" +
                                        "ALL_DAY" + "=" + ALL_DAY + "\n" +
                                        "DTSTART" + "=" + DTSTART + "\n" +
                                        "DTEND" + "=" + DTEND + "\n" +
                                        "EVENT_TIMEZONE" + "=" + EVENT_TIMEZONE + "\n" +
                                        "DURATION" + "=" + DURATION + "\n" +
                                        "RRULE" + "=" + RRULE + "\n" +
                                        "DISPLAY_COLOR" + "=" + DISPLAY_COLOR + "\n" +
                                        "EVENT_COLOR" + "=" + EVENT_COLOR + "\n" +
                                        "EVENT_COLOR_KEY" + "=" + EVENT_COLOR_KEY + "\n" +
                                        "HAS_ALARM" + "=" + HAS_ALARM + "" +
                                        "\n---------------------------------------------------------");
                            // Looks up the label of the event's calendar; since SparseArray keys
                            // are unique, at most one entry matches. Example: with calendarIds {3:
                            // local marker, 7: email}, an event in calendar 7 gets the email,
                            // while an event in calendar 5 leaves the name null and is skipped by
                            // the isEmpty test.
                            String calendarAccountName = null;
                            for (int i = 0; i < calendarIds.size(); i++) {
                                int calendarId = calendarIds.keyAt(i);
                                if (CALENDAR_ID == calendarId) {
                                    calendarAccountName = calendarIds.get(calendarId);
                                }
                            }
                            if (!TextUtils.isEmpty(calendarAccountName)) {
                                BackupCalendarEntity backupCalendarEntity = new BackupCalendarEntity();
                                backupCalendarEntity.setID(ID);
                                backupCalendarEntity.setCalendarAccountName(calendarAccountName);
                                backupCalendarEntity.setTitle(TITLE);
                                backupCalendarEntity.setDescription(DESCRIPTION);
                                backupCalendarEntity.setOrganaizer(ORGANIZER);
                                backupCalendarEntity.setHasAttendeeData(HAS_ATTENDEE_DATA);
                                backupCalendarEntity.setEventStatus(STATUS);
                                backupCalendarEntity.setEventLocation(EVENT_LOCATION);

                                backupCalendarEntity.setDtStart(DTSTART);
                                backupCalendarEntity.setDtEnd(DTEND);
                                backupCalendarEntity.setTimeZone(EVENT_TIMEZONE);
                                backupCalendarEntity.setDuration(DURATION);
                                backupCalendarEntity.setRrule(RRULE);
                                backupCalendarEntity.setEventColor(EVENT_COLOR);
                                backupCalendarEntity.setEventColorKey(EVENT_COLOR_KEY);
                                backupCalendarEntity.setHasAlarm(HAS_ALARM);
                                // The entity is saved once here; readCalendarReminders calls save
                                // on it again after each reminder is added.
                                backupCalendarEntity.save();
                                // Keyed by event id, so a later row with the same id would replace
                                // the earlier entity in the map.
                                calendarItems.put(ID, backupCalendarEntity);
                            }
                        }
                    } while (cursor.moveToNext());
                } else {
                    Logger.e(TAG, "readCalendarEvents", "isEmpty");
                }
            } catch (Exception e) {
                Logger.e(TAG, "readCalendarEvents", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            Logger.e(TAG, "readCalendarEvents end");
        }
    }

    /**
     * Reads every reminder row with no selection and attaches each one to the backed-up event with
     * the matching id. Reminders for events not in calendarItems, such as those from calendars
     * that were not selected, are dropped. packToDB and save run once per reminder, so an event
     * with three reminders is packed and saved three times.
     */
    private void readCalendarReminders(SparseArray<BackupCalendarEntity> calendarItems) {
        Logger.e(TAG, "readCalendarReminders");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            Logger.e(TAG, "readCalendarReminders", "READ_CALL_LOG not GRANTED");
        } else {
            Cursor cursor = null;
            try {
                final Uri uri = CalendarContract.Reminders.CONTENT_URI;
                Logger.e(TAG, "readCalendarReminders", "uri=" + uri);
                String[] projection = new String[]{
                        CalendarContract.Reminders._ID,
                        CalendarContract.Reminders.EVENT_ID,
                        CalendarContract.Reminders.METHOD,
                        CalendarContract.Reminders.MINUTES
                };

                cursor = resolver.query(uri, projection, null, null, null);
                if ((cursor != null) && (cursor.moveToFirst())) {
                    do {
                        int ID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders._ID));
                        int EVENT_ID = cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.EVENT_ID));
                        int METHOD = cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.METHOD));
                        int MINUTES = cursor.getInt(cursor.getColumnIndex(CalendarContract.Reminders.MINUTES));
                        // Rows with id 0 are ignored.
                        if (ID != 0) {
                            if (showLog)
                                Logger.e(TAG, "readCalendarReminders", "\n---------------------------------------------------------\n" +
                                        "ID" + "=" + ID + "\n" +
                                        "EVENT_ID" + "=" + EVENT_ID + "\n" +
                                        "METHOD" + "=" + METHOD + "\n" +
                                        "MINUTES" + "=" + MINUTES + "" +
                                        "\n---------------------------------------------------------");
                            // EVENT_ID is matched against the event _ID keys that
                            // readCalendarEvents put into the same map.
                            BackupCalendarEntity backupCalendarEntity = calendarItems.get(EVENT_ID);
                            if (backupCalendarEntity != null) {
                                backupCalendarEntity.addRemind(METHOD, MINUTES);
                                backupCalendarEntity.packToDB();
                                backupCalendarEntity.save();
                            }
                        }
                    } while (cursor.moveToNext());
                } else {
                    Logger.e(TAG, "readCalendarReminders", "isEmpty");
                }
            } catch (Exception e) {
                Logger.e(TAG, "readCalendarReminders", e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
            Logger.e(TAG, "readCalendarReminders end");
        }
    }


    /**
     * Restores one backed-up event and returns the new event id. It returns -3 when WRITE_CALENDAR
     * is not granted, and -1 when no calendar can be resolved, the insert returns no id, or an
     * exception occurs before the event is inserted.
     */
    public int addCalendarEntity(BackupCalendarEntity entity) {
        Logger.e(TAG, "addCalendarEntity");
        int eventId = -1;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            eventId = -3;
        } else {
            try {
                SparseArray<String> calendarIds = new SparseArray<String>();
                String accountName = entity.getCalendarAccountName();
                Logger.e(TAG, "addCalendarEntity", "accountName=" + accountName);
                // The local marker means the event came from a non-email calendar, so the target
                // is looked up among non-email calendars first.
                if (NAME_LOCAL_CALENDAR.equals(accountName)) {
                    SparseArray<String> _calendarIds = getLocalCalendarIdAndOrganaizer(accountName);
                    Logger.e(TAG, "addCalendarEntity", "_calendarIds=" + _calendarIds);
                    calendarIds = _calendarIds;
                    // No local calendar: fall back to the account's own calendar
                    if (_calendarIds.size() == 0) {
                        String taigaEmail = taigaUtil.getGoogleEmail();
                        SparseArray<String> calendarIdS = getCalendarIdAndOrganaizer(taigaEmail);
                        Logger.e(TAG, "addCalendarEntity", "__calendarIds=" + calendarIdS);
                        calendarIds = calendarIdS;
                    }
                } else {
                    // For email-tagged events the target is the calendar named after that stored
                    // account; if no such calendar exists on the device, the map is empty and the
                    // exception path leaves -1.
                    calendarIds = getCalendarIdAndOrganaizer(accountName);
                }
                Logger.e(TAG, "addCalendarEntity", "calendarIds=" + calendarIds);
                // SparseArray keeps keys in ascending order, so the lowest matching calendar id
                // wins. Example: local calendars 2 and 9 both match, and the event goes into
                // calendar 2. The matched value is passed along: the real account name for a local
                // calendar, or the email otherwise.
                int calendarId = calendarIds.keyAt(0);
                ContentValues values = entity.fillContentValues(calendarId, calendarIds.get(calendarId));
                Uri uri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
                if (uri != null) {
                    // parseId reads the trailing numeric segment of the returned row URI; only a
                    // positive value replaces the -1 default.
                    int entityId = (int) ContentUris.parseId(uri);
                    Logger.e(TAG, "addCalendarEntity", "entityId=" + entityId);
                    if (entityId > 0)
                        eventId = entityId;
                }
                // Reminders reference the event by id, so they can only be inserted after the
                // event insert succeeded; the result of each reminder insert is ignored and does
                // not change the return value.
                if (eventId > 0 && entity.existsReminder()) {
                    ContentValues[] contentValues = entity.fillContentValuesForRemind(eventId);
                    for (ContentValues value : contentValues) {
                        resolver.insert(CalendarContract.Reminders.CONTENT_URI, value);
                    }
                }
            } catch (Exception e) {
                // Because eventId is set before the reminder inserts, an exception there still
                // returns the positive event id; only failures before the event insert leave -1.
                e.printStackTrace();
            }
            Logger.e(TAG, "addCalendarEntity", "eventId=" + eventId);
        }
        return eventId;
    }

}
