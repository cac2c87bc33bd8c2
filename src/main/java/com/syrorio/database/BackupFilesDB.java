/*
 * Singleton lookup helper over the stored backup file records, querying them by type or by exact
 * path.
 */
package com.syrorio.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.syrorio.entity.BackupFileEntity;
import com.syrorio.entity.BackupFileEntity_Table;

import java.util.List;

public class BackupFilesDB extends DataBase {
    protected final String TAG = getClass().getSimpleName();

    private static BackupFilesDB oSelf = null;

    private BackupFilesDB() {
    }

    /**
     * Created on the first call; if the constructor throws, null is returned and later calls try
     * again.
     */
    public static BackupFilesDB getInstance() {
        if (oSelf == null) {
            try {
                oSelf = new BackupFilesDB();
            } catch (Exception e) {
                oSelf = null;
            }
        }
        return oSelf;
    }

    public List<BackupFileEntity> getFilesByType(int fileType) {
        return SQLite.select().from(BackupFileEntity.class).where(BackupFileEntity_Table.type.is(fileType)).queryList();
    }

    public BackupFileEntity getFile(String path) {
        // querySingle yields null when no row has this exact path, which is what existFile tests.
        BackupFileEntity file = SQLite.select().from(BackupFileEntity.class)
                .where(BackupFileEntity_Table.path.is(path)).querySingle();
        return file;
    }

    public boolean existFile(String path) {
        return getFile(path) != null;
    }
}
