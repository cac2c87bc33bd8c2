/*
 * DBFlow model for one stored SMS keyed by smsID, with Lombok @Data supplying accessors, equals,
 * hashCode and toString over its fields.
 */
package com.syrorio.entity;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.io.Serializable;

import lombok.Data;

@Data
public class BackupSMSEntity extends BaseModel implements Serializable {
    private static final String TAG = BackupSMSEntity.class.getSimpleName();

    /**
     * Not auto-increment, so callers supply the value; the adapter's exists check matches on it
     * alone.
     */
    @PrimaryKey
    int smsID;
    String address;
    String body;
    int type;
    long date;
    int person;

    public boolean canEqual(Object other) {
        return other instanceof BackupSMSEntity;
    }
}
