/*
 * Singleton lookup helper over stored backup folder records, filtering by type, by type and status
 * together, or by exact path.
 */
package com.syrorio.database;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.entity.BackupFolderEntity_Table;

import java.util.List;

public class BackupFoldersDB extends DataBase {
    protected final String TAG = getClass().getSimpleName();

    private static BackupFoldersDB oSelf = null;

    private BackupFoldersDB() {
    }

    /**
     * Created lazily; a constructor failure leaves the field null so a later call retries.
     */
    public static BackupFoldersDB getInstance() {
        if (oSelf == null) {
            try {
                oSelf = new BackupFoldersDB();
            } catch (Exception e) {
                oSelf = null;
            }
        }
        return oSelf;
    }

    /**
     * Returns every folder record of the given type, whatever its status.
     */
    public List<BackupFolderEntity> getFilesByType(int fileType) {
        return SQLite.select().from(BackupFolderEntity.class).where(BackupFolderEntity_Table.type.is(fileType)).queryList();
    }

    public List<BackupFolderEntity> getFilesByTypeWithStatus(int fileType, boolean status) {
        // Both conditions must hold: rows of the given type whose status column equals the flag.
        List<BackupFolderEntity> files = SQLite.select().from(BackupFolderEntity.class)
                .where(BackupFolderEntity_Table.type.is(fileType))
                .and(BackupFolderEntity_Table.status.is(status))
                .queryList();
        return files;
    }

    public BackupFolderEntity getFile(String path) {
        // Returns null when no folder has this exact path, which is what existFile tests.
        BackupFolderEntity file = SQLite.select().from(BackupFolderEntity.class)
                .where(BackupFolderEntity_Table.path.is(path)).querySingle();
        return file;
    }

    public boolean existFile(String path) {
        return getFile(path) != null;
    }
}
