/*
 * Combines a device description with per-category backup summaries (contacts, call logs, calendar,
 * dictionary, images, audio, docs) and a last-sync time, serialized through GsonHelper. Equality
 * and hashing depend on deviceInfo alone, so two instances for the same device compare equal even
 * when their summaries or sync times differ, which matters for any list or set that holds them.
 * isEmpty checks only the category summaries, and getPrettyName joins the device name with a
 * relative date.
 */
package com.syrorio.entity;

import android.content.Context;

import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.utils.DateTimeFormatUtils;

public class BackupInfoEntity {
    DeviceInfoEntity deviceInfo;
    BackupDataInfoEntity contactsInfo;
    BackupDataInfoEntity callLogsInfo;
    BackupDataInfoEntity calendarInfo;
    BackupDataInfoEntity dictionaryInfo;
    BackupDataInfoEntity imagesInfo;
    BackupDataInfoEntity audiosInfo;
    BackupDataInfoEntity docsInfo;
    /**
     * Timestamp passed to DateTimeFormatUtils.getRelativeDate in getPrettyName; stays 0 when never
     * set.
     */
    long lastSync;

    public BackupInfoEntity() {
    }

    /**
     * Goes through the getters, so nested entities print by their own toString and null ones print
     * as "null".
     */
    public String toString() {
        return "BackupInfoEntity(deviceInfo=" + this.getDeviceInfo() + ", contactsInfo=" + this.getContactsInfo() + ", callLogsInfo=" + this.getCallLogsInfo() + ", calendarInfo=" + this.getCalendarInfo() + ", dictionaryInfo=" + this.getDictionaryInfo() + ", imagesInfo=" + this.getImagesInfo() + ", audiosInfo=" + this.getAudiosInfo() + ", docsInfo=" + this.getDocsInfo() + ", lastSync=" + this.getLastSync() + ")";
    }

    public DeviceInfoEntity getDeviceInfo() {
        return this.deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoEntity deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public BackupDataInfoEntity getContactsInfo() {
        return this.contactsInfo;
    }

    public void setContactsInfo(BackupDataInfoEntity contactsInfo) {
        this.contactsInfo = contactsInfo;
    }

    public BackupDataInfoEntity getCallLogsInfo() {
        return this.callLogsInfo;
    }

    public void setCallLogsInfo(BackupDataInfoEntity callLogsInfo) {
        this.callLogsInfo = callLogsInfo;
    }

    public BackupDataInfoEntity getCalendarInfo() {
        return this.calendarInfo;
    }

    public void setCalendarInfo(BackupDataInfoEntity calendarInfo) {
        this.calendarInfo = calendarInfo;
    }

    public BackupDataInfoEntity getDictionaryInfo() {
        return this.dictionaryInfo;
    }

    public void setDictionaryInfo(BackupDataInfoEntity dictionaryInfo) {
        this.dictionaryInfo = dictionaryInfo;
    }

    public BackupDataInfoEntity getImagesInfo() {
        return this.imagesInfo;
    }

    public void setImagesInfo(BackupDataInfoEntity imagesInfo) {
        this.imagesInfo = imagesInfo;
    }

    public BackupDataInfoEntity getAudiosInfo() {
        return this.audiosInfo;
    }

    public void setAudiosInfo(BackupDataInfoEntity audiosInfo) {
        this.audiosInfo = audiosInfo;
    }

    public BackupDataInfoEntity getDocsInfo() {
        return this.docsInfo;
    }

    public void setDocsInfo(BackupDataInfoEntity docsInfo) {
        this.docsInfo = docsInfo;
    }

    public long getLastSync() {
        return this.lastSync;
    }

    public void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Hashes deviceInfo only, as equals compares it only; a null deviceInfo hashes as 0.
     */
    @Override
    public int hashCode() {
        // With a null deviceInfo the result is 31 + 0 = 31.
        int result = 31 + (this.deviceInfo == null ? 0 : this.deviceInfo.hashCode());
        return result;
    }

    /**
     * Equality compares deviceInfo only; two null deviceInfos are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            // Compares exact runtime classes, so an instance of a subclass never equals a plain
            // BackupInfoEntity, and neither does any other type.
            if (obj != null && this.getClass() == obj.getClass()) {
                BackupInfoEntity other = (BackupInfoEntity)obj;
                result = this.deviceInfo == null ? other.deviceInfo == null : this.deviceInfo.equals(other.deviceInfo);
            } else {
                result = false;
            }
        }

        return result;
    }

    public String toJson() {
        return GsonHelper.toJson(this);
    }

    /**
     * deviceInfo and lastSync are ignored here, so an entity that has device info but no category
     * summaries still counts as empty.
     */
    public boolean isEmpty() {
        return this.contactsInfo == null && this.callLogsInfo == null && this.calendarInfo == null && this.dictionaryInfo == null && this.imagesInfo == null && this.audiosInfo == null && this.docsInfo == null;
    }

    public String getPrettyName(Context c) {
        // Starts empty so a missing deviceInfo still works, giving just " (" + relative date + ")"
        // with a leading space.
        String deviceInfoString = "";
        if (this.deviceInfo != null) {
            deviceInfoString = this.deviceInfo.getPrettyName();
        }

        return deviceInfoString + " (" + DateTimeFormatUtils.getRelativeDate(c, this.lastSync) + ")";
    }
}
