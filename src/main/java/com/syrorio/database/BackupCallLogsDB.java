/*
 * Keeps a local table of call-log entries in step with the device call log and merges it into
 * backup and restore data. Entries are matched through contains, so their equals decides what
 * counts as the same call, and no pack or unpack step runs around save or query. restoreData
 * stores backup entries the table lacks, and restoreCallLogsFromDB writes them to the call log.
 */
package com.syrorio.database;

import android.content.Context;

import com.raizlabs.android.dbflow.sql.language.Select;
import com.syrorio.entity.BackupCallLogEntity;
import com.syrorio.entity.RestoreChangeIDs;
import com.syrorio.taigautil.CallLogUtil;

import java.util.ArrayList;
import java.util.List;

public class BackupCallLogsDB extends DataBase implements BackupDBInterface<BackupCallLogEntity>{
	protected final String TAG = getClass().getSimpleName();
	private boolean showLog = true;

    private static BackupCallLogsDB oSelf = null;
    private CallLogUtil callLogUtil;

    private BackupCallLogsDB(Context a_context){
        callLogUtil = CallLogUtil.getInstance(a_context);
    }

    public static BackupCallLogsDB getInstance(Context a_context) {

        // Lazily created; a constructor failure leaves oSelf null, so this call returns null and
        // the next one retries.
        if (null == oSelf) {
            try {
                oSelf = new BackupCallLogsDB(a_context);
            } catch (Exception e ) {
                oSelf = null;
            }
        }

        return oSelf;

    }

    @Override
    public List<BackupCallLogEntity> readData() {
        return callLogUtil.readCallLogs();
    }

    /**
     * Adds device entries missing from the table, then deletes table entries missing from the
     * device list. Newly saved entries are appended to the working list and, being in the device
     * list, are kept. Exceptions are swallowed, so a failure leaves the table partly updated.
     */
    @Override
    public void saveData(List<BackupCallLogEntity> backupCallLogs) {

        List<BackupCallLogEntity> backupCallLogsDB;

        try
        {
            backupCallLogsDB = getAllData();

            for (BackupCallLogEntity backupCallLog : backupCallLogs){
                if (!backupCallLogsDB.contains(backupCallLog)){
					backupCallLog.save();
					backupCallLogsDB.add( backupCallLog );
				}
            }
            for (BackupCallLogEntity backupCallLog : backupCallLogsDB){
                if (!backupCallLogs.contains(backupCallLog)){
					backupCallLog.delete();
				}
            }
        }
        catch( Exception e )
        {
        }
		
		backupCallLogsDB = getAllData();
        int cnt = 0;
		for( BackupCallLogEntity log : backupCallLogsDB ){
			cnt++;
		}
    }

    public List<BackupCallLogEntity> getAllData(){
        return new Select().from(BackupCallLogEntity.class).queryList();
    }

    /**
     * Union of both lists: a copy of the JSON list plus each backup entry it does not already
     * contain, or a copy of the backup list when the JSON list is null or empty.
     */
    @Override
    public List<BackupCallLogEntity> combinationWithJSON(List<BackupCallLogEntity> callLogsJson,
															List<BackupCallLogEntity> callLogsForBackup) {
		List<BackupCallLogEntity> callLogsForJson;
        if(callLogsJson!=null&&!callLogsJson.isEmpty()) {
            callLogsForJson = new ArrayList<>(callLogsJson);
            for (BackupCallLogEntity callLog : callLogsForBackup){
                if (!callLogsForJson.contains(callLog)){
					callLogsForJson.add( callLog );
				}
            }
        }
        else {
            callLogsForJson = new ArrayList<>(callLogsForBackup);
        }
        return callLogsForJson;
    }


    public void markSynced(List<BackupCallLogEntity> backupCallLogs){
        for (BackupCallLogEntity backupCallLog : backupCallLogs){
            backupCallLog.setSynced(true);
            backupCallLog.setRestore(false);
            backupCallLog.save();
        }
    }

    /**
     * Entries not already in the table are saved flagged for restore before restoreCallLogsFromDB
     * runs. The returned list is always empty because call logs record no ID mapping.
     */
    @Override
    public List<RestoreChangeIDs> restoreData(boolean sameDevice, List<BackupCallLogEntity> callLogsForRestore) {
        try
        {
            List<BackupCallLogEntity> callLogsDB = getAllData();
			for (BackupCallLogEntity callLog : callLogsForRestore){
                if (!callLogsDB.contains(callLog)){
					callLog.setRestore(true);
					callLog.save();
				}
            }
        }
        catch( Exception e )
        {
        }
		
		for( BackupCallLogEntity log : getAllData() ){
		}

		List<RestoreChangeIDs> restoreChangeIDsList = restoreCallLogsFromDB();
		
		for( BackupCallLogEntity eventLog : getAllData() ){
		}
		return restoreChangeIDsList;
    }

	@Override
	public boolean hasChanges() {
		for( BackupCallLogEntity backupCallLogEntity : getAllData() ){
			if( !backupCallLogEntity.isSynced() )
				return true;
		}
		return false;
	}

	/**
	 * Each flagged row is added to the device call log and has its flag cleared whatever
	 * addCallLog returns, so a later restore does not add it again.
	 */
	private List<RestoreChangeIDs> restoreCallLogsFromDB() {
        List<BackupCallLogEntity> callLogs = getAllData();
        List<RestoreChangeIDs> restoreChangeIDsList = new ArrayList<>();
        for (BackupCallLogEntity entity : callLogs){
            if (entity.isRestore()){
				callLogUtil.addCallLog(entity);
				entity.setRestore(false);
				entity.save();
            }
        }
        return restoreChangeIDsList;
	}
}
