/*
 * Keeps a local DBFlow table of calendar entries in step with the device calendar and merges it
 * into backup and restore data. readData pulls entries from the calendar helper, and saveData
 * mirrors them into the table by matching on getID. markSynced then clears the pending state of
 * the entries that were backed up. combinationWithJSON folds table entries into a list loaded from
 * a backup, and restoreData stores backup entries the table lacks, writes them to the calendar and
 * returns old-to-new ID pairs. Every save here is preceded by packToDB, and every query in
 * getAllData is followed by unpackFromDB.
 */
package com.syrorio.database;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.syrorio.entity.BackupCalendarEntity;
import com.syrorio.entity.RestoreChangeIDs;
import com.syrorio.taigautil.CalendarUtil;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class BackupCalendarDB extends DataBase implements BackupDBInterface<BackupCalendarEntity>{
	protected final String TAG = getClass().getSimpleName();

    /**
     * Single shared instance, built on the first getInstance call and reused afterwards whatever
     * context later calls pass.
     */
    private static BackupCalendarDB oSelf = null;
    private CalendarUtil calendarUtil;

    private BackupCalendarDB(Context a_context){
        calendarUtil = CalendarUtil.getInstance(a_context);
    }

    public static BackupCalendarDB getInstance(Context a_context) {

        // The instance is created lazily; if the constructor throws, oSelf stays null, this call
        // returns null and the next call tries again.
        if (null == oSelf) {
            try {
                oSelf = new BackupCalendarDB(a_context);
            } catch (Exception e ) {
                oSelf = null;
            }
        }

        return oSelf;

    }

	public void clearAllData() {
		SQLite.delete().from(BackupCalendarEntity.class).execute();
	}

    /**
     * Each given entry is flagged synced and no longer pending restore, so hasChanges stops
     * reporting it.
     */
    public void markSynced(List<BackupCalendarEntity> backupCalendarEntities){
        for (BackupCalendarEntity backupCalendarEntity : backupCalendarEntities){
            backupCalendarEntity.setSynced(true);
            backupCalendarEntity.setRestore(false);
			backupCalendarEntity.packToDB();
            backupCalendarEntity.save();
        }
    }

    @Override
    public List<BackupCalendarEntity> readData() {
        return calendarUtil.readCalendar();
    }

    /**
     * Mirrors the device list into the table in two passes. First each device entry is either
     * saved as new or, when a stored row with the same ID differs in any field, copied into that
     * row. Then rows whose ID is absent from the device list are deleted. Example: stored IDs {1,
     * 2} and device IDs {2, 3}: row 2 is rewritten only if its fields differ, 3 is saved new, and
     * after the reload row 1 is deleted. Any exception is logged and ends both passes early.
     */
    @Override
    public void saveData(List<BackupCalendarEntity> calendarEntitiesDevice) {

		Logger.e(TAG, "saveData", "deviceEntities.size=" + calendarEntitiesDevice.size());
        List<BackupCalendarEntity> calendarSavedList;
        try
        {
            calendarSavedList = getAllData();
			Logger.e(TAG, "saveData", "savedEntities.size=" + calendarSavedList.size());
            // With nothing stored there is nothing to compare against, so every device entry is
            // saved directly.
            if (calendarSavedList.isEmpty())
            {
				Logger.e(TAG, "saveData", "save all as NEW");
				for (BackupCalendarEntity entity : calendarEntitiesDevice){
                    entity.packToDB();
                    entity.save();
                }
            }
            else
            {
				int idx_device = 0;
				for(BackupCalendarEntity deviceEntity : calendarEntitiesDevice)
				{
					Logger.e(TAG, "saveData", "deviceContact[" + idx_device++ + "]=" + deviceEntity.getID());
					boolean find = false;
					int idx_saved = 0;
					for(BackupCalendarEntity savedEntity : calendarSavedList)
					{
						Logger.e(TAG, "saveData", "savedEntity[" + idx_saved++ + "]=" + savedEntity.getID());
						if( savedEntity.getID() == deviceEntity.getID() )
						{
							find = true;
							Logger.e(TAG, "saveData", "== ids");
							// Only a row whose fields differ is cloned and rewritten; an equal row
							// causes no write.
							if( savedEntity.equalsContactAllFields( deviceEntity ) )
							{
								Logger.e(TAG, "saveData", "equalsContactAllFields");
							}
							else
							{
								Logger.e(TAG, "saveData", "clone");
								savedEntity.clone( deviceEntity );

                                savedEntity.packToDB();
								savedEntity.save();
							}
							break;
						}
					}
					Logger.e(TAG, "saveData", "deviceContact[" + idx_device++ + "]=" + deviceEntity.getID() + " contains=" + find );
					if (!find){
						Logger.e(TAG, "saveData", "save as NEW");
                        deviceEntity.packToDB();
                        deviceEntity.save();
					}
				}
            }
        
			// The table is reloaded so that entries saved as new in the first pass are also
			// checked; they carry a device ID and so survive the deletion.
			calendarSavedList = getAllData();
            for (BackupCalendarEntity calendarEntity : calendarSavedList){
                boolean isExist = false;
                for(BackupCalendarEntity entityDevice : calendarEntitiesDevice)
                {
                    if( entityDevice.getID() == calendarEntity.getID() ) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist){
                    calendarEntity.delete();
                }
            }
        }
        catch( Exception e )
        {
            Logger.e(TAG, "saveData", e );
        }
		
		// Runs even after an exception, logging the IDs now stored and their count.
		calendarSavedList = getAllData();
        int cnt = 0;
		for (BackupCalendarEntity saveContact : calendarSavedList){
			Logger.e(TAG, "saveData", "____savedEntity[" + cnt++ + "]=" + saveContact.getID() );
		}
		Logger.e(TAG, "saveData end", "contacts=" + cnt );
    }

    /**
     * Loads every stored row and unpacks each one before returning, so callers get entities with
     * their packed columns expanded.
     */
    public List<BackupCalendarEntity> getAllData(){
        List<BackupCalendarEntity> calendarEntries  = new Select().from(BackupCalendarEntity.class).queryList();
        for (BackupCalendarEntity calendarEntry : calendarEntries){
            calendarEntry.unpackFromDB();
        }
        return calendarEntries;
    }

    /**
     * Returns a new list that starts from the backup's entries. Each table entry with a matching
     * ID is cloned over the backup entry, and each unmatched one is appended. The copy is shallow,
     * so cloning changes the very objects held in calendarEntitiesJson. Example: JSON IDs {5, 7}
     * and table IDs {7, 9} give {5, 7 with the table's fields, 9}. A null or empty JSON list
     * yields a copy of the table list.
     */
    @Override
    public List<BackupCalendarEntity> combinationWithJSON(List<BackupCalendarEntity> calendarEntitiesJson,
															List<BackupCalendarEntity> calendarEntitiesForBackup) {
		Logger.e(TAG, "combinationWithJSON");
		List<BackupCalendarEntity> calendarEntitiesForJson;
        if(calendarEntitiesJson!=null&&!calendarEntitiesJson.isEmpty()) {
            calendarEntitiesForJson = new ArrayList<>(calendarEntitiesJson);
            int idx_forBackup = 0;
            for(BackupCalendarEntity forBackupEntity : calendarEntitiesForBackup)
            {
				Logger.e(TAG, "combinationWithJSON", "forBackupEntity[" + idx_forBackup++ + "]=" + forBackupEntity.getID() );
				boolean find = false;
                int idx_forJson = 0;
                for (BackupCalendarEntity forJsonEntity : calendarEntitiesForJson){
					Logger.d(TAG, "combinationWithJSON", "forJsonEntity[" + idx_forJson++ + "]=" + forJsonEntity.getID() );
					if( forJsonEntity.getID() == forBackupEntity.getID() )
					{
						find = true;
						Logger.e(TAG, "combinationWithJSON", "== ids");
						if( forJsonEntity.equalsContactAllFields( forBackupEntity ) )
						{
							Logger.e(TAG, "combinationWithJSON", "equalsContactAllFields");
						}
						else
						{
							Logger.e(TAG, "combinationWithJSON", "clone");
							forJsonEntity.clone( forBackupEntity );
						}
						break;
					}
                }
				Logger.e(TAG, "combinationWithJSON", "forBackupEntity[" + idx_forBackup++ + "]=" + forBackupEntity.getID() + " contains=" + find);
				if (!find){
					Logger.e(TAG, "saveData", "save as NEW");
					calendarEntitiesForJson.add(forBackupEntity);
				}
            }
			Logger.e(TAG, "combinationWithJSON end");
        }
        else {
			Logger.e(TAG, "combinationWithJSON", "calendarEntitiesJson is NULL or EMPTY, add ALL");
            calendarEntitiesForJson = new ArrayList<>(calendarEntitiesForBackup);
        }
        return calendarEntitiesForJson;
    }

    /**
     * Matches on content rather than ID. A backup entry equal in all fields to a stored row is not
     * stored again, and if their IDs differ the pair (backup ID, stored ID) is returned so
     * references can be remapped. Unmatched entries are saved flagged for restore.
     * restoreCalendarEntitiesFromDB then writes the flagged rows to the calendar, and its ID pairs
     * are appended; that step runs even if the matching loop threw.
     */
    @Override
    public List<RestoreChangeIDs> restoreData(boolean sameDevice, List<BackupCalendarEntity> calendarEntitiesRestore) {
		Logger.e(TAG, "restoreData", "size=" + calendarEntitiesRestore.size());
        List<RestoreChangeIDs> restoreChangeIDsList = new ArrayList<>();

        try
        {
            List<BackupCalendarEntity> _savedEntities = getAllData();
			Logger.e(TAG, "restoreData", "_savedEntities=" + _savedEntities.size());
			int idx = 0;
            for (BackupCalendarEntity restoreEntity : calendarEntitiesRestore)
            {
				Logger.e(TAG, "restoreData", "restoreEntity[" + idx++ + "]=" + restoreEntity.getID() + " hasAlarm=" + restoreEntity.getHasAlarm() + "\n" + restoreEntity);
				boolean find = false;
				int idx_s = 0;
                for (BackupCalendarEntity savedEntity : _savedEntities)
                {
					Logger.d(TAG, "restoreData", "savedEntity[" + idx_s++ + "]=" + savedEntity.getID() + "\n" + savedEntity);
					if( savedEntity.equalsContactAllFields(restoreEntity) )
                    {
						find = true;
                        if( savedEntity.getID() == restoreEntity.getID() )
                        {
                            Logger.e(TAG, "restoreData", "equalsContactAllFields ==");
                        }
                        else
                        {
                            restoreChangeIDsList.add( new RestoreChangeIDs(restoreEntity.getID(), savedEntity.getID()) );
                            Logger.e(TAG, "restoreData", "equalsContactAllFields update IDs");
                        }
                        break;
                    }
                }
				Logger.e(TAG, "restoreData", "restoreEntity[" + idx++ + "]=" + restoreEntity.getID() + " contains=" + find );
				if( !find )
				{
					restoreEntity.setRestore(true);
                    restoreEntity.packToDB();
                    restoreEntity.save();
                }
            }
        }
        catch( Exception e )
        {
            Logger.e(TAG, "restoreContacts", e );
        }

        restoreChangeIDsList.addAll(restoreCalendarEntitiesFromDB());
        return restoreChangeIDsList;

    }

	@Override
	public boolean hasChanges() {
		// Any stored row not yet marked synced means there is data a backup has not covered.
		for( BackupCalendarEntity backupCalendarEntity : getAllData() ){
			if( !backupCalendarEntity.isSynced() )
				return true;
		}
		return false;
	}
	
	/**
	 * Writes each row flagged for restore into the device calendar. When the calendar returns an
	 * ID above zero, the row is deleted while it still holds oldID, saved again with newID, and
	 * (oldID, newID) is recorded. The restore flag itself is not changed here; markSynced is what
	 * clears it.
	 */
	private List<RestoreChangeIDs> restoreCalendarEntitiesFromDB() {
		List<BackupCalendarEntity> calendarEntities = getAllData();
        List<RestoreChangeIDs> restoreChangeIDsList = new ArrayList<>();
        for (BackupCalendarEntity entity : calendarEntities){
            if (entity.isRestore()){
                Logger.e(TAG, "restoreCalendarEntitiesFromDB", "restoreEntity=" + entity.getID() );
                int newID = calendarUtil.addCalendarEntity(entity);
                Logger.e(TAG, "restoreCalendarEntitiesFromDB", "_newID=" + newID );
                if ( newID > 0){
                    int oldID = entity.getID();
                    Logger.e(TAG, "restoreCalendarEntitiesFromDB", "oldID=" + oldID + " newID=" + newID );
                    entity.delete();
                    entity.setID(newID);
                    entity.packToDB();
                    entity.save();
                    restoreChangeIDsList.add(new RestoreChangeIDs(oldID, newID));
                }
            }
        }
        return restoreChangeIDsList;
	}
}
