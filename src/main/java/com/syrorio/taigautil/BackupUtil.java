/*
 * Mirrors this device's contacts, call logs, calendar, dictionary and media folders into Google
 * Drive and restores them. State lives in three Drive handles (a main folder, this device's folder
 * beneath it, and a JSON info file inside that) plus four record-file hashes, all persisted in
 * preferences. init() rebuilds the handles from preferences, while initBackup() finds or creates
 * them on Drive. syncBackup and syncBackupFile need those handles set; they push each enabled
 * type, then refresh the cached list of every device's info file and the Drive quota.
 * restoreBackup reads a chosen device folder back. Failures are reported through BackupCallback
 * and often clear the handles so that initialization repeats.
 */
package com.syrorio.taigautil;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.model.About;
import com.google.api.services.drive.model.File;
import com.google.gson.reflect.TypeToken;
import com.syrorio.database.BackupCalendarDB;
import com.syrorio.database.BackupCallLogsDB;
import com.syrorio.database.BackupContactsDB;
import com.syrorio.database.BackupDBInterface;
import com.syrorio.database.BackupDictionaryDB;
import com.syrorio.database.BackupFilesDB;
import com.syrorio.database.BackupFoldersDB;
import com.syrorio.entity.BackupCalendarEntity;
import com.syrorio.entity.BackupCallLogEntity;
import com.syrorio.entity.BackupContactEntity;
import com.syrorio.entity.BackupDataInfoEntity;
import com.syrorio.entity.BackupDataInterface;
import com.syrorio.entity.BackupDictionaryEntity;
import com.syrorio.entity.BackupFileEntity;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.entity.BackupInfoEntity;
import com.syrorio.entity.BackupListInfosEntity;
import com.syrorio.entity.RestoreChangeIDs;
import com.syrorio.event.BackupRestoreEvent;
import com.syrorio.event.BackupStatusEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.utils.Logger;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BackupUtil {
    private static final String TAG = BackupUtil.class.getSimpleName();

    /*default parameters*/
    private File backupMainDir;
    /**
     * Folder for this device inside backupMainDir, located by device ID. Each record file and each
     * media-type folder this class writes is created under it.
     */
    private File backupDeviceDir;
    /**
     * JSON file in the device folder holding device info, the last sync time and a count/size
     * summary per data type. updateInfoFile rewrites it after each type syncs.
     */
    private File backupInfoFile;
    /**
     * Upper-case MD5 of each record file as this class last uploaded it, mirrored in prefs.
     * checkHash compares these against Drive's current checksum, so a null value makes that check
     * return false.
     */
    private String hashFileContacts;
    private String hashFileCallLogs;
    private String hashFileCalendar;
    private String hashFileDicionary;

    /**
     * Running totals for a single media-type sync. syncBackupDataFile resets them, seeds them from
     * the info file's previous summary, syncFolder adjusts them per upload, and updateInfoFile
     * writes them back.
     */
    private int countFiles=0;
    private long sizeFiles=0L;

    /*util*/
    private Context context;
    /**
     * Every Drive lookup, create, read, upload and delete in this class goes through driveUtil.
     */
    private DriveUtil driveUtil;
    /**
     * Supplies the user ID and Google email passed to each readFile and saveFile call.
     */
    private TaigaUtil taigaUtil;
    /**
     * Persistent store for the folder and file IDs, the hashes, per-type summaries, sync toggles,
     * the device list and quota figures.
     */
    private ApplicationPreferences prefs;

    /**
     * Stores for the four record types. Each is passed as a BackupDBInterface to syncBackupData,
     * restoreData and hasChanges, which drive it through readData, saveData and the other
     * interface calls.
     */
    private BackupContactsDB backupContactsDB;
    private BackupCallLogsDB backupCallLogsDB;
    private BackupCalendarDB backupCalendarDB;
    private BackupDictionaryDB backupDictionaryDB;

    /**
     * Folder store gives the local folders enabled per numeric file type. The file store gives
     * per-file records (path, checksum, size) that decide whether a local file changed since its
     * last upload.
     */
    private BackupFoldersDB backupFoldersDB;
    private BackupFilesDB backupFilesDB;

    /**
     * Receives progress, error and re-initialization requests. It is called synchronously from
     * whatever thread runs these blocking Drive calls.
     */
    private BackupCallback backupCallback;

    /**
     * Only collects singletons and makes no Drive calls. The handles stay null until init() or
     * initBackup() fills them, so initSuccess() is false right after construction.
     */
    public BackupUtil(Context context, BackupCallback backupCallback) {
        this.context = context;
        prefs = ApplicationPreferences.getInstance(context);
        taigaUtil = TaigaUtil.getInstance(context);
        driveUtil = DriveUtil.getInstance(context);

        backupContactsDB = BackupContactsDB.getInstance(context);
        backupCallLogsDB = BackupCallLogsDB.getInstance(context);
        backupCalendarDB = BackupCalendarDB.getInstance(context);
        backupDictionaryDB = BackupDictionaryDB.getInstance(context);

        backupFoldersDB = BackupFoldersDB.getInstance();
        backupFilesDB = BackupFilesDB.getInstance();

        this.backupCallback = backupCallback;

    }

    /**
     * Get some data from prefs
     */
    public void init() {
        // When Drive is not logged in, nothing changes and no callback fires; handles keep
        // whatever values they had.
        if (driveUtil.isLogin()) {
            String backupMainDirId = prefs.getBackupMainDirId();
            String backupDeviceDirId = prefs.getBackupDeviceDirId();
            String backupInfoFileId = prefs.getBackupInfoFileId();

            String temp_hashFileContacts = prefs.getBackuHashContactFile();
            String temp_hashFileCallLogs = prefs.getBackuHashCallLogsFile();
            String temp_hashFileCalendar = prefs.getBackuHashCalendarFile();
            String temp_hashFileDicionary = prefs.getBackuHashDictionaryFile();

            // All three IDs must be present. If any is empty, every handle and hash is reset so
            // that initSuccess() reports false and a full initBackup() is needed.
            if (TextUtils.isEmpty(backupMainDirId) || TextUtils.isEmpty(backupDeviceDirId) || TextUtils.isEmpty(backupInfoFileId)) {
                backupMainDir = null;
                backupDeviceDir = null;
                backupInfoFile = null;

                hashFileContacts = null;
                hashFileCallLogs = null;
                hashFileCalendar = null;
                hashFileDicionary = null;
            } else {
                // Each handle is a bare Drive File carrying only its ID; other metadata such as
                // the trashed flag stays unset until syncBackup re-fetches the device folder.
                backupMainDir = new File();
                backupDeviceDir = new File();
                backupInfoFile = new File();

                backupMainDir.setId(backupMainDirId);
                backupDeviceDir.setId(backupDeviceDirId);
                backupInfoFile.setId(backupInfoFileId);

                hashFileContacts = temp_hashFileContacts;
                hashFileCallLogs = temp_hashFileCallLogs;
                hashFileCalendar = temp_hashFileCalendar;
                hashFileDicionary = temp_hashFileDicionary;

                // The success callback fires only on this path, never when the stored IDs are
                // incomplete.
                backupCallback.sendSyncStatusInitSuccess();
            }
        }
    }

    /**
     * Clears both the in-memory handles and every persisted ID, hash and cached device list. The
     * next start therefore has to run initBackup() from scratch.
     */
    public void logout() {
        backupMainDir = null;
        backupDeviceDir = null;
        backupInfoFile = null;

        hashFileContacts = null;
        hashFileCallLogs = null;
        hashFileCalendar = null;
        hashFileDicionary = null;

        prefs.setBackupMainDirId(null);
        prefs.setBackupDeviceDirId(null);
        prefs.setBackupInfoFileId(null);
        prefs.setBackupInfoFiles(null);

        prefs.setBackuHashContactFile(null);
        prefs.setBackuHashCallLogsFile(null);
        prefs.setBackuHashCalendarFile(null);
        prefs.setBackuHashDictionaryFile(null);
    }

    /**
     * check default params
     *
     * @return true - initialization complete
     * false - need do initialization
     */
    public boolean initSuccess() {
        // True only when all three handles are non-null; the hashes are not checked. For example,
        // main and device folders set but the info file null gives false.
        boolean initSuccess = true;

        if (backupMainDir == null) {
            initSuccess = false;
        } else if (backupDeviceDir == null) {
            initSuccess = false;
        } else if (backupInfoFile == null) {
            initSuccess = false;
        }

        return initSuccess;
    }

    /**
     * Unlike logout(), this leaves preferences untouched and only drops the in-memory handles and
     * hashes before asking the callback to run initialization again.
     */
    private void reInitBackup() {
        backupMainDir = null;
        backupDeviceDir = null;
        backupInfoFile = null;

        hashFileContacts = null;
        hashFileCallLogs = null;
        hashFileCalendar = null;
        hashFileDicionary = null;

        backupCallback.repeatInitBackup();
    }

    /**
     * Tells whether the Drive copy of a record file still matches the hash saved when this class
     * last uploaded it. Missing hash, missing file, any exception or an empty Drive checksum all
     * give false. IMAGES, AUDIOS and DOCS match no case, so they leave the hash null and return
     * false.
     */
    public boolean checkHash(DataType dataType) {
        Logger.d(TAG, "checkHash", "dataType == [" + dataType + "]");

        boolean checkHash = false;
        String hashFile = null;
        switch (dataType) {
            case CONTACTS:
                hashFile = hashFileContacts;
                break;
            case CALL_LOGS:
                hashFile = hashFileCallLogs;
                break;
            case CALENDAR:
                hashFile = hashFileCalendar;
                break;
            case DICTIONARY:
                hashFile = hashFileDicionary;
                break;
        }

        if (TextUtils.isEmpty(hashFile)) {
            Logger.d(TAG, "checkHash", "hashFile == isEmpty");
            return checkHash;
        } else {
            final File fileDataBackup;
            final String temp_backupHashFile;

            try {
                // The file is looked up by its type-specific name inside this device's folder.
                fileDataBackup = driveUtil.findFile(backupDeviceDir, driveUtil.getFileNameByType(dataType));
                if (fileDataBackup == null) {
                    Logger.d(TAG, "checkHash", "fileDataBackup == null");
                    return checkHash;
                }

                // Upper-cased to match hashes stored by syncBackupData, because the later equals()
                // is case-sensitive. A null checksum throws here and the general Exception handler
                // turns it into false.
                temp_backupHashFile = fileDataBackup.getMd5Checksum().toUpperCase();
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "checkHash_1_auth", authException);
                return checkHash;
            } catch (final IOException e) {
                Logger.e(TAG, "checkHash_1", e);
                return checkHash;
            } catch (final Exception e) {
                Logger.e(TAG, "checkHash_2", e);
                return checkHash;
            }

            if (TextUtils.isEmpty(temp_backupHashFile)) {
                Logger.d(TAG, "checkHash", "temp_backupHashFile == isEmpty");
                return checkHash;
            } else {
                checkHash = hashFile.equals(temp_backupHashFile);
                Logger.d(TAG, "checkHash", "checkHash == [" + checkHash + "]");
                return checkHash;
            }
        }
    }

    /**
     * Finds or creates the main folder, the device folder and the info file in that order, then
     * refreshes the device list and persists the three IDs. Each failing stage reports a distinct
     * code (-1 to -8) or AUTH_ERROR through sendBackupStatusErrorCallback, which also wipes
     * preferences, and returns false.
     */
    public boolean initBackup() {
        Logger.d(TAG, "initBackup", "START!!!!");

        backupMainDir = null;
        try {
            // When driveUtil reports the main folder is being created, the lookup waits 3000 ms
            // first. An interrupted sleep is only logged and the lookup still runs.
            if (driveUtil.isCreateMainFolder()) {
                try {
                    Logger.d(TAG, "initBackup", "isCreateMainFolder=TRUE sleep 3000 START!!!!");
                    Thread.sleep(3000);
                } catch (final Exception e) {
                    Logger.e(TAG, "executeInitBackup_0", e);
                }
            }
            // Lookup before create keeps one main folder per account instead of adding a new one
            // on every initialization.
            backupMainDir = driveUtil.findMainFolder();
            if (backupMainDir == null) {
                backupMainDir = driveUtil.createMainFolder();
            }
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "executeInitBackup_1_auth", authException);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, BackupStatusEvent.AUTH_ERROR);
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "executeInitBackup_1", e);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -1);
            return false;
        }

        // Covers createMainFolder returning null without throwing; reported as code -2.
        if (backupMainDir == null) {
            Logger.e(TAG, "executeInitBackup_2", "backupMainDir == null");
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -2);
            return false;
        }

        backupDeviceDir = null;
        try {
            // Device folders are keyed by this device's ID, so reinstalling on the same device
            // finds the existing folder and its data.
            backupDeviceDir = driveUtil.findDeviceFolder(backupMainDir, driveUtil.getDeviceInfo().getDeviceID());
            if (backupDeviceDir == null) {
                backupDeviceDir = driveUtil.createDeviceFolder(backupMainDir);
            }
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "executeInitBackup_3_auth", authException);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, BackupStatusEvent.AUTH_ERROR);
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "executeInitBackup_3", e);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -3);
            return false;
        }

        if (backupDeviceDir == null) {
            Logger.e(TAG, "executeInitBackup_4", "backupDeviceDir == null");
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -4);
            return false;
        }

        backupInfoFile = null;
        try {
            // Lookup and creation are split so an existing info file is read into prefs below
            // rather than overwritten.
            backupInfoFile = driveUtil.findInfoFile(backupDeviceDir);
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "executeInitBackup_5_auth", authException);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, BackupStatusEvent.AUTH_ERROR);
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "executeInitBackup_5", e);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -5);
            return false;
        }

        Logger.e(TAG, "executeInitBackup_DEBUG", "backupInfoFile=" + backupInfoFile);
        if (backupInfoFile == null) {
            try {
                backupInfoFile = driveUtil.createInfoFile(backupDeviceDir);
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "executeInitBackup_6_auth", authException);
                sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, BackupStatusEvent.AUTH_ERROR);
                return false;
            } catch (final IOException e) {
                Logger.e(TAG, "executeInitBackup_6", e);
                sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -6);
                return false;
            }

            // A new info file is seeded with device info and the current time only; the per-type
            // summaries stay empty until the first sync writes them.
            BackupInfoEntity backupInfo = new BackupInfoEntity();
            backupInfo.setDeviceInfo(driveUtil.getDeviceInfo());
            backupInfo.setLastSync(System.currentTimeMillis());
            final String json = GsonHelper.toJson(backupInfo);

            try {
                // saveFile returns the updated Drive File, which replaces the handle so later
                // reads use its current metadata.
                backupInfoFile = driveUtil.saveFile(backupInfoFile, json, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "executeInitBackup_7_auth", authException);
                sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, BackupStatusEvent.AUTH_ERROR);
                return false;
            } catch (final IOException e) {
                Logger.e(TAG, "executeInitBackup_7", e);
                sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -7);
                return false;
            }
        } else { //restore prefs from info file in Drive
            // Existing backup: each per-type summary found in the info file is copied into prefs.
            // Sections that are null leave the matching preference as it was.
            String json;
            json = driveUtil.readFile(backupInfoFile, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
            BackupInfoEntity backupInfo = GsonHelper.fromJson(json, BackupInfoEntity.class);
            if (backupInfo != null) {
                BackupDataInfoEntity backupDataInfo;

                backupDataInfo = backupInfo.getContactsInfo();
                if (backupDataInfo != null) {
                    prefs.setBackupSyncContactsData(backupDataInfo.toJson());
                }

                backupDataInfo = backupInfo.getCallLogsInfo();
                if (backupDataInfo != null) {
                    prefs.setBackupSyncCallLogsData(backupDataInfo.toJson());
                }

                backupDataInfo = backupInfo.getCalendarInfo();
                if (backupDataInfo != null) {
                    prefs.setBackupSyncCalendarData(backupDataInfo.toJson());
                }

                backupDataInfo = backupInfo.getDictionaryInfo();
                if (backupDataInfo != null) {
                    prefs.setBackupSyncDictionaryData(backupDataInfo.toJson());
                }

                backupDataInfo = backupInfo.getImagesInfo();
                if (backupDataInfo != null) {
                    prefs.setBackupSyncImagesData(backupDataInfo.toJson());
                }

                backupDataInfo = backupInfo.getAudiosInfo();
                if (backupDataInfo != null) {
                    prefs.setBackupSyncAudioData(backupDataInfo.toJson());
                }

                backupDataInfo = backupInfo.getDocsInfo();
                if (backupDataInfo != null) {
                    prefs.setBackupSyncDocData(backupDataInfo.toJson());
                }
            }
        }

        // The device list refresh must succeed too; a failure here aborts before the IDs are
        // persisted and, through the error helper, clears preferences.
        try {
            updateBackupDevicesList();
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "executeInitBackup_8_auth", authException);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, BackupStatusEvent.AUTH_ERROR);
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "executeInitBackup_8", e);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.INITIALIZATION, -8);
            return false;
        }

        // IDs are written last, only after every stage succeeded, so init() on a later start sees
        // either a complete set or none.
        prefs.setBackupMainDirId(backupMainDir.getId());
        prefs.setBackupDeviceDirId(backupDeviceDir.getId());
        prefs.setBackupInfoFileId(backupInfoFile.getId());

        return true;
    }

    /**
     * Rebuilds the cached list of backups across all devices and the quota figures. Each subfolder
     * of the main folder is checked for an info file; entries with device info that report
     * non-empty are kept. The list is serialized into prefs, then free space is limit minus usage:
     * limit 15,000,000,000 and usage 4,000,000,000 give 11,000,000,000.
     */
    private void updateBackupDevicesList() throws IOException {
        List<File> listFiles;
        List<BackupInfoEntity> backupInfoList = new ArrayList<BackupInfoEntity>();

        // A null folder listing leaves the list empty, and that empty list still replaces the
        // cached one below.
        listFiles = driveUtil.listFolders(backupMainDir);
        if (listFiles != null) {
            for (final File file : listFiles) {
                File infoFileFolder = driveUtil.findInfoFile(file);
                if (infoFileFolder != null) {
                    String json = driveUtil.readFile(infoFileFolder, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
                    BackupInfoEntity backupInfo = GsonHelper.fromJson(json, BackupInfoEntity.class);

                    if (backupInfo != null) {
                        if (backupInfo.getDeviceInfo() != null && !backupInfo.isEmpty()) {
                            Logger.e(TAG, "updateBackupDevicesList", "add backupInfo\n" + backupInfo);
                            backupInfoList.add(backupInfo);
                        }
                    }
                }
            }
        }

        BackupListInfosEntity backupListInfosEntity = new BackupListInfosEntity();
        backupListInfosEntity.setBackupInfoEntityList(backupInfoList);

        Logger.e(TAG, "updateBackupDevicesList", "backupListInfosEntity=[" + backupListInfosEntity + "]");
        // The stored list is replaced whole each time, so a device whose info file disappeared or
        // became empty drops out.
        prefs.setBackupInfoFiles(backupListInfosEntity.toJson());

        final About.StorageQuota storageQuota = driveUtil.getInfoAboutDrive();

        final long spaceTotal = storageQuota.getLimit();
        final long spaceFree = spaceTotal - storageQuota.getUsage();

        prefs.setBackupSpaceTotal(spaceTotal);
        prefs.setBackupSpaceFree(spaceFree);

        Logger.d(TAG, "updateBackupDevicesList", "spaceTotal=[" + spaceTotal + "]");
        Logger.d(TAG, "updateBackupDevicesList", "spaceFree=[" + spaceFree + "]");
    }

    /**
     * Every error reported this way first logs out, clearing in-memory handles and persisted IDs,
     * so the next attempt starts from a full initBackup().
     */
    private void sendBackupStatusErrorCallback(BackupStatusEvent.Action action, int error) {
        logout(); //clear pref
        backupCallback.sendBackupStatusError(action, error);
    }

    /**
     * Pushes the record types that are both enabled in prefs and requested by argument, in the
     * fixed order contacts, call logs, calendar, dictionary. The first failing type stops the rest
     * and skips the device list refresh. A type without its read permission has its preference
     * switched off and is skipped without failing the run.
     */
    public boolean syncBackup(boolean syncContacts, boolean syncCallLogs, boolean syncCalendar, boolean syncDictionary) {

        // Missing handles mean init never completed; reInitBackup clears state and asks the
        // callback to initialize again.
        if (backupMainDir == null) {
            Logger.e(TAG, "syncBackup", "backupMainDir == null");
            reInitBackup();
            return false;
        }

        if (backupDeviceDir == null) {
            Logger.e(TAG, "syncBackup ", "backupDeviceDir == null");
            reInitBackup();
            return false;
        }

        // Проверка backupDeviceDir на isTrashed
        try {
            Logger.d(TAG, "syncBackup", "driveUtil.get(backupDeviceDir)");
            // Re-fetching the device folder fills in metadata such as the trashed flag, which the
            // bare handle built by init() lacks.
            backupDeviceDir = driveUtil.get(backupDeviceDir);
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "syncBackup_111_auth", authException);
            reInitBackup();
            return false;
        } catch (final IOException e) {
            backupDeviceDir = null;
            Logger.e(TAG, "syncBackup_111", e);
        }

        // A folder the user moved to the trash is treated like a missing one, forcing initBackup
        // to locate or create a live folder.
        if (backupDeviceDir == null || backupDeviceDir.getTrashed()) {
            Logger.e(TAG, "syncBackup", "backupDeviceDir=NULL or TRASHED");
            reInitBackup();
            return false;
        }

        if (prefs.isBackupSyncContacts() && syncContacts) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // A revoked permission turns the contacts preference off, so later runs skip
                // contacts until the preference is enabled again.
                prefs.setBackupSyncContacts(false);
            } else {
                boolean syncOK = syncBackupData(DataType.CONTACTS, backupContactsDB);
                if (!syncOK) return false;
            }
        }

        if (prefs.isBackupSyncCallLogs() && syncCallLogs) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                prefs.setBackupSyncCallLogs(false);
            } else {
                boolean syncOK = syncBackupData(DataType.CALL_LOGS, backupCallLogsDB);
                if (!syncOK) return false;
            }
        }

        if (prefs.isBackupSyncCalendar() && syncCalendar) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                prefs.setBackupSyncCalendar(false);
            } else {
                boolean syncOK = syncBackupData(DataType.CALENDAR, backupCalendarDB);
                if (!syncOK) return false;
            }
        }

        // The dictionary needs no runtime permission check here.
        if (prefs.isBackupSyncDictionary() && syncDictionary) {
            boolean syncOK = syncBackupData(DataType.DICTIONARY, backupDictionaryDB);
            if (!syncOK) return false;
        }

        try {
            updateBackupDevicesList();
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "syncBackup_4_auth", authException);
            reInitBackup();
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "syncBackup_4", e);
            return false;
        }

        return true;
    }

    /**
     * Same flow as syncBackup for media files: numeric file types 1, 2 and 3 stand for images,
     * audio and documents, and all three are gated on WRITE_EXTERNAL_STORAGE. These numbers must
     * stay aligned with getDataTypeByFileType, the switch in syncBackupDataFile, hasChanges and
     * restoreBackup.
     */
    public boolean syncBackupFile(boolean syncImages, boolean syncAudio, boolean syncDoc) {
        Logger.e(TAG, "syncBackupFile", "syncImages=" + syncImages + " syncAudio=" + syncAudio + " syncDoc=" + syncDoc);

        if (backupMainDir == null) {
            Logger.e(TAG, "syncBackupFile", "backupMainDir == null");
            reInitBackup();
            return false;
        }

        if (backupDeviceDir == null) {
            Logger.e(TAG, "syncBackupFile ", "backupDeviceDir == null");
            reInitBackup();
            return false;
        }

        // Проверка backupDeviceDir на isTrashed
        try {
            Logger.d(TAG, "syncBackupFile", "driveUtil.get(backupDeviceDir)");
            backupDeviceDir = driveUtil.get(backupDeviceDir);
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "syncBackupFile_111_auth", authException);
            reInitBackup();
            return false;
        } catch (final IOException e) {
            backupDeviceDir = null;
            Logger.e(TAG, "syncBackupFile_111", e);
        }

        if (backupDeviceDir == null || backupDeviceDir.getTrashed()) {
            Logger.e(TAG, "syncBackupFile", "backupDeviceDir=NULL or TRASHED");
            reInitBackup();
            return false;
        }

        if (prefs.isBackupSyncImages() && syncImages) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                prefs.setBackupSyncImages(false);
            } else {
                boolean syncOK = syncBackupDataFile(DataType.IMAGES, 1, backupFoldersDB);
                if (!syncOK) return false;
            }
        }

        if (prefs.isBackupSyncAudio() && syncAudio) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                prefs.setBackupSyncAudio(false);
            } else {
                boolean syncOK = syncBackupDataFile(DataType.AUDIOS, 2, backupFoldersDB);
                if (!syncOK) return false;
            }
        }

        if (prefs.isBackupSyncDoc() && syncDoc) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                prefs.setBackupSyncDoc(false);
            } else {
                boolean syncOK = syncBackupDataFile(DataType.DOCS, 3, backupFoldersDB);
                if (!syncOK) return false;
            }
        }

        try {
            updateBackupDevicesList();
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "syncBackupFile_4_auth", authException);
            reInitBackup();
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "syncBackupFile_4", e);
            return false;
        }

        return true;
    }

    @Nullable
    private static Type getListDataType(final DataType dataType) {
        Type typeToken = null;

        switch (dataType) {
            case CONTACTS:
                typeToken = new TypeToken<List<BackupContactEntity>>() {}.getType();
                break;
            case CALL_LOGS:
                typeToken = new TypeToken<List<BackupCallLogEntity>>() {}.getType();
                break;
            case CALENDAR:
                typeToken = new TypeToken<List<BackupCalendarEntity>>() {}.getType();
                break;
            case DICTIONARY:
                typeToken = new TypeToken<List<BackupDictionaryEntity>>() {}.getType();
                break;
        }
        return typeToken;
    }

    private <T> String toJSON(List<T> backupData) {
        final String json;
        json = GsonHelper.toJson(backupData);
        return json;
    }

    /**
     * Sync backup data
     */
    private <T> boolean syncBackupData(final DataType dataType, final BackupDBInterface<T> backupDB) {
        long start = System.currentTimeMillis();

        backupCallback.sendSyncStatus(dataType, SyncStep.READ_DATA);
        // deviceData.size() is logged unguarded, so readData is expected to return a list,
        // possibly empty, rather than null.
        final List<T> deviceData = backupDB.readData();

        long end = System.currentTimeMillis();
        Logger.e(TAG, "syncBackupData_" + dataType, "readData=" + (end-start) + " millis deviceData=" + deviceData.size());
        start = end;

        backupCallback.sendSyncStatus(dataType, SyncStep.SAVE_IN_LOCAL_DB);
        backupDB.saveData(deviceData);

        end = System.currentTimeMillis();
        Logger.e(TAG, "syncBackupData_" + dataType, "saveData=" + (end - start) + " millis");

        // SEND_TO_DRIVE is reported before any Drive call, so an ERROR can follow it from any
        // later step.
        backupCallback.sendSyncStatus(dataType, SyncStep.SEND_TO_DRIVE);

        File fileDataBackup;
        try {
            fileDataBackup = driveUtil.findFile(backupDeviceDir, driveUtil.getFileNameByType(dataType));
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "syncBackupData_" + dataType + "_1_auth", authException);
            // An auth failure while locating the file clears handles via reInitBackup; auth
            // failures later in this method only call repeatInitBackup and keep the handles.
            reInitBackup();
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "syncBackupData_" + dataType + "_1", e);
            backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
            return false;
        }

        // Read after saveData so the list includes rows just taken from the device.
        final List<T> dataForBackup = backupDB.getAllData();
        List<T> dataInJSON = null;

        Logger.e(TAG, "syncBackupData_" + dataType, "contactsForBackup=" + dataForBackup.size());

        // An existing file is parsed into dataInJSON. When the file is created instead, dataInJSON
        // stays null and combinationWithJSON receives null for the Drive side.
        if (fileDataBackup != null) {
            String json;

            json = driveUtil.readFile(fileDataBackup, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
            Logger.e(TAG, "syncBackupData", "json.isEmpty?=" + TextUtils.isEmpty(json));
            dataInJSON = GsonHelper.fromJson(json, getListDataType(dataType));
        } else {
            Logger.e(TAG, "syncBackupData_" + dataType, "fileDataBackup=NULL ______1");
            try {
                fileDataBackup = driveUtil.createFile(backupDeviceDir, driveUtil.getFileNameByType(dataType));
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "syncBackupData_" + dataType + "_2_auth", authException);
                backupCallback.repeatInitBackup();
                return false;
            } catch (final IOException e) {
                Logger.e(TAG, "syncBackupData_" + dataType + "_2", e);
                backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
                return false;
            }
        }

        // Covers createFile returning null and a trashed existing file; neither is written to.
        if (fileDataBackup != null && !fileDataBackup.getTrashed()) {
            start = System.currentTimeMillis();
            final List<T> dataForJSON = backupDB.combinationWithJSON(dataInJSON, dataForBackup);
            end = System.currentTimeMillis();

            Logger.e(TAG, "syncBackupData_" + dataType, "combinationWithJSON=" + (end - start) + "millis");
            Logger.e(TAG, "syncBackupData_" + dataType, "dataForJSON=" + dataForJSON.size());

            final String jsonData;

            // The merged list, not just local rows, is uploaded, so entries present only in the
            // Drive copy survive if combinationWithJSON keeps them.
            jsonData = toJSON(dataForJSON);

            try {
                fileDataBackup = driveUtil.saveFile(fileDataBackup, jsonData, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
                Logger.e(TAG, "syncBackupData_" + dataType, "fileDataBackup=" + fileDataBackup);

                // The hash comes from the saved file's response and is upper-cased to match what
                // checkHash compares; it is kept in memory and persisted in prefs.
                String hashFile = fileDataBackup.getMd5Checksum().toUpperCase();
                switch (dataType) {
                    case CONTACTS:
                        hashFileContacts = hashFile;
                        prefs.setBackuHashContactFile(hashFileContacts);
                        break;
                    case CALL_LOGS:
                        hashFileCallLogs = hashFile;
                        prefs.setBackuHashCallLogsFile(hashFileCallLogs);
                        break;
                    case CALENDAR:
                        hashFileCalendar = hashFile;
                        prefs.setBackuHashCalendarFile(hashFileCalendar);
                        break;
                    case DICTIONARY:
                        hashFileDicionary = hashFile;
                        prefs.setBackuHashDictionaryFile(hashFileDicionary);
                        break;
                }

                // Summary count is the merged list size and summary size is Drive's reported byte
                // size of the uploaded file.
                updateInfoFile(dataType, dataForJSON.size(), fileDataBackup.getSize());
                // Only dataForBackup rows are marked, after both the upload and the info file
                // update succeeded.
                backupDB.markSynced(dataForBackup);

                return true;
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "syncBackupData_" + dataType + "_3_auth", authException);
                backupCallback.repeatInitBackup();
                return false;
            } catch (final IOException e) {
                Logger.e(TAG, "syncBackupData_" + dataType + "_3", e);
                backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
                return false;
            }
        } else {
            Logger.e(TAG, "syncBackupData_" + dataType, "fileDataBackup=NULL or TRASHED");
            backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
            return false;
        }
    }

    /**
     * Syncs one media type: loads the enabled local folders and the known file records, finds or
     * creates the type's folder under the device folder, seeds the counters from the info file,
     * uploads changes via syncFolder, then writes the new totals to the info file.
     */
    private boolean syncBackupDataFile(DataType dataType, int fileType, final BackupFoldersDB backupFoldersDB) {
        Logger.e(TAG, "syncBackupDataFile", "fileType=" + fileType);

        backupCallback.sendSyncStatus(dataType, SyncStep.SEND_TO_DRIVE);

        // Only folders whose status flag is true are synced.
        List<BackupFolderEntity> backupFolderEntityList = backupFoldersDB.getFilesByTypeWithStatus(fileType, true);
        Logger.e(TAG, "syncBackupDataFile", "backupFolderEntityList=[" + backupFolderEntityList.size() + "]");

        for (final BackupFolderEntity backupFolderEntity : backupFolderEntityList) {
            Logger.e(TAG, "syncBackupDataFile", "backupFolderEntityList=[" + backupFolderEntity.toString() + "]");
        }

        // Records are loaded once before uploads, so files saved during this run are not in this
        // list.
        List<BackupFileEntity> files = backupFilesDB.getFilesByType(fileType);

        File fileDataFileDirBackup;
        try {
            fileDataFileDirBackup = driveUtil.findFolder(backupDeviceDir.getId(), driveUtil.getFileNameByFileType(fileType));
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "syncBackupDataFile_" + fileType + "_1_auth", authException);
            reInitBackup();
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "syncBackupDataFile_" + fileType + "_1", e);
            backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
            return false;
        }

        if (fileDataFileDirBackup == null) {
            try {
                fileDataFileDirBackup = driveUtil.createFolder(backupDeviceDir.getId(), driveUtil.getFileNameByFileType(fileType));
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "syncBackupDataFile_" + fileType + "_2_auth", authException);
                backupCallback.repeatInitBackup();
                return false;
            } catch (final IOException e) {
                Logger.e(TAG, "syncBackupDataFile_" + fileType + "_2", e);
                backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
                return false;
            }
        }

        if (fileDataFileDirBackup != null && !fileDataFileDirBackup.getTrashed()) {
            try {
                // Counters are reset, then seeded with the previous totals so syncFolder only adds
                // deltas. Example: images info says count 10, size 5,000,000; one new 200,000-byte
                // file uploads, so count 11 and size 5,200,000 are written.
                countFiles = 0;
                sizeFiles = 0L;

                BackupInfoEntity backupInfo = getInfoFileFromDrive();
                if (backupInfo != null) {
                    BackupDataInfoEntity dataInfo = null;
                    // Same 1/2/3 to images/audio/docs mapping as getDataTypeByFileType. An unknown
                    // type leaves dataInfo null and the counters at zero.
                    switch (fileType) {
                        case 1:
                            dataInfo = backupInfo.getImagesInfo();
                            break;
                        case 2:
                            dataInfo = backupInfo.getAudiosInfo();
                            break;
                        case 3:
                            dataInfo = backupInfo.getDocsInfo();
                            break;
                    }

                    if (dataInfo != null) {
                        this.countFiles = dataInfo.getCount();
                        this.sizeFiles = dataInfo.getSize();
                    }
                }

                syncFolder(fileDataFileDirBackup, fileType, backupFolderEntityList, files);

                updateInfoFile(getDataTypeByFileType(fileType), countFiles, sizeFiles);

                return true;
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "syncBackupDataFile_" + fileType + "_3_auth", authException);
                backupCallback.repeatInitBackup();
                return false;
            } catch (final IOException e) {
                Logger.e(TAG, "syncBackupDataFile_" + fileType + "_3", e);
                backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
                Logger.e(TAG, "syncBackupDataFile_" + fileType, ex);
                return true;
            }
        } else {
            Logger.e(TAG, "syncBackupDataFile_" + fileType, "fileDataFileDirBackup = NULL or TRASHED");
            backupCallback.sendSyncStatus(dataType, SyncStep.ERROR);
            return false;
        }
    }

    /**
     * Maps 1, 2 and 3 to IMAGES, AUDIOS and DOCS. Any other number yields null, which
     * updateInfoFile rejects with a RuntimeException.
     */
    private static DataType getDataTypeByFileType(int fileType) {
        DataType dataType = null;

        switch (fileType) {
            case 1:
                dataType = DataType.IMAGES;
                break;
            case 2:
                dataType = DataType.AUDIOS;
                break;
            case 3:
                dataType = DataType.DOCS;
                break;
        }
        return dataType;
    }

    /**
     * For each enabled local directory, mirrors its path below the SD card root into folderDrive,
     * then uploads files that differ from their stored record. Changed files already on Drive with
     * another MD5 are deleted and re-uploaded, adjusting only the size total; new files add to
     * both count and size. A record is saved for every changed file, including ones whose Drive
     * copy already matched.
     */
    private void syncFolder(File folderDrive, int fileType, List<BackupFolderEntity> backupFolderEntityList, List<BackupFileEntity> files) throws IOException {
        Logger.e(TAG, "syncFolder", "fileType=" + fileType + " folderDrive=[" + folderDrive + "]");

        for (final BackupFolderEntity backupFolderEntity : backupFolderEntityList) {
            java.io.File folder = new java.io.File(backupFolderEntity.getPath());
            if (folder.isDirectory()) {
                Logger.e(TAG, "syncFolder", "folder=" + folder.getAbsolutePath());
                String driveDir = null;
                String folderPath = folder.getAbsolutePath();

                // The SD card root itself maps straight onto the type folder with no subfolders.
                if (folderPath.equals(FilesUtil.SDCARD_PATH)) {
                    driveDir = folderDrive.getId();
                } else {
                    // Recreate the local folder hierarchy below the SD card root on Drive
                    String path = folder.getAbsolutePath().replace(FilesUtil.SDCARD_PATH + "/", "");
                    // Example: SDCARD_PATH + "/DCIM/Camera" becomes "DCIM/Camera", split into
                    // ["DCIM", "Camera"]. DCIM is found or created under folderDrive, Camera under
                    // DCIM, and driveDir ends as Camera's ID.
                    String dirs[] = path.split("/");
                    String driveDirs[] = new String[dirs.length];

                    for (int i=0; i<dirs.length; i++) {
                        String dir = dirs[i];
                        Logger.e(TAG, "syncFolder", "dir[" + i + "]=" + dir);

                        File driveFolder;
                        String tmpDirId;

                        // The first segment hangs off the type folder; each later segment uses the
                        // ID resolved for the previous one.
                        if (i == 0) {
                            tmpDirId = folderDrive.getId();
                        } else {
                            tmpDirId = driveDirs[i-1];
                        }
                        Logger.e(TAG, "syncFolder", "tmpDirId=[" + tmpDirId + "]");

                        driveFolder = driveUtil.findFolder(tmpDirId, dir);
                        if (driveFolder == null) {
                            driveFolder = driveUtil.createFolder(tmpDirId, dir);
                            driveDir = driveFolder.getId();
                        } else {
                            driveDir = driveFolder.getId();
                        }

                        driveDirs[i] = driveDir;
                        Logger.e(TAG, "syncFolder", "driveDirs[" + i + "]=[" + driveDir + "]");
                    }
                }

                for (java.io.File file : FilesUtil.getFilesForSync(folder, fileType)) {
                    String path = file.getAbsolutePath();
                    // The whole file is read to hash it, so every candidate file is read in full
                    // on each sync.
                    String md5CheckSumLocal = FilesUtil.getMd5OfFile(path);
                    long sizeLocal = file.length();

                    boolean hasChanges = true;
                    for (BackupFileEntity fileEntity : files) {
                        // A file counts as unchanged only when one record matches path, checksum
                        // and size together; any difference, or no record, means upload.
                        if (fileEntity.getPath().equals(path) && fileEntity.getCheckSum().equals(md5CheckSumLocal) && fileEntity.getSize() == sizeLocal) {
                            hasChanges = false;
                            break;
                        }
                    }
                    Logger.e(TAG, "syncFolder", "file=" + path + " hasChanges=" + hasChanges);

                    // The exists() check skips files that vanished between listing and upload.
                    if (hasChanges && file.exists()) {
                        Logger.e(TAG, "syncFolder", "file=" + path);
                        // Drive files are matched by name within the mirrored folder, not by path.
                        File fileInDrive = driveUtil.findFile(driveDir, file.getName());
                        Logger.d(TAG, "syncFolder", "fileInDrive=" + (fileInDrive == null ? "NULL" : fileInDrive.getMd5Checksum() + " size=[" + fileInDrive.getSize() + "]"));
                        if (fileInDrive != null) {
                            String md5CheckSumDrive = fileInDrive.getMd5Checksum().toUpperCase();
                            Logger.d(TAG, "syncFolder", "md5CheckSumDrive=" + md5CheckSumDrive + " sizeDrive=" + fileInDrive.getSize());
                            Logger.d(TAG, "syncFolder", "md5CheckSumLocal=" + md5CheckSumLocal + " sizeLocal=" + sizeLocal);
                            // The case-insensitive comparison handles Drive's lower-case MD5
                            // against a local hash of either case. Equal checksums skip the upload
                            // and leave the counters untouched.
                            if (!md5CheckSumDrive.equalsIgnoreCase(md5CheckSumLocal)) {
                                driveUtil.deleteFile(fileInDrive.getId());
                                driveUtil.saveFileByType(driveDir, file, fileType);

                                // Size is replaced, not added: old Drive size 300 and new local
                                // size 500 raise sizeFiles by 200, and countFiles stays the same.
                                // A null Drive size counts as 0.
                                sizeFiles = sizeFiles - (fileInDrive.getSize() != null ? fileInDrive.getSize() : 0L);
                                sizeFiles = sizeFiles + sizeLocal;
                            }
                        } else {
                            driveUtil.saveFileByType(driveDir, file, fileType);

                            countFiles++;
                            sizeFiles = sizeFiles + file.length();
                        }

                        // Recording the checksum and size lets the next run and hasChanges treat
                        // this file as unchanged.
                        BackupFileEntity fileEntity = new BackupFileEntity();
                        fileEntity.setPath(path);
                        fileEntity.setType(fileType);
                        fileEntity.setCheckSum(md5CheckSumLocal);
                        fileEntity.setSize(sizeLocal);
                        fileEntity.save();
                    }
                }
            }
        }

        // Reads the records back for logging only; nothing here affects the result.
        List<BackupFileEntity> filesByType = backupFilesDB.getFilesByType(fileType);
        Logger.e(TAG, "syncFolder", "DEBUG_files=[" + filesByType.size() + "]");
        for (final BackupFileEntity fileEntity : filesByType) {
            Logger.e(TAG, "syncFolder", "DEBUG_fileEntity=[" + fileEntity + "]");
        }
    }

    /**
     * Reads and parses the current info file; returns null when the JSON parses to nothing. Needs
     * backupInfoFile set.
     */
    private BackupInfoEntity getInfoFileFromDrive() throws IOException {
        String json;
        json = driveUtil.readFile(backupInfoFile, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
        BackupInfoEntity backupInfo = GsonHelper.fromJson(json, BackupInfoEntity.class);

        return backupInfo;
    }

    /**
     * Read-modify-write of the info file: loads it, replaces one type's count/size section, stamps
     * lastSync and saves it, also mirroring that section into prefs. When the file cannot be
     * parsed, a new entity with only device info is used, so other sections are not carried over.
     * A null dataType throws a RuntimeException, which IOException handlers do not catch.
     */
    private void updateInfoFile(DataType dataType, int dataCount, long dataSize) throws IOException {
        if (dataType == null) {
            throw new RuntimeException("WTF dataType is NULL ????");
        }
        Logger.d(TAG, "updateInfoFile");

        BackupInfoEntity backupInfo = getInfoFileFromDrive();
        if (backupInfo == null) {
            backupInfo = new BackupInfoEntity();
            backupInfo.setDeviceInfo(driveUtil.getDeviceInfo());
        }

        BackupDataInfoEntity dataInfo = new BackupDataInfoEntity();
        dataInfo.setCount(dataCount);
        dataInfo.setSize(dataSize);

        switch (dataType) {
            case CONTACTS:
                backupInfo.setContactsInfo(dataInfo);
                prefs.setBackupSyncContactsData(dataInfo.toJson());
                break;
            case CALL_LOGS:
                backupInfo.setCallLogsInfo(dataInfo);
                prefs.setBackupSyncCallLogsData(dataInfo.toJson());
                break;
            case CALENDAR:
                backupInfo.setCalendarInfo(dataInfo);
                prefs.setBackupSyncCalendarData(dataInfo.toJson());
                break;
            case DICTIONARY:
                backupInfo.setDictionaryInfo(dataInfo);
                prefs.setBackupSyncDictionaryData(dataInfo.toJson());
                break;
            case IMAGES:
                backupInfo.setImagesInfo(dataInfo);
                prefs.setBackupSyncImagesData(dataInfo.toJson());
                break;
            case AUDIOS:
                backupInfo.setAudiosInfo(dataInfo);
                prefs.setBackupSyncAudioData(dataInfo.toJson());
                break;
            case DOCS:
                backupInfo.setDocsInfo(dataInfo);
                prefs.setBackupSyncDocData(dataInfo.toJson());
                break;
        }
        backupInfo.setLastSync(System.currentTimeMillis());

        // The returned File replaces the handle so the next read uses the saved version.
        backupInfoFile = driveUtil.saveFile(backupInfoFile, backupInfo.toJson(), taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
    }

    /**
     * Restores from the device folder whose ID the event names, found under backupMainDir, so
     * initialization must have run. Selected types restore in the fixed order contacts, call logs,
     * calendar, dictionary, images, audio, docs; the first failure stops the rest. sameDevice is
     * true when that ID equals this device's ID.
     */
    public boolean restoreBackup(BackupRestoreEvent restoreEvent) {
        final String restoreDeviceID = restoreEvent.getDeviceID();
        File restoreDeviceDir;

        Logger.d(TAG, "restoreBackup", "restoreDeviceID=" + restoreDeviceID + " restoreEvent=[" + restoreEvent + "]");

        try {
            restoreDeviceDir = driveUtil.findDeviceFolder(backupMainDir, restoreDeviceID);
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "restoreBackup_1_auth", authException);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, BackupStatusEvent.AUTH_ERROR);
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "restoreBackup_1", e);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, -1);
            return false;
        }

        // An unknown device ID is an error (-2) and clears preferences through the error helper.
        if (restoreDeviceDir == null) {
            Logger.e(TAG, "restoreBackup_2", "restoreDeviceDir == null");
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, -2);
            return false;
        } else {
            Logger.e(TAG, "restoreBackup_2", "restoreDeviceDir == [" + restoreDeviceDir.getId() + "]");
            final boolean sameDevice = restoreDeviceID.equals(driveUtil.getDeviceInfo().getDeviceID());

            if (restoreEvent.isRestoreContacts() && !restoreData(DataType.CONTACTS, backupContactsDB, restoreDeviceDir, sameDevice)) {
                Logger.e(TAG, "restoreBackup_2", "return false_1");
                return false;
            }
            if (restoreEvent.isRestoreCallLogs() && !restoreData(DataType.CALL_LOGS, backupCallLogsDB, restoreDeviceDir, sameDevice)) {
                Logger.e(TAG, "restoreBackup_2", "return false_2");
                return false;
            }
            if (restoreEvent.isRestoreCalendar() && !restoreData(DataType.CALENDAR, backupCalendarDB, restoreDeviceDir, sameDevice)) {
                Logger.e(TAG, "restoreBackup_2", "return false_3");
                return false;
            }
            if (restoreEvent.isRestoreDictionary() && !restoreData(DataType.DICTIONARY, backupDictionaryDB, restoreDeviceDir, sameDevice)) {
                Logger.e(TAG, "restoreBackup_2", "return false_4");
                return false;
            }

            if (restoreEvent.isRestoreImages() && !restoreDataFile(1, restoreDeviceDir)) {
                Logger.e(TAG, "restoreBackup_2", "return false_5");
                return false;
            }
            if (restoreEvent.isRestoreAudio() && !restoreDataFile(2, restoreDeviceDir)) {
                Logger.e(TAG, "restoreBackup_2", "return false_6");
                return false;
            }
            if (restoreEvent.isRestoreDoc() && !restoreDataFile(3, restoreDeviceDir)) {
                Logger.e(TAG, "restoreBackup_2", "return false_7");
                return false;
            }
        }

        Logger.e(TAG, "restoreBackup_2", "return true_8");
        return true;
    }

    /**
     * Восстановление данных
     * @param dataType - тип восстанавливаемых данных
     * @param sameDevice - когда восстанавливаем на том же устройстве где выполнялся Backup получаем тоже ID
     */
    private <T> boolean restoreData(DataType dataType, BackupDBInterface<T> backupDB, File restoreDeviceDir, boolean sameDevice) {
        long start = System.currentTimeMillis();
        final List<T> deviceData = backupDB.readData();

        long end = System.currentTimeMillis();
        Logger.e(TAG, "restoreData_" + dataType, "readData=" + (end - start) + "millis deviceData=" + deviceData.size());
        start = end;

        backupDB.saveData(deviceData);

        end = System.currentTimeMillis();
        Logger.e(TAG, "restoreData_" + dataType, "saveData=" + (end - start) + "millis");

        File fileDataBackup = null;

        try {
            fileDataBackup = driveUtil.findFile(restoreDeviceDir, driveUtil.getFileNameByType(dataType));
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "restoreData_3_auth", authException);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, BackupStatusEvent.AUTH_ERROR);
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "restoreData_3", e);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, -3);
            return false;
        }

        if (fileDataBackup != null) {
            String json;

            json = driveUtil.readFile(fileDataBackup, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
            Logger.e(TAG, "restoreData", "json=\n" + json);
            final List<T> restoreData = GsonHelper.fromJson(json, getListDataType(dataType));

            Logger.e(TAG, "restoreData", "restoreData.isEmpty=" + (restoreData == null ? "null" : restoreData.isEmpty()));
            if (restoreData != null && !restoreData.isEmpty()) {
                Logger.e(TAG, "restoreData", "backupDB.restoreData");
                // Returns old-to-new ID pairs for restored rows; only used below when restoring
                // onto the same device.
                List<RestoreChangeIDs> restoreChangeIDsList = backupDB.restoreData(sameDevice, restoreData);

                // Если восстанавливаем на том же устройстве есть смысл обновить ID в restoreData
                // и записать их в JSON файл
                if (sameDevice && restoreChangeIDsList != null && !restoreChangeIDsList.isEmpty()) {
                    // Every element must implement BackupDataInterface, or the cast throws.
                    // Example: a pair old 5, new 12 changes an element with ID 5 to 12 before
                    // re-upload, so later syncs see matching IDs.
                    for (T data : restoreData) {
                        for (RestoreChangeIDs restoreChangeIDs : restoreChangeIDsList) {
                            BackupDataInterface dataInterface = (BackupDataInterface) data;
                            if (dataInterface.getID() == restoreChangeIDs.getOldID()) {
                                dataInterface.setID(restoreChangeIDs.getNewID());
                            }
                        }
                    }

                    // Errors saving the rewritten file use code -3, the same code as the lookup
                    // failure above.
                    String jsonData = toJSON(restoreData);

                    try {
                        driveUtil.saveFile(fileDataBackup, jsonData, taigaUtil.getUserId(), taigaUtil.getGoogleEmail());
                    } catch (final UserRecoverableAuthIOException authException) {
                        Logger.e(TAG, "restoreContacts_3_auth", authException);
                        sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, BackupStatusEvent.AUTH_ERROR);
                        return false;
                    } catch (final IOException e) {
                        Logger.e(TAG, "restoreContacts_3", e);
                        sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, -3);
                        return false;
                    }
                }
            } else {
                Logger.e(TAG, "restoreData", "restoreData NULL or EMPTY");
            }
        }

        return true;
    }

    /**
     * Restores one media type by looking up the type's folder by name in the chosen device folder.
     * No such folder restores nothing and returns true. Lookup and download failures both report
     * code -3.
     */
    private boolean restoreDataFile(int fileType, File restoreDeviceDir) {
        Logger.e(TAG, "restoreDataFile", "fileType=" + fileType);

        File folderDataFilesBackup = null;

        try {
            folderDataFilesBackup = driveUtil.findFile(restoreDeviceDir, driveUtil.getFileNameByFileType(fileType));
        } catch (final UserRecoverableAuthIOException authException) {
            Logger.e(TAG, "restoreDataFile_1_auth", authException);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, BackupStatusEvent.AUTH_ERROR);
            return false;
        } catch (final IOException e) {
            Logger.e(TAG, "restoreDataFile_1", e);
            sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, -3);
            return false;
        }

        if (folderDataFilesBackup != null) {
            try {
                // Starts from an empty relative path; restoreFolder adds "/" plus each subfolder
                // name as it descends.
                restoreFolder(folderDataFilesBackup, fileType, "");
            } catch (final UserRecoverableAuthIOException authException) {
                Logger.e(TAG, "restoreDataFile_2_auth", authException);
                sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, BackupStatusEvent.AUTH_ERROR);
                return false;
            } catch (final IOException e) {
                Logger.e(TAG, "restoreDataFile_2", e);
                sendBackupStatusErrorCallback(BackupStatusEvent.Action.RESTORING, -3);
                return false;
            }
        }

        return true;
    }

    /**
     * Depth-first walk of a Drive folder: subfolders recurse with their name appended to path, and
     * files whose name matches the file type are downloaded with the relative path built so far.
     * Example: type folder, then DCIM, then Camera holding a.jpg calls downloadFile with
     * "/DCIM/Camera".
     */
    private void restoreFolder(File folderDrive, int fileType, String path) throws IOException {
        Logger.e(TAG, "restoreFolder", "fileType=" + fileType + " folderDrive=[" + folderDrive + "] path=" + path);

        List<File> driveFiles = driveUtil.findFileAllFiles(folderDrive.getId());
        for (final File file : driveFiles) {
            Logger.e(TAG, "restoreFolder", "driveFile=[" + file + "]");

            String name = file.getName();

            if (driveUtil.isDirectory(file)) {
                restoreFolder(file, fileType, path + "/" + name);
            } else if (FilesUtil.fileIsType(name, fileType)){
                driveUtil.downloadFile(file, path);
            }
        }
    }

    /**
     * Returns true at the first requested type that has changes, checked in the fixed order
     * contacts, call logs, calendar, dictionary, images, audio, docs. It uses only its arguments,
     * not the prefs toggles that the sync methods also require.
     */
    public boolean isHaveChanges(boolean syncContacts, boolean syncCallLogs, boolean syncCalendar, boolean syncDictionary,
                                 boolean syncImages, boolean syncAudio, boolean syncDoc) {

        if (syncContacts && hasChanges(backupContactsDB)) {
            Logger.e(TAG, "isHaveChanges", "syncContacts = TRUE !!!!!!!!!");
            return true;
        } else if (syncCallLogs && hasChanges(backupCallLogsDB)) {
            Logger.e(TAG, "isHaveChanges", "syncCallLogs = TRUE !!!!!!!!!");
            return true;
        } else if (syncCalendar && hasChanges(backupCalendarDB)) {
            Logger.e(TAG, "isHaveChanges", "syncCalendar = TRUE !!!!!!!!!");
            return true;
        } else if (syncDictionary && hasChanges(backupDictionaryDB)) {
            Logger.e(TAG, "isHaveChanges", "syncDictionary = TRUE !!!!!!!!!");
            return true;
        } else if (syncImages && hasChanges(1)) {
            Logger.e(TAG, "isHaveChanges", "syncImages = TRUE !!!!!!!!!");
            return true;
        } else if (syncAudio && hasChanges(2)) {
            Logger.e(TAG, "isHaveChanges", "syncAudio = TRUE !!!!!!!!!");
            return true;
        } else if (syncDoc && hasChanges(3)) {
            Logger.e(TAG, "isHaveChanges", "syncDoc = TRUE !!!!!!!!!");
            return true;
        } else  {
            Logger.e(TAG, "isHaveChanges", "ALL FALSE !!!!!!!!!");
            return false;
        }
    }

    /**
     * Checking has a side effect: device data is read and saved into the local DB before the DB is
     * asked whether anything changed.
     */
    private <T> boolean hasChanges(BackupDBInterface<T> backupDB) {
        final List<T> deviceData = backupDB.readData();
        backupDB.saveData(deviceData);

        return backupDB.hasChanges();
    }

    /**
     * Uses the same folder and record inputs as syncBackupDataFile, so both agree on what counts
     * as changed.
     */
    private boolean hasChanges(int fileType) {
        List<BackupFolderEntity> backupFolderEntityList = backupFoldersDB.getFilesByTypeWithStatus(fileType, true);
        List<BackupFileEntity> files = backupFilesDB.getFilesByType(fileType);

        return hasChanges(fileType, backupFolderEntityList, files);
    }

    /**
     * Same per-file rule as syncFolder, stopping at the first local file with no matching record.
     * Drive is not consulted, so a recorded file missing on Drive counts as unchanged. No enabled
     * folders, or none that are directories, gives false.
     */
    private boolean hasChanges(int fileType, List<BackupFolderEntity> backupFolderEntityList, List<BackupFileEntity> files) {
        boolean hasChangesGlobal = false;

        for (final BackupFolderEntity backupFolderEntity : backupFolderEntityList) {
            java.io.File folder = new java.io.File(backupFolderEntity.getPath());
            if (folder.isDirectory()) {
                for (java.io.File file : FilesUtil.getFilesForSync(folder, fileType)) {
                    String path = file.getAbsolutePath();
                    String md5CheckSumLocal = FilesUtil.getMd5OfFile(path);
                    long sizeLocal = file.length();

                    boolean hasChanges = true;
                    for (BackupFileEntity fileEntity : files) {
                        if (fileEntity.getPath().equals(path) && fileEntity.getCheckSum().equals(md5CheckSumLocal) && fileEntity.getSize() == sizeLocal) {
                            hasChanges = false;
                            break;
                        }
                    }
                    Logger.e(TAG, "hasChanges", "file=" + path + " hasChanges=" + hasChanges);
                    if (hasChanges) {
                        hasChangesGlobal = true;
                        break;
                    }
                }

                if (hasChangesGlobal) {
                    break;
                }
            }
        }

        return hasChangesGlobal;
    }

    /**
     * The first four values name record types with one JSON file and one hash each; the last three
     * are media types that getDataTypeByFileType maps from 1, 2 and 3.
     */
    public enum DataType {
        CONTACTS,
        CALL_LOGS,
        CALENDAR,
        DICTIONARY,
        IMAGES,
        AUDIOS,
        DOCS,
    }

    /**
     * syncBackupData reports READ_DATA, SAVE_IN_LOCAL_DB and SEND_TO_DRIVE in that order, or ERROR
     * on failure; media syncs report SEND_TO_DRIVE and then ERROR only if they fail.
     */
    public enum SyncStep {
        ERROR,
        ERROR_LOGIN,
        WAIT_INIT,
        INIT,
        INIT_COMPLETE,
        INIT_ERROR,
        READ_DATA,
        SAVE_IN_LOCAL_DB,
        SEND_TO_DRIVE,
        COMPLETE,
    }

    /**
     * sendBackupStatusError arrives after preferences were cleared; sendSyncStatusInitSuccess
     * comes only from init() with a complete stored set; repeatInitBackup asks the receiver to run
     * initialization again.
     */
    public interface BackupCallback {
        void sendSyncStatus(final DataType dataType, final SyncStep syncStep);

        void sendBackupStatusError(final BackupStatusEvent.Action action, final int error);

        void sendSyncStatusInitSuccess();

        void repeatInitBackup();
    }
}
