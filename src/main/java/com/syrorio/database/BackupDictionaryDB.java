/*
 * Keeps a local table of dictionary entries in step with the device dictionary for backup and
 * restore, through one shared instance. Device entries come in through readData and are stored by
 * saveData; combinationWithJSON merges a remote list with local rows, and markSynced clears the
 * pending flags after upload. restoreData stores incoming entries not already held, flagging them
 * for restore, then restoreDictionaryFromDB writes every flagged row into the device dictionary
 * and clears the flag. Every membership test here is List.contains, so it relies on the entity's
 * equals.
 */
package com.syrorio.database;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.syrorio.entity.BackupDictionaryEntity;
import com.syrorio.entity.RestoreChangeIDs;
import com.syrorio.taigautil.DictionaryUtil;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BackupDictionaryDB extends DataBase implements BackupDBInterface<BackupDictionaryEntity> {
    protected final String TAG = getClass().getSimpleName();

    private static BackupDictionaryDB oSelf = null;

    /**
     * Gates the Logger calls in the restore code; it is true here, so every restore step is
     * logged.
     */
    private boolean showLog = true;

    private DictionaryUtil dictionaryUtil;

    private BackupDictionaryDB(Context context) {
        dictionaryUtil = DictionaryUtil.getInstance(context);
    }

    /**
     * Creates the instance on the first call; the context argument matters only then and is
     * ignored afterwards. If construction throws, null is returned and the next call tries again.
     */
    public static BackupDictionaryDB getInstance(Context context) {
        if (oSelf == null) {
            try {
                oSelf = new BackupDictionaryDB(context);
            } catch (Exception e) {
                oSelf = null;
            }
        }
        return oSelf;
    }

    @Override
    public List<BackupDictionaryEntity> readData() {
        return dictionaryUtil.readDictionary();
    }

    @Override
    public void saveData(List<BackupDictionaryEntity> deviceEntries) {
        List<BackupDictionaryEntity> savedEntries = null;

        try {
            // Stored rows are loaded first so that entries already held are not saved a second
            // time.
            savedEntries = getAllData();

            // Each device entry not yet stored is saved and appended to savedEntries, so the
            // cleanup loop below sees it too; being in deviceEntries, it is kept.
            for (BackupDictionaryEntity entry : deviceEntries) {
                if (!savedEntries.contains(entry)) {
                    entry.save();
                    savedEntries.add(entry);
                }
            }

            // Drop stored entries that are no longer on the device
            for (BackupDictionaryEntity entry : savedEntries) {
                // Example: stored {A,B} and device {B,C}: C is saved, then A is deleted because
                // the device no longer lists it, leaving {B,C}.
                if (!deviceEntries.contains(entry)) {
                    entry.delete();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public List<BackupDictionaryEntity> getAllData() {
        return new Select().from(BackupDictionaryEntity.class).queryList();
    }

    @Override
    public List<BackupDictionaryEntity> combinationWithJSON(List<BackupDictionaryEntity> entriesJson, List<BackupDictionaryEntity> entriesForBackup) {
        List<BackupDictionaryEntity> entriesForJson = null;
        // With no remote list the result is a copy of the local entries; otherwise remote entries
        // come first in their order and local entries missing from them are appended. Example:
        // remote [A,B], local [B,C] gives [A,B,C].
        if (entriesJson == null || entriesJson.isEmpty()) {
            entriesForJson = new ArrayList<>(entriesForBackup);
        } else {
            entriesForJson = new ArrayList<>(entriesJson);
            for (BackupDictionaryEntity entryForBackup : entriesForBackup) {
                if (!entriesForJson.contains(entryForBackup)) {
                    entriesForJson.add(entryForBackup);
                }
            }
        }
        return entriesForJson;
    }

    @Override
    public void markSynced(List<BackupDictionaryEntity> syncedEntries) {
        // Each entry is flagged synced and no longer pending restore, then saved, so hasChanges
        // stops counting it.
        for (BackupDictionaryEntity entry : syncedEntries) {
            entry.setSynced(true);
            entry.setRestore(false);
            entry.save();
        }
    }

    @Override
    public List<RestoreChangeIDs> restoreData(boolean sameDevice, List<BackupDictionaryEntity> restoreData) {
        if (showLog)
            Logger.e(TAG, "restoreData", "sameDevice=" + sameDevice + " restoreData=" + restoreData.size());
        try {
            // Snapshot of stored rows taken before any incoming entry is saved; only entries
            // absent from it are saved with the restore flag.
            List<BackupDictionaryEntity> dictionaryList = getAllData();
            if (showLog) Logger.e(TAG, "restoreContacts", "dictionaryList=" + dictionaryList.size());
            for (BackupDictionaryEntity restoreDictionary : restoreData) {
                if (showLog)
                    Logger.e(TAG, "restoreContacts", "save restoreDictionary=" + restoreDictionary + " contains?" + dictionaryList.contains(restoreDictionary));
                if (!dictionaryList.contains(restoreDictionary)) {
                    if (showLog) Logger.e(TAG, "restoreContacts", "save");
                    // The restore flag is what restoreDictionaryFromDB looks for; entries already
                    // stored keep their current flags.
                    restoreDictionary.setRestore(true);
                    restoreDictionary.save();
                }
            }
        } catch (Exception e) {
        }
        // Runs even when the loop above stopped part way, so entries saved before the failure are
        // still written back to the device.
        List<RestoreChangeIDs> restoreChangeIDsList = restoreDictionaryFromDB();

        return restoreChangeIDsList;
    }

    @Override
    public boolean hasChanges() {
        // Loads every row and stops at the first unsynced one; an empty table yields false.
        List<BackupDictionaryEntity> data = getAllData();
        boolean hasChanges = false;
        for (BackupDictionaryEntity backupEntity : data) {
            if (!backupEntity.isSynced()) {
                hasChanges = true;
                break;
            }
        }
        return hasChanges;
    }

    private List<RestoreChangeIDs> restoreDictionaryFromDB() {
        // Re-reads the table so rows just saved by restoreData are included.
        List<BackupDictionaryEntity> entries = getAllData();
        List<RestoreChangeIDs> restoreChangeIDsList = new ArrayList<>();
        for (BackupDictionaryEntity dictionaryEntity : entries) {
            if (showLog) Logger.e(TAG, "restoreDictionaryFromDB", "add dictionaryEntity=" + dictionaryEntity);
            if (dictionaryEntity.isRestore()) {
                // Write entries marked for restore back into the device dictionary
                dictionaryUtil.addDictionary(dictionaryEntity);
                // Clearing the flag after writing back means a later pass does not add the same
                // entry to the device again.
                dictionaryEntity.setRestore(false);
                dictionaryEntity.save();
            }
        }
        return restoreChangeIDsList;
    }

}
