/*
 * Contract for one kind of backed-up data: read it from the device, store and merge it, flag
 * synced rows, restore it, and report unsynced changes.
 */
package com.syrorio.database;

import com.syrorio.entity.RestoreChangeIDs;

import java.util.List;

public interface BackupDBInterface<T> {

    public List<T> readData();

    public void saveData(List<T> deviceData);

    public List<T> getAllData();

    public List<T> combinationWithJSON(List<T> dataInJson, List<T> dataForBackup);

    public void markSynced(List<T> syncedData);

    public List<RestoreChangeIDs> restoreData(boolean sameDevice, List<T> restoreData);

    boolean hasChanges();
}
