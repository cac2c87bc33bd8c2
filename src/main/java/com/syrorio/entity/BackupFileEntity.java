package com.syrorio.entity;

import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A local file already uploaded to Drive: its path, file type (1 images, 2 audio, 3 documents),
 * MD5 and size at upload time.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class BackupFileEntity extends BaseModel {
    int id;
    int type;
    String path;
    String checkSum;
    long size;
}
