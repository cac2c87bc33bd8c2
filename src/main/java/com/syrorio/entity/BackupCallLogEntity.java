package com.syrorio.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Backup copy of one call log entry. Equal by content (type, date, number, duration), which is
 * how the device list, the table and the JSON copy are matched. Transient fields stay out of the
 * JSON, so an entry read from Drive has no row id and is inserted when saved.
 */
@Data
@ToString(doNotUseGetters = true)
@EqualsAndHashCode(callSuper = false, of = {"type", "date", "number", "duration"})
public class BackupCallLogEntity extends BaseModel implements BackupDataInterface {
    transient int id;
    /**
     * CallLog.Calls._ID of the entry read from the device; kept apart from the row id so that
     * saving a device entry never overwrites another stored row.
     */
    transient int callID;

    int type;
    long date;
    String number;
    int duration;

    transient boolean synced;
    transient boolean restore;

    @Override
    public int getID() {
        return callID;
    }

    @Override
    public void setID(int id) {
        callID = id;
    }
}
