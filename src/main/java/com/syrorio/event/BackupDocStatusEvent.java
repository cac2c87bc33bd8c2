/*
 * Holds a single BackupUtil.SyncStep value, with Lombok-generated accessors, equals, hashCode and
 * toString.
 */
package com.syrorio.event;

import com.syrorio.taigautil.BackupUtil;

import lombok.Data;

@Data
public class BackupDocStatusEvent {
    BackupUtil.SyncStep syncStep;
}
