/*
 * Holds one calendar event for backup and restore, stored as a DBFlow model and also
 * Java-serializable. Reminders live in a list, and packToDB and unpackFromDB turn that list into
 * the JSON string field and back around database writes and reads. fillContentValues builds the
 * provider row for the event, and fillContentValuesForRemind then builds reminder rows that need
 * the event id produced by inserting that row. Equality compares every event field except the
 * account name and id, treating empty and null strings alike and comparing reminders without
 * regard to order, while hashCode uses only title and dtStart.
 */
package com.syrorio.entity;

import android.content.ContentValues;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.utils.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BackupCalendarEntity extends BaseModel implements Serializable, BackupDataInterface {
    private static final String TAG = BackupCalendarEntity.class.getSimpleName();

    /**
     * Transient, so Java serialization skips it, and field initializers do not run when this
     * Serializable class is deserialized, so a deserialized copy holds 0 here, not -1.
     */
    transient int oldID = -1;
    int id;

    /**
     * Like restore and remindersString, this is transient and comes back false or null after Java
     * deserialization.
     */
    transient boolean synced;
    transient boolean restore;

    String calendarAccountName;

    String title;
    String description;
    String organaizer;
    String hasAttendeeData;
    String dtStart;
    String dtEnd;
    String timeZone;
    String duration;
    String rrule;
    String eventStatus;
    String eventLocation;
    String eventColor;
    String eventColorKey;
    String hasAlarm;

    // Reminders serialized to JSON for storage
    transient String remindersString;
    /**
     * Stays null until addRemind, setReminders or a successful unpackFromDB, so callers check
     * existsReminder before fillContentValuesForRemind.
     */
    List<RemindField> reminders;


    @Override
    public String toString() {
        return "BackupCalendarEntity(id=" + this.getID() + ", oldID=" + this.getOldID() + ", synced=" + this.isSynced() + ", restore=" + this.isRestore() + ", calendarAccountName=" + this.getCalendarAccountName() + ", title=" + this.getTitle() + ", description=" + this.getDescription() + ", organaizer=" + this.getOrganaizer() + ", dtStart=" + this.getDtStart() + ", dtEnd=" + this.getDtEnd() + ", timeZone=" + this.getTimeZone() + ", duration=" + this.getDuration() + ", rrule=" + this.getRrule() + ", hasAttendeeData=" + this.getHasAttendeeData() + ", eventStatus=" + this.getEventStatus() + ", eventLocation=" + this.getEventLocation() + ", eventColor=" + this.getEventColor() + ", eventColorKey=" + this.getEventColorKey() + ", hasAlarm=" + this.getHasAlarm() + ", remindersString=" + this.getRemindersString() + ", reminders=" + this.getReminders() + ")";
    }

    public int getOldID() {
        return oldID;
    }

    public void setOldID(int oldID) {
        this.oldID = oldID;
    }

    @Override
    public int getID() {
        return id;
    }

    @Override
    public void setID(int id) {
        this.id = id;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isRestore() {
        return restore;
    }

    public void setRestore(boolean restore) {
        this.restore = restore;
    }

    public String getCalendarAccountName() {
        return calendarAccountName;
    }

    public void setCalendarAccountName(String calendarAccountName) {
        this.calendarAccountName = calendarAccountName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOrganaizer() {
        return organaizer;
    }

    public void setOrganaizer(String organaizer) {
        this.organaizer = organaizer;
    }

    public String getDtStart() {
        return dtStart;
    }

    public void setDtStart(String dtStart) {
        this.dtStart = dtStart;
    }

    public String getDtEnd() {
        return dtEnd;
    }

    public void setDtEnd(String dtEnd) {
        this.dtEnd = dtEnd;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getRrule() {
        return rrule;
    }

    public void setRrule(String rrule) {
        this.rrule = rrule;
    }

    public String getHasAttendeeData() {
        return hasAttendeeData;
    }

    public void setHasAttendeeData(String hasAttendeeData) {
        this.hasAttendeeData = hasAttendeeData;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventLocation() {
        return eventLocation;
    }

    public void setEventLocation(String eventLocation) {
        this.eventLocation = eventLocation;
    }

    public String getEventColor() {
        return eventColor;
    }

    public void setEventColor(String eventColor) {
        this.eventColor = eventColor;
    }

    public String getEventColorKey() {
        return eventColorKey;
    }

    public void setEventColorKey(String eventColorKey) {
        this.eventColorKey = eventColorKey;
    }

    public String getHasAlarm() {
        return hasAlarm;
    }

    public void setHasAlarm(String hasAlarm) {
        this.hasAlarm = hasAlarm;
    }

    public String getRemindersString() {
        return remindersString;
    }

    public void setRemindersString(String remindersString) {
        this.remindersString = remindersString;
    }

    public List<RemindField> getReminders() {
        return reminders;
    }

    public void setReminders(List<RemindField> reminders) {
        this.reminders = reminders;
    }

    /**
     * Creates the list on first use and skips a reminder that contains reports as already present,
     * which is decided by RemindField's equals.
     */
    public void addRemind(int method, int minutes) {
        if (reminders == null)
            reminders = new ArrayList<>();
        RemindField remindFiled = new RemindField();
        remindFiled.setMethod(method);
        remindFiled.setMinutes(minutes);
        if (!reminders.contains(remindFiled))
            reminders.add(remindFiled);
    }

    /**
     * Wraps the list in TempClass so the JSON is an object holding the list rather than a bare
     * array; call it before saving so remindersString reflects the current reminders.
     */
    public void packToDB() {
        TempClass tempClass = new TempClass();
        tempClass.list = reminders;
        remindersString = GsonHelper.toJson(tempClass);
    }

    /**
     * If parsing yields null, reminders keeps whatever value it already had instead of being
     * cleared.
     */
    public void unpackFromDB() {
        TempClass tempClass = GsonHelper.fromJson(remindersString, TempClass.class);
        if (tempClass != null)
            reminders = tempClass.list;
    }

    /**
     * The event is bound to the given calendarId, and the account argument, not the stored
     * organaizer field, becomes ORGANIZER; calendarAccountName is not written at all.
     */
    public ContentValues fillContentValues(int calendarId, String account) {
        ContentValues values = new ContentValues();

        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, title);
        values.put(CalendarContract.Events.DESCRIPTION, description);
        values.put(CalendarContract.Events.ORGANIZER, account);
        values.put(CalendarContract.Events.HAS_ATTENDEE_DATA, hasAttendeeData);
        values.put(CalendarContract.Events.DTSTART, dtStart);
        values.put(CalendarContract.Events.DTEND, dtEnd);
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);
        values.put(CalendarContract.Events.DURATION, duration);
        values.put(CalendarContract.Events.RRULE, rrule);
        values.put(CalendarContract.Events.STATUS, eventStatus);
        values.put(CalendarContract.Events.EVENT_LOCATION, eventLocation);
        values.put(CalendarContract.Events.EVENT_COLOR, eventColor);
        values.put(CalendarContract.Events.EVENT_COLOR_KEY, eventColorKey);
        values.put(CalendarContract.Events.HAS_ALARM, hasAlarm);

        // Each value is logged at error level, once per key, on every call.
        for (String key : values.keySet())
            Logger.e(TAG, "fillContentValues", "values[" + key + "]=" + values.get(key));
        return values;
    }

    /**
     * Needs reminders to be non-null, since reminders.size() is read right away; an empty list
     * gives an empty array. eventId must be the id of the event row already inserted, so insert
     * the event first.
     */
    public ContentValues[] fillContentValuesForRemind(long eventId) {
        ContentValues[] values = new ContentValues[reminders.size()];
        for (int i = 0; i < reminders.size(); i++) {
            RemindField remindFiled = reminders.get(i);
            values[i] = new ContentValues();
            values[i].put(CalendarContract.Reminders.EVENT_ID, eventId);
            values[i].put(CalendarContract.Reminders.METHOD, remindFiled.getMethod());
            values[i].put(CalendarContract.Reminders.MINUTES, remindFiled.getMinutes());
        }

        for (ContentValues contentValue : values) {
            for (String key : contentValue.keySet())
                Logger.e(TAG, "fillContentValuesForRemind", "contentValue[" + key + "]=" + contentValue.get(key));
        }
        return values;
    }

    public boolean existsReminder() {
        return reminders != null && !reminders.isEmpty();
    }

    /**
     * Copies content fields only, so id, oldID, synced, restore and remindersString keep their
     * values. The reminders list is shared by reference, so later changes through either object
     * show in both.
     */
    public void clone(BackupCalendarEntity entity) {
        this.title = entity.title;
        this.description = entity.description;
        this.calendarAccountName = entity.calendarAccountName;
        this.organaizer = entity.organaizer;
        this.hasAttendeeData = entity.hasAttendeeData;
        this.dtStart = entity.dtStart;
        this.dtEnd = entity.dtEnd;
        this.timeZone = entity.timeZone;
        this.duration = entity.duration;
        this.rrule = entity.rrule;
        this.eventStatus = entity.eventStatus;
        this.eventLocation = entity.eventLocation;
        this.eventColor = entity.eventColor;
        this.eventColorKey = entity.eventColorKey;
        this.hasAlarm = entity.hasAlarm;
        this.reminders = entity.reminders;
    }

    // Empty and null strings are treated as equal
    private boolean equalsField(String field, String entityField) {
        // With field "a" and entityField "", this branch returns false; with null and "", no
        // branch matches and the result is true.
        if (!TextUtils.isEmpty(field) && TextUtils.isEmpty(entityField)) {
            return false;
        } else if (TextUtils.isEmpty(field) && !TextUtils.isEmpty(entityField)) {
            return false;
        } else if (!TextUtils.isEmpty(field) && !TextUtils.isEmpty(entityField) && !field.equals(entityField)) {
            return false;
        }

        return true;
    }

    // Order-independent comparison of two lists
    private <T> boolean equalsList(List<T> list, List<T> entityList) {
        // Unlike strings, an empty list and a null list are unequal here, while two nulls are
        // equal.
        if (list != null && entityList == null) {
            return false;
        } else if (list == null && entityList != null) {
            return false;
        }
        if (list != null) {
            // The size check plus the two contains loops compare membership, not counts: [A, A, B]
            // and [A, B, B] both have size 3, each element is found in the other list, so the
            // result is true.
            if (list.size() != entityList.size())
                return false;
            for (T field : list)
                if (!entityList.contains(field))
                    return false;
            for (T entityField : entityList)
                if (!list.contains(entityField))
                    return false;
        }

        return true;
    }

    /**
     * Only called from equals in the code shown; calendarAccountName, id and the transient fields
     * take no part in the comparison.
     */
    public boolean equalsContactAllFields(BackupCalendarEntity entity) {
        return equalsField(this.title, entity.title)
                && equalsField(this.description, entity.description)
                && equalsField(this.organaizer, entity.organaizer)
                && equalsField(this.hasAttendeeData, entity.hasAttendeeData)
                && equalsField(this.dtStart, entity.dtStart)
                && equalsField(this.dtEnd, entity.dtEnd)
                && equalsField(this.timeZone, entity.timeZone)
                && equalsField(this.duration, entity.duration)
                && equalsField(this.rrule, entity.rrule)
                && equalsField(this.eventStatus, entity.eventStatus)
                && equalsField(this.eventLocation, entity.eventLocation)
                && equalsField(this.eventColor, entity.eventColor)
                && equalsField(this.eventColorKey, entity.eventColorKey)
                && equalsField(this.hasAlarm, entity.hasAlarm)
                && equalsList(this.reminders, entity.reminders);
    }

    /**
     * Depends only on title and dtStart, with empty and null treated alike, to agree with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Using 0 for empty titles keeps null and "" on the same hash, matching equalsField; for
        // example, title null and dtStart null give 31 * (31 * 1 + 0) + 0 = 961.
        result = prime * result + (TextUtils.isEmpty(title) ? 0 : title.hashCode());
        result = prime * result + (TextUtils.isEmpty(dtStart) ? 0 : dtStart.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Exact class match, so an instance of a subclass never equals a plain
        // BackupCalendarEntity.
        if (getClass() != obj.getClass())
            return false;
        BackupCalendarEntity other = (BackupCalendarEntity) obj;
        // Delegates the whole field comparison, so equals changes whenever equalsContactAllFields
        // does; keep hashCode limited to fields compared there.
        if (!this.equalsContactAllFields(other))
            return false;
        return true;
    }

    /**
     * Not static, so each instance keeps a reference to the entity that created it; it exists only
     * to carry the reminder list through packToDB and unpackFromDB.
     */
    class TempClass implements Serializable {
        List<RemindField> list;
    }

}
