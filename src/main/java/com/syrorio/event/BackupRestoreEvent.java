/*
 * Holds a device ID and seven per-category boolean restore flags; the flags start false and the ID
 * starts null until their setters run.
 */
package com.syrorio.event;

import lombok.Data;

@Data
public class BackupRestoreEvent {

    String deviceID;
    boolean restoreContacts;
    boolean restoreCallLogs;
    boolean restoreCalendar;
    boolean restoreDictionary;
    boolean restoreImages;
    boolean restoreAudio;
    boolean restoreDoc;
}
