package com.syrorio.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A local folder picked for file backup of one file type (1 images, 2 audio, 3 documents); only
 * folders with status true are synced.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BackupFolderEntity extends BaseModel {
    int id;
    int type;
    long lastSync;
    String path;
    boolean status;
}
