/*
 * Holds, for each of four backed-up data kinds (contacts, call logs, calendar, dictionary), an
 * on/off flag and a nullable Long "last time" value, and is read from or written to JSON through
 * Gson. For the Long fields and for callLogs, @SerializedName fixes the JSON key. equals and
 * hashCode read all eight fields through the getters in the same order, so equal objects always
 * hash alike. Two null Longs count as equal. The class is Serializable, so whole instances can be
 * passed where Java serialization is required.
 */
package com.syrorio.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusBackupEntity implements Serializable {

    private boolean contacts;

    /**
     * Boxed Long rather than long, so an absent or null JSON value stays null instead of turning
     * into 0. equals and hashCode test for that null explicitly.
     */
    @SerializedName("contacts_last_time")
    private Long contactsLastTime;

    /**
     * The annotation binds the snake_case key call_logs to this camelCase field, so renaming the
     * field in Java leaves the JSON key unchanged.
     */
    @SerializedName("call_logs")
    private boolean callLogs;

    /**
     * Like the other three last-time fields, it may be null independently of its flag; no code
     * here keeps the flag and the time consistent.
     */
    @SerializedName("call_logs_last_time")
    private Long callLogsLastTime;

    private boolean calendar;

    @SerializedName("calendar_last_time")
    private Long calendarLastTime;

    private boolean dictionary;

    @SerializedName("dictionary_last_time")
    private Long dictionaryLastTime;

    @Override
    public String toString() {
        return "StatusBackupEntity(contacts=" + this.isContacts() + ", contactsLastTime=" + this.getContactsLastTime() + ", callLogs=" + this.isCallLogs() + ", callLogsLastTime=" + this.getCallLogsLastTime() + ", calendar=" + this.isCalendar() + ", calendarLastTime=" + this.getCalendarLastTime() + ", dictionary=" + this.isDictionary() + ", dictionaryLastTime=" + this.getDictionaryLastTime() + ")";
    }


    /**
     * equals calls this on the other object, so a subclass that overrides it can refuse equality
     * with a plain instance and keep equals symmetric in both directions.
     */
    public boolean canEqual(Object other) {
        return other instanceof com.syrorio.entity.StatusBackupEntity;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof com.syrorio.entity.StatusBackupEntity)) return false;
        final com.syrorio.entity.StatusBackupEntity other = (com.syrorio.entity.StatusBackupEntity) o;
        // The call goes to canEqual on the argument, not on this object, which lets a subclass
        // veto the match whichever side equals is called from.
        if (!other.canEqual(this)) return false;
        if (this.isContacts() != other.isContacts()) return false;
        final Object this$contactsLastTime = this.getContactsLastTime();
        final Object other$contactsLastTime = other.getContactsLastTime();
        // Null-safe comparison: two nulls match, and one null against a value does not. Otherwise
        // Long.equals compares the numeric values.
        if (this$contactsLastTime == null ? other$contactsLastTime != null : !this$contactsLastTime.equals(other$contactsLastTime))
            return false;
        if (this.isCallLogs() != other.isCallLogs()) return false;
        final Object this$callLogsLastTime = this.getCallLogsLastTime();
        final Object other$callLogsLastTime = other.getCallLogsLastTime();
        if (this$callLogsLastTime == null ? other$callLogsLastTime != null : !this$callLogsLastTime.equals(other$callLogsLastTime))
            return false;
        if (this.isCalendar() != other.isCalendar()) return false;
        final Object this$calendarLastTime = this.getCalendarLastTime();
        final Object other$calendarLastTime = other.getCalendarLastTime();
        if (this$calendarLastTime == null ? other$calendarLastTime != null : !this$calendarLastTime.equals(other$calendarLastTime))
            return false;
        if (this.isDictionary() != other.isDictionary()) return false;
        final Object this$dictionaryLastTime = this.getDictionaryLastTime();
        final Object other$dictionaryLastTime = other.getDictionaryLastTime();
        if (this$dictionaryLastTime == null ? other$dictionaryLastTime != null : !this$dictionaryLastTime.equals(other$dictionaryLastTime))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result = result * 59 + part. A boolean adds 79 for true and
        // 97 for false, and a null Long adds 0. For example, contacts=true gives 1*59+79 = 138
        // before the next field is mixed in. Any int overflow simply wraps.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + (this.isContacts() ? 79 : 97);
        final Object $contactsLastTime = this.getContactsLastTime();
        // Long.hashCode XORs the high and low 32 bits, so equal Long values always give equal
        // parts, matching the Long.equals test in equals.
        result = result * PRIME + ($contactsLastTime == null ? 0 : $contactsLastTime.hashCode());
        result = result * PRIME + (this.isCallLogs() ? 79 : 97);
        final Object $callLogsLastTime = this.getCallLogsLastTime();
        result = result * PRIME + ($callLogsLastTime == null ? 0 : $callLogsLastTime.hashCode());
        result = result * PRIME + (this.isCalendar() ? 79 : 97);
        final Object $calendarLastTime = this.getCalendarLastTime();
        result = result * PRIME + ($calendarLastTime == null ? 0 : $calendarLastTime.hashCode());
        result = result * PRIME + (this.isDictionary() ? 79 : 97);
        final Object $dictionaryLastTime = this.getDictionaryLastTime();
        result = result * PRIME + ($dictionaryLastTime == null ? 0 : $dictionaryLastTime.hashCode());
        return result;
    }

    public boolean isContacts() {
        return this.contacts;
    }

    public void setContacts(final boolean contacts) {
        this.contacts = contacts;
    }

    public Long getContactsLastTime() {
        return this.contactsLastTime;
    }

    public void setContactsLastTime(final Long contactsLastTime) {
        this.contactsLastTime = contactsLastTime;
    }

    public boolean isCallLogs() {
        return this.callLogs;
    }

    public void setCallLogs(final boolean callLogs) {
        this.callLogs = callLogs;
    }

    public Long getCallLogsLastTime() {
        return this.callLogsLastTime;
    }

    public void setCallLogsLastTime(final Long callLogsLastTime) {
        this.callLogsLastTime = callLogsLastTime;
    }

    public boolean isCalendar() {
        return this.calendar;
    }

    public void setCalendar(final boolean calendar) {
        this.calendar = calendar;
    }

    public Long getCalendarLastTime() {
        return this.calendarLastTime;
    }

    public void setCalendarLastTime(final Long calendarLastTime) {
        this.calendarLastTime = calendarLastTime;
    }

    public boolean isDictionary() {
        return this.dictionary;
    }

    public void setDictionary(final boolean dictionary) {
        this.dictionary = dictionary;
    }

    public Long getDictionaryLastTime() {
        return this.dictionaryLastTime;
    }

    public void setDictionaryLastTime(final Long dictionaryLastTime) {
        this.dictionaryLastTime = dictionaryLastTime;
    }
}
