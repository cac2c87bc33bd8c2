/*
 * Keeps the user's data backed up to a remote drive as a sticky background service: a
 * self-renewing wake-up alarm, connectivity broadcasts and EventBus requests all lead into
 * syncBackup, which either records the requested data types in queue flags while a sync runs or
 * submits them to a two-thread pool where executeSyncBackup drives BackupUtil. For each of seven
 * data types the service posts a status event and keeps that last event, so a later query can
 * replay every type's current step. The initing, restoring and syncing flags and the seven queue
 * flags are read and written both by bus handlers and by pool tasks. Nothing runs until the
 * license agreement is approved, and a sync run only starts after the premium and login checks
 * pass.
 */
package com.syrorio.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.syrorio.TaigaApp;
import com.syrorio.event.BackupAudioStatusEvent;
import com.syrorio.event.BackupCalendarStatusEvent;
import com.syrorio.event.BackupCallLogsStatusEvent;
import com.syrorio.event.BackupContactsStatusEvent;
import com.syrorio.event.BackupDictionaryStatusEvent;
import com.syrorio.event.BackupDocStatusEvent;
import com.syrorio.event.BackupEvent;
import com.syrorio.event.BackupImagesStatusEvent;
import com.syrorio.event.BackupRestoreEvent;
import com.syrorio.event.BackupStatusEvent;
import com.syrorio.event.BackupSyncEvent;
import com.syrorio.event.ChangeSyncPeriodEvent;
import com.syrorio.event.GoogleLogoutEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taigautil.BackupUtil;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.taigautil.sku.SkuManager;
import com.syrorio.taigautil.sku.SkuUi;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.solovyev.android.checkout.Checkout;

/**
 * Фоновый сервис для выполения задач бекапов
 */
public class BackupService extends Service implements BackupUtil.BackupCallback {

    private static final String TAG = BackupService.class.getSimpleName();
    /**
     * Set to true on the intent that setAlarm schedules; onStartCommand does not read it, so an
     * alarm-driven start and a plain start take the same path.
     */
    public static final String EXTRA_SYNC_BACKUP = "EXTRA_SYNC_BACKUP";
    /**
     * 86400000 ms is 24 hours: the upper clamp for the sync period and the period used until
     * onCreate loads the stored one.
     */
    private static final long TIME_FOR_SYNC_BACKUP_MAX = 86400000;
    /**
     * 900000 ms is 15 minutes, the lower clamp applied when the period is changed through
     * ChangeSyncPeriodEvent.
     */
    private static final long TIME_FOR_SYNC_BACKUP_MIN = 900000;
    /**
     * Static, so its value outlives a single service instance; checkAlarm and the connectivity
     * receiver compare the time since the last sync against it.
     */
    private static long TIME_FOR_SYNC_BACKUP = TIME_FOR_SYNC_BACKUP_MAX;
    private BackupUtil backupUtil;
    private DriveUtil driveUtil;
    private TaigaUtil taigaUtil;
    private ConnectionManager connectionManager;
    private ApplicationPreferences prefs;
    /**
     * Created on first use in execute; with two worker threads, an init, sync, restore, hash check
     * or report task can run beside one other task.
     */
    private ExecutorService executor;

    /**
     * Stores the period as given with no range check; onEvent(ChangeSyncPeriodEvent) clamps the
     * value before calling this, while onCreate passes the stored preference directly.
     */
    public static void initSyncPeriod(long timeForSyncBackup) {
        TIME_FOR_SYNC_BACKUP = timeForSyncBackup;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, never bound, so no binder is returned.
        return null;
    }

    /**
     * Builds a new pool when none exists yet or the previous one has fully terminated, then queues
     * the task; tasks run off the caller's thread in submission order across two workers.
     */
    public void execute(Runnable run) {
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newScheduledThreadPool(2);
        }
        executor.submit(run);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
        // Without approval the service stops before any field is set or any registration happens;
        // onStartCommand and onDestroy repeat this check for that reason, since driveUtil and the
        // receiver would otherwise be null or unregistered.
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
            stopSelf();
            return;
        }
        prefs = ApplicationPreferences.getInstance(this);
        driveUtil = DriveUtil.getInstance(this);
        taigaUtil = TaigaUtil.getInstance(this);
        backupUtil = new BackupUtil(this, this);
        connectionManager = ConnectionManager.getInstance(this);
        // The bus and the connectivity receiver are registered before the account check below, so
        // onDestroy can always unregister both once the license is approved.
        EventBus.getDefault().register(this);
        registerReceiver(receiverConnection, intentFilterConnection);
        // When the app account is not logged in, setup stops here: purchases are not loaded,
        // lastAlarmTime stays 0 and the cached statuses keep their defaults, so the first
        // checkAlarm sees a huge delta and schedules a sync attempt at once.
        if (!taigaUtil.isLogin()) {
            return;
        }
        // Loads purchase state through the billing checkout; when it arrives, the no-ads flag is
        // stored and the premium state is fetched on a pool thread, which the premium checks in
        // initBackup, syncBackup and executeRestore later depend on.
        new SkuManager(this, checkout, new SkuManager.SkuListener() {
            @Override
            public void onLoaded(List<SkuUi> skus, boolean noAdsPurchased, boolean existsForConsume) {
                taigaUtil.setNoAdsActive(noAdsPurchased);
                execute(new Runnable() {
                    @Override
                    public void run() {
                        taigaUtil.getPremium();
                    }
                });
            }

            @Override
            public void onPurchased(String sku, String key) {

            }
        });
        // A new service instance starts with no init, restore or sync in progress.
        initingBackup = false;
        restoringBackup = false;
        syncingBackup = false;
        // Baseline for the period logic: checkAlarm and the receiver measure the time since this
        // value, and it is refreshed after each finished sync.
        lastAlarmTime = prefs.getBackupLastSyncTime();
        Logger.e(TAG, "onCreate", "lastAlarmTime=" + lastAlarmTime);
        initSyncPeriod(prefs.getBackupSyncPeriod());
        // Every cached status starts at INIT_ERROR, so a replay through onEvent(BackupSyncEvent)
        // before any real status is sent reports INIT_ERROR for all seven types.
        backupContactsStatusEvent.setSyncStep(BackupUtil.SyncStep.INIT_ERROR);
        backupCallLogsStatusEvent.setSyncStep(BackupUtil.SyncStep.INIT_ERROR);
        backupCalendarStatusEvent.setSyncStep(BackupUtil.SyncStep.INIT_ERROR);
        backupDictionaryStatusEvent.setSyncStep(BackupUtil.SyncStep.INIT_ERROR);
        backupImagesStatusEvent.setSyncStep(BackupUtil.SyncStep.INIT_ERROR);
        backupAudioStatusEvent.setSyncStep(BackupUtil.SyncStep.INIT_ERROR);
        backupDocStatusEvent.setSyncStep(BackupUtil.SyncStep.INIT_ERROR);
        Logger.e(TAG, "onCreate", "backupContactsStatusEvent=" + backupContactsStatusEvent);
    }

    /**
     * Schedules a one-shot RTC_WAKEUP alarm that restarts this service after delay ms; cancelling
     * the matching intent first and using FLAG_CANCEL_CURRENT keeps at most one pending alarm, and
     * each restart runs checkAlarm, which schedules the next one, so the chain continues.
     */
    private void setAlarm(long delay) {
        Intent intent = new Intent(this, BackupService.class);
        intent.putExtra(EXTRA_SYNC_BACKUP, true);
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        Logger.e(TAG, "setAlarm", "start AlarmManager EXTRA_SYNC_BACKUP delay=" + delay);
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pendingIntent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand");
        // Repeated here because onCreate may already have called stopSelf without creating any
        // helper.
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
            stopSelf();
        } else {
            // With a drive login, BackupUtil is initialised and the alarm is checked; without one,
            // the logout handler clears all state instead.
            if (driveUtil.isLogin()) {
                backupUtil.init();
                Logger.e(TAG, "onStartCommand", "checkAlarm");
                checkAlarm();
            } else {
                // The cast picks the GoogleLogoutEvent overload; the handler only logs the event,
                // so passing null is harmless.
                onEvent((GoogleLogoutEvent) null);
            }
            // START_STICKY asks the system to recreate the service after it is killed, keeping the
            // alarm chain and receiver alive.
            return START_STICKY;
        }
        // Only reached when the license is not approved, right after stopSelf.
        return super.onStartCommand(intent, flags, startId);
    }

    private long lastAlarmTime;

    /**
     * Decides between syncing now and waiting. Example: with a one-hour period (3600000 ms) and
     * the last sync 2400000 ms ago, delta is below the period, so the alarm is set for 1200000 ms.
     * When delta exceeds the period, a check task is queued and the next alarm is set a full
     * period ahead at once, whatever the task's outcome.
     */
    private void checkAlarm() {
        long now = System.currentTimeMillis();
        long delta = now - lastAlarmTime;
        Logger.d(TAG, "checkAlarm", "delta=" + delta + " lastAlarmTime=" + lastAlarmTime);
        if (delta > TIME_FOR_SYNC_BACKUP) {
            Logger.d(TAG, "checkAlarm", "SYNC_BACKUP !!! by period");
            execute(new Runnable() {
                @Override
                public void run() {
                    // A running restore or sync makes this periodic check a no-op; the next alarm
                    // is already set.
                    if (restoringBackup || syncingBackup) {
                        return;
                    }
                    long hashCheckTime = prefs.getBackupHashCheckTime();
                    boolean syncContacts = prefs.isBackupSyncContacts();
                    boolean syncCallLogs = prefs.isBackupSyncCallLogs();
                    boolean syncCalendar = prefs.isBackupSyncCalendar();
                    boolean syncDictionary = prefs.isBackupSyncDictionary();
                    long currentTime = System.currentTimeMillis();
                    // The remote hash check runs at most once a day (1000*60*60*24 = 86400000 ms);
                    // a stored time of 0 means it has never run. Example: last check 90000000 ms
                    // ago gives true.
                    boolean checkHash = hashCheckTime == 0 || (currentTime - hashCheckTime) > (1000 * 60 * 60 * 24);
                    boolean isOnline = connectionManager.isOnline();
                    Logger.e(TAG, "checkAlarm execute", "isOnline=" + isOnline + " checkNow=" + checkHash);
                    // Defaults of true mean that a type that is disabled, or not checked because
                    // of the day limit or being offline, never forces a sync by itself.
                    boolean checkHashContacts = true;
                    boolean checkHashCallLogs = true;
                    boolean checkHashCalendar = true;
                    boolean checkHashDictionary = true;
                    if (isOnline && checkHash) {
                        if (syncContacts) {
                            checkHashContacts = backupUtil.checkHash(BackupUtil.DataType.CONTACTS);
                        }
                        if (syncCallLogs) {
                            checkHashCallLogs = backupUtil.checkHash(BackupUtil.DataType.CALL_LOGS);
                        }
                        if (syncCalendar) {
                            checkHashCalendar = backupUtil.checkHash(BackupUtil.DataType.CALENDAR);
                        }
                        if (syncDictionary) {
                            checkHashDictionary = backupUtil.checkHash(BackupUtil.DataType.DICTIONARY);
                        }
                        // The check time is saved only after an online check, so an offline pass
                        // retries on the next alarm.
                        prefs.setBackupHashCheckTime(currentTime);
                    }
                    Logger.e(TAG, "checkAlarm execute", "\n" +
                            "checkHashContacts = [" + checkHashContacts + "]\n" +
                            "checkHashCallLogs = [" + checkHashCallLogs + "]\n" +
                            "checkHashCalendar = [" + checkHashCalendar + "]\n" +
                            "checkHashDictionary = [" + checkHashDictionary + "]");
                    // When BackupUtil reports no local changes for the enabled types and every
                    // checked hash matched, the enabled types are marked as synced now without
                    // uploading anything; any change or hash mismatch runs a full sync of the
                    // enabled types.
                    if (!backupUtil.isHaveChanges(
                            prefs.isBackupSyncContacts(),
                            prefs.isBackupSyncCallLogs(),
                            prefs.isBackupSyncCalendar(),
                            prefs.isBackupSyncDictionary(),
                            prefs.isBackupSyncImages(),
                            prefs.isBackupSyncAudio(),
                            prefs.isBackupSyncDoc()) &&
                            checkHashContacts && checkHashCallLogs && checkHashCalendar && checkHashDictionary) {
                        Logger.e(TAG, "checkAlarm", "isHaveChanges = FALSE !!!!!!!!!");
                        if (prefs.isBackupSyncContacts()) {
                            Logger.e(TAG, "checkAlarm ", "update time Contacts");
                            prefs.setBackupLastSyncContacts(System.currentTimeMillis());
                            sendSyncBackupContactsStatus(BackupUtil.SyncStep.COMPLETE);
                        }
                        if (prefs.isBackupSyncCallLogs()) {
                            Logger.e(TAG, "checkAlarm ", "update time CallLogs");
                            prefs.setBackupLastSyncCallLogs(System.currentTimeMillis());
                            sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.COMPLETE);
                        }
                        if (prefs.isBackupSyncCalendar()) {
                            Logger.e(TAG, "checkAlarm ", "update time Calendar");
                            prefs.setBackupLastSyncCalendar(System.currentTimeMillis());
                            sendSyncBackupCalendarStatus(BackupUtil.SyncStep.COMPLETE);
                        }
                        if (prefs.isBackupSyncDictionary()) {
                            Logger.e(TAG, "checkAlarm ", "update time Dictionary");
                            prefs.setBackupLastSyncDictionary(System.currentTimeMillis());
                            sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.COMPLETE);
                        }
                        if (prefs.isBackupSyncImages()) {
                            Logger.e(TAG, "checkAlarm ", "update time Images");
                            prefs.setBackupLastSyncImages(System.currentTimeMillis());
                            sendSyncBackupImagesStatus(BackupUtil.SyncStep.COMPLETE);
                        }
                        if (prefs.isBackupSyncAudio()) {
                            Logger.e(TAG, "checkAlarm ", "update time Audio");
                            prefs.setBackupLastSyncAudio(System.currentTimeMillis());
                            sendSyncBackupAudioStatus(BackupUtil.SyncStep.COMPLETE);
                        }
                        if (prefs.isBackupSyncDoc()) {
                            Logger.e(TAG, "checkAlarm ", "update time Doc");
                            prefs.setBackupLastSyncDoc(System.currentTimeMillis());
                            sendSyncBackupDocStatus(BackupUtil.SyncStep.COMPLETE);
                        }
                        // Refreshes the period baseline from the times just stored, so the next
                        // alarm measures from this pass.
                        lastAlarmTime = prefs.getBackupLastSyncTime();
                        sendStatusReport();
                    } else {
                        Logger.e(TAG, "checkAlarm", "isHaveChanges = TRUE !!!!!!!!!");
                        syncBackup();
                    }
                }
            });
            setAlarm(TIME_FOR_SYNC_BACKUP);
        } else {
            setAlarm(TIME_FOR_SYNC_BACKUP - delta);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate: without approval nothing was registered, so unregistering would fail.
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
            return;
        }
        Logger.d(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiverConnection);
        // While the app account stays logged in, the service restarts itself right after being
        // destroyed.
        if (taigaUtil.isLogin()) {
            startService(new Intent(this, BackupService.class));
        }
    }

    public void onEvent(String event) {

    }

    /**
     * Clamps the stored period to the 15 minute to 24 hour range, writes a clamped value back to
     * preferences, then reschedules. Example: 60000 ms is raised to 900000 and saved; 172800000 ms
     * is lowered to 86400000 and saved.
     */
    public void onEvent(ChangeSyncPeriodEvent event) {
        long timeForSyncBackup = prefs.getBackupSyncPeriod();
        if (timeForSyncBackup < TIME_FOR_SYNC_BACKUP_MIN) {
            timeForSyncBackup = TIME_FOR_SYNC_BACKUP_MIN;
            prefs.setBackupSyncPeriod(timeForSyncBackup);
        }
        if (timeForSyncBackup > TIME_FOR_SYNC_BACKUP_MAX) {
            timeForSyncBackup = TIME_FOR_SYNC_BACKUP_MAX;
            prefs.setBackupSyncPeriod(timeForSyncBackup);
        }
        Logger.e(TAG, "ChangeSyncPeriodEvent", "newTimeForSyncBackup=" + timeForSyncBackup);
        BackupService.initSyncPeriod(timeForSyncBackup);
        checkAlarm();
    }

    /**
     * Clears the init, restore and sync flags, logs BackupUtil out and turns off the backup
     * proposal preference; the queue flags and the pending alarm are left as they are.
     */
    public void onEvent(GoogleLogoutEvent event) {
        Logger.e(TAG, "GoogleLogoutEvent", "event=" + event);
        initingBackup = false;
        restoringBackup = false;
        syncingBackup = false;
        backupUtil.logout();
        prefs.setBackupShowPropose(false);
    }

    @Override
    public void sendSyncStatus(BackupUtil.DataType type, BackupUtil.SyncStep step) {
        if (step == BackupUtil.SyncStep.ERROR) {
            syncingBackup = false;
        }
        switch (type) {
            case CONTACTS:
                sendSyncBackupContactsStatus(step);
                break;
            case CALL_LOGS:
                sendSyncBackupCallLogsStatus(step);
                break;
            case CALENDAR:
                sendSyncBackupCalendarStatus(step);
                break;
            case DICTIONARY:
                sendSyncBackupDictionaryStatus(step);
                break;
            case IMAGES:
                sendSyncBackupImagesStatus(step);
                break;
            case AUDIOS:
                sendSyncBackupAudioStatus(step);
                break;
            case DOCS:
                sendSyncBackupDocStatus(step);
                break;
        }
    }

    @Override
    public void sendSyncStatusInitSuccess() {
        if (prefs.getBackupLastSyncContacts() > 0) {
            sendSyncStatus(BackupUtil.DataType.CONTACTS, BackupUtil.SyncStep.COMPLETE);
        }
        if (prefs.getBackupLastSyncCallLogs() > 0) {
            sendSyncStatus(BackupUtil.DataType.CALL_LOGS, BackupUtil.SyncStep.COMPLETE);
        }
        if (prefs.getBackupLastSyncCalendar() > 0) {
            sendSyncStatus(BackupUtil.DataType.CALENDAR, BackupUtil.SyncStep.COMPLETE);
        }
        if (prefs.getBackupLastSyncDictionary() > 0) {
            sendSyncStatus(BackupUtil.DataType.DICTIONARY, BackupUtil.SyncStep.COMPLETE);
        }
        if (prefs.getBackupLastSyncImages() > 0) {
            sendSyncStatus(BackupUtil.DataType.IMAGES, BackupUtil.SyncStep.COMPLETE);
        }
        if (prefs.getBackupLastSyncAudio() > 0) {
            sendSyncStatus(BackupUtil.DataType.AUDIOS, BackupUtil.SyncStep.COMPLETE);
        }
        if (prefs.getBackupLastSyncDoc() > 0) {
            sendSyncStatus(BackupUtil.DataType.DOCS, BackupUtil.SyncStep.COMPLETE);
        }
    }

    /**
     * Set only for the length of executeRestore; while it is true, syncBackup drops requests
     * without queueing them and the periodic check does nothing.
     */
    private boolean restoringBackup;
    /**
     * Set when executeSyncBackup passes the online check and cleared on finish, failure, an ERROR
     * callback, logout or repeatInitBackup; while true, syncBackup only records queue flags.
     */
    private boolean syncingBackup;
    /**
     * Set inside executeInitBackup; while true, initBackup and BackupEvent queries report
     * initialization in progress instead of starting it again.
     */
    private boolean initingBackup;

    @Override
    public void repeatInitBackup() {
        syncingBackup = false;
        initBackup();
    }

    @Override
    public void sendBackupStatusError(BackupStatusEvent.Action action, int errorCode) {
        initingBackup = false;
        restoringBackup = false;
        sendBackupStatus(action, false, true, errorCode);
        sendSyncBackupContactsStatus(BackupUtil.SyncStep.INIT_ERROR);
        sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.INIT_ERROR);
        sendSyncBackupCalendarStatus(BackupUtil.SyncStep.INIT_ERROR);
        sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.INIT_ERROR);
        sendSyncBackupImagesStatus(BackupUtil.SyncStep.INIT_ERROR);
        sendSyncBackupAudioStatus(BackupUtil.SyncStep.INIT_ERROR);
        sendSyncBackupDocStatus(BackupUtil.SyncStep.INIT_ERROR);
    }

    private void sendBackupStatusSuccess(BackupStatusEvent.Action action, boolean isComplete) {
        sendBackupStatus(action, isComplete, false, 0);
    }

    /**
     * Builds a fresh status event for each call and posts it on the default bus; success calls
     * pass error code 0.
     */
    private void sendBackupStatus(BackupStatusEvent.Action action,
                                  boolean isComplete,
                                  boolean isError,
                                  int errorCode) {
        BackupStatusEvent event = new BackupStatusEvent();
        event.setAction(action);
        event.setComplete(isComplete);
        event.setError(isError);
        event.setErrorCode(errorCode);
        Logger.d(TAG, "sendBackupStatus", "statusEvent=\n" + event.toString());
        EventBus.getDefault().post(event);
    }

    /**
     * Three cases: an explicit init request starts init; otherwise, when BackupUtil is already
     * initialised, the current state is reported as init in progress, restore in progress or init
     * complete; when it is not, init starts only if a Google email and token are both stored.
     */
    public void onEvent(BackupEvent event) {
        Logger.e(TAG, "BackupEvent", "event=" + event);
        if (event.isInit()) {
            initBackup();
        } else if (backupUtil.initSuccess()) {
            if (initingBackup) {
                sendBackupStatusSuccess(BackupStatusEvent.Action.INITIALIZATION, false);
            } else if (restoringBackup) {
                sendBackupStatusSuccess(BackupStatusEvent.Action.RESTORING, false);
            } else {
                sendBackupStatusSuccess(BackupStatusEvent.Action.INITIALIZATION, true);
            }
        } else if (!TextUtils.isEmpty(prefs.getGoogleEmail()) &&
                !TextUtils.isEmpty(prefs.getGoogleToken())) {
            initBackup();
        }
    }

    /**
     * Runs init on the pool only when premium is active and no init is already in progress; a
     * repeated call just re-posts the in-progress status. The follow-up sync runs only when
     * executeInitBackup returns true.
     */
    private void initBackup() {
        if (!taigaUtil.isPremiumActive()) {
            Logger.e(TAG, "initBackup", "isPremiumActive=FALSE");
            return;
        }
        Logger.d(TAG, "initingBackup", "" + initingBackup);
        if (initingBackup) {
            sendBackupStatusSuccess(BackupStatusEvent.Action.INITIALIZATION, false);
            return;
        }
        Logger.e(TAG, "initingBackup", "ThreadInitBackup.start()");
        execute(new Runnable() {
            @Override
            public void run() {
                Logger.e(TAG, "initingBackup", "run syncBackup");
                boolean success = executeInitBackup();
                if (success) {
                    syncBackup();
                }
            }
        });
    }

    /**
     * Returns true only when BackupUtil.initBackup ran and succeeded in this call. When BackupUtil
     * was already initialised, it reports completion but returns false, so initBackup starts no
     * sync. Every exit after initingBackup is set clears it again.
     */
    private boolean executeInitBackup() {
        boolean isComplete = false;
        Logger.e(TAG, "executeInitBackup");
        try {
            if (!taigaUtil.isPremiumActive()) {
                Logger.e(TAG, "executeInitBackup", "isPremiumActive=FALSE");
                return false;
            }
            initingBackup = true;
            // Without a drive login every type gets ERROR and init ends without calling
            // BackupUtil.
            if (!driveUtil.isLogin()) {
                Logger.e(TAG, "executeInitBackup ", "!isLogin");
                sendSyncBackupContactsStatus(BackupUtil.SyncStep.ERROR);
                sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.ERROR);
                sendSyncBackupCalendarStatus(BackupUtil.SyncStep.ERROR);
                sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.ERROR);
                sendSyncBackupImagesStatus(BackupUtil.SyncStep.ERROR);
                sendSyncBackupAudioStatus(BackupUtil.SyncStep.ERROR);
                sendSyncBackupDocStatus(BackupUtil.SyncStep.ERROR);
                initingBackup = false;
            } else {
                // In-progress status and INIT per type are posted before any work, so listeners
                // see init start before BackupUtil is called.
                sendBackupStatusSuccess(BackupStatusEvent.Action.INITIALIZATION, false);
                sendSyncBackupContactsStatus(BackupUtil.SyncStep.INIT);
                sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.INIT);
                sendSyncBackupCalendarStatus(BackupUtil.SyncStep.INIT);
                sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.INIT);
                sendSyncBackupImagesStatus(BackupUtil.SyncStep.INIT);
                sendSyncBackupAudioStatus(BackupUtil.SyncStep.INIT);
                sendSyncBackupDocStatus(BackupUtil.SyncStep.INIT);
                if (backupUtil.initSuccess()) {
                    initingBackup = false;
                    sendBackupStatusSuccess(BackupStatusEvent.Action.INITIALIZATION, true);
                    return false;
                }
                // On failure no status is posted here; only the flag is cleared.
                boolean success = backupUtil.initBackup();
                if (success) {
                    initingBackup = false;
                    sendBackupStatusSuccess(BackupStatusEvent.Action.INITIALIZATION, true);
                    sendSyncBackupContactsStatus(BackupUtil.SyncStep.INIT_COMPLETE);
                    sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.INIT_COMPLETE);
                    sendSyncBackupCalendarStatus(BackupUtil.SyncStep.INIT_COMPLETE);
                    sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.INIT_COMPLETE);
                    sendSyncBackupImagesStatus(BackupUtil.SyncStep.INIT_COMPLETE);
                    sendSyncBackupAudioStatus(BackupUtil.SyncStep.INIT_COMPLETE);
                    sendSyncBackupDocStatus(BackupUtil.SyncStep.INIT_COMPLETE);
                    Logger.e(TAG, "executeInitBackup end");
                    isComplete = true;
                } else {
                    initingBackup = false;
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "executeInitBackup ERROR", e);
            sendSyncBackupContactsStatus(BackupUtil.SyncStep.ERROR);
            sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.ERROR);
            sendSyncBackupCalendarStatus(BackupUtil.SyncStep.ERROR);
            sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.ERROR);
            sendSyncBackupImagesStatus(BackupUtil.SyncStep.ERROR);
            sendSyncBackupAudioStatus(BackupUtil.SyncStep.ERROR);
            sendSyncBackupDocStatus(BackupUtil.SyncStep.ERROR);
            initingBackup = false;
        }
        return isComplete;
    }

    /**
     * Hold the last event posted for each type; each sender replaces its field with a new event,
     * and onEvent(BackupSyncEvent) replays their steps on request.
     */
    private BackupContactsStatusEvent backupContactsStatusEvent = new BackupContactsStatusEvent();
    private BackupCallLogsStatusEvent backupCallLogsStatusEvent = new BackupCallLogsStatusEvent();
    private BackupCalendarStatusEvent backupCalendarStatusEvent = new BackupCalendarStatusEvent();
    private BackupDictionaryStatusEvent backupDictionaryStatusEvent = new BackupDictionaryStatusEvent();
    private BackupImagesStatusEvent backupImagesStatusEvent = new BackupImagesStatusEvent();
    private BackupAudioStatusEvent backupAudioStatusEvent = new BackupAudioStatusEvent();
    private BackupDocStatusEvent backupDocStatusEvent = new BackupDocStatusEvent();

    /**
     * A sync request carries its own per-type choices; any other BackupSyncEvent is treated as a
     * status query and answered by re-posting each type's cached step.
     */
    public void onEvent(BackupSyncEvent event) {
        Logger.e(TAG, "BackupSyncEvent", "event=" + event);
        if (event.isSync()) {
            syncBackup(event.isSyncContact(),
                    event.isSyncCallLog(),
                    event.isSyncCalendar(),
                    event.isSyncDictionary(),
                    event.isSyncImages(),
                    event.isSyncAudio(),
                    event.isSyncDoc());
        } else {
            sendSyncBackupContactsStatus(backupContactsStatusEvent.getSyncStep());
            sendSyncBackupCallLogsStatus(backupCallLogsStatusEvent.getSyncStep());
            sendSyncBackupCalendarStatus(backupCalendarStatusEvent.getSyncStep());
            sendSyncBackupDictionaryStatus(backupDictionaryStatusEvent.getSyncStep());
            sendSyncBackupImagesStatus(backupImagesStatusEvent.getSyncStep());
            sendSyncBackupAudioStatus(backupAudioStatusEvent.getSyncStep());
            sendSyncBackupDocStatus(backupDocStatusEvent.getSyncStep());
        }
    }

    /**
     * A new event object is created for every post instead of changing the cached one, so an event
     * a subscriber already received keeps its step; the field then holds the latest step for
     * replay.
     */
    private void sendSyncBackupContactsStatus(BackupUtil.SyncStep syncStep) {
        backupContactsStatusEvent = new BackupContactsStatusEvent();
        backupContactsStatusEvent.setSyncStep(syncStep);
        Logger.d(TAG, "sendSyncBackupContactsStatus", "event=\n" + backupContactsStatusEvent.toString());
        Logger.e(TAG, "sendSyncBackupContactsStatus", "post backupContactsStatusEvent");
        EventBus.getDefault().post(backupContactsStatusEvent);
    }

    /**
     * Same pattern as the contacts sender, for call logs.
     */
    private void sendSyncBackupCallLogsStatus(BackupUtil.SyncStep syncStep) {
        backupCallLogsStatusEvent = new BackupCallLogsStatusEvent();
        backupCallLogsStatusEvent.setSyncStep(syncStep);
        Logger.d(TAG, "sendSyncBackupCallLogsStatus", "event=\n" + backupCallLogsStatusEvent.toString());
        Logger.e(TAG, "sendSyncBackupCallLogsStatus", "post backupCallLogStatusEvent");
        EventBus.getDefault().post(backupCallLogsStatusEvent);
    }

    private void sendSyncBackupCalendarStatus(BackupUtil.SyncStep syncStep) {
        backupCalendarStatusEvent = new BackupCalendarStatusEvent();
        backupCalendarStatusEvent.setSyncStep(syncStep);
        Logger.d(TAG, "sendSyncBackupCalendarStatus", "event=\n" + backupCalendarStatusEvent.toString());
        Logger.e(TAG, "sendSyncBackupCalendarStatus", "post backupCalendarStatusEvent");
        EventBus.getDefault().post(backupCalendarStatusEvent);
    }

    private void sendSyncBackupDictionaryStatus(BackupUtil.SyncStep syncStep) {
        backupDictionaryStatusEvent = new BackupDictionaryStatusEvent();
        backupDictionaryStatusEvent.setSyncStep(syncStep);
        Logger.d(TAG, "sendSyncBackupDictionaryStatus", "event=\n" + backupDictionaryStatusEvent.toString());
        Logger.e(TAG, "sendSyncBackupDictionaryStatus", "post backupDictionaryStatusEvent");
        EventBus.getDefault().post(backupDictionaryStatusEvent);
    }

    /**
     * Same pattern, for images; the three file types share the file sync stage in
     * executeSyncBackup.
     */
    private void sendSyncBackupImagesStatus(BackupUtil.SyncStep syncStep) {
        backupImagesStatusEvent = new BackupImagesStatusEvent();
        backupImagesStatusEvent.setSyncStep(syncStep);
        Logger.d(TAG, "sendSyncBackupImagesStatus", "event=\n" + backupImagesStatusEvent.toString());
        Logger.e(TAG, "sendSyncBackupImagesStatus", "post sendSyncBackupImagesStatus");
        EventBus.getDefault().post(backupImagesStatusEvent);
    }

    private void sendSyncBackupAudioStatus(BackupUtil.SyncStep syncStep) {
        backupAudioStatusEvent = new BackupAudioStatusEvent();
        backupAudioStatusEvent.setSyncStep(syncStep);
        Logger.d(TAG, "sendSyncBackupAudioStatus", "event=\n" + backupAudioStatusEvent.toString());
        Logger.e(TAG, "sendSyncBackupAudioStatus", "post sendSyncBackupAudioStatus");
        EventBus.getDefault().post(backupAudioStatusEvent);
    }

    private void sendSyncBackupDocStatus(BackupUtil.SyncStep syncStep) {
        backupDocStatusEvent = new BackupDocStatusEvent();
        backupDocStatusEvent.setSyncStep(syncStep);
        Logger.d(TAG, "sendSyncBackupDocStatus", "event=\n" + backupDocStatusEvent.toString());
        Logger.e(TAG, "sendSyncBackupDocStatus", "post sendSyncBackupDocStatus");
        EventBus.getDefault().post(backupDocStatusEvent);
    }

    /**
     * Syncs every type currently enabled in preferences.
     */
    private void syncBackup() {
        syncBackup(prefs.isBackupSyncContacts(),
                prefs.isBackupSyncCallLogs(),
                prefs.isBackupSyncCalendar(),
                prefs.isBackupSyncDictionary(),
                prefs.isBackupSyncImages(),
                prefs.isBackupSyncAudio(),
                prefs.isBackupSyncDoc());
    }

    /**
     * Entry point for any sync request. A missing premium or a running restore drops the request.
     * A running sync turns the request into queue flags. Otherwise the request is submitted to the
     * pool unless every type is disabled in preferences. The arguments are not checked against
     * preferences on this path.
     */
    private void syncBackup(final boolean syncContacts,
                            final boolean syncCallLogs,
                            final boolean syncCalendar,
                            final boolean syncDictionary,
                            final boolean syncImages,
                            final boolean syncAudio,
                            final boolean syncDoc) {
        if (!taigaUtil.isPremiumActive()) {
            Logger.e(TAG, "syncBackup", "isPremiumActive=FALSE");
            return;
        }
        Logger.e(TAG, "syncBackup", "restoringBackup=" + restoringBackup + " syncingBackup=" + syncingBackup);
        if (restoringBackup) {
            return;
        }
        if (syncingBackup) {
            // Queue flags only accumulate, and a type is added only when both requested and
            // enabled. Example: a request for contacts while contacts are disabled leaves that
            // flag false, and an earlier true flag stays true.
            syncContactsQueue = syncContactsQueue || (prefs.isBackupSyncContacts() && syncContacts);
            syncCallLogsQueue = syncCallLogsQueue || (prefs.isBackupSyncCallLogs() && syncCallLogs);
            syncCalendarQueue = syncCalendarQueue || (prefs.isBackupSyncCalendar() && syncCalendar);
            syncDictionaryQueue = syncDictionaryQueue || (prefs.isBackupSyncDictionary() && syncDictionary);
            syncImagesQueue = syncImagesQueue || (prefs.isBackupSyncImages() && syncImages);
            syncAudioQueue = syncAudioQueue || (prefs.isBackupSyncAudio() && syncAudio);
            syncDocQueue = syncDocQueue || (prefs.isBackupSyncDoc() && syncDoc);
            // WAIT_INIT is posted for every queued type, including types queued by earlier calls,
            // not only for this request.
            if (syncContactsQueue) {
                sendSyncBackupContactsStatus(BackupUtil.SyncStep.WAIT_INIT);
            }
            if (syncCallLogsQueue) {
                sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.WAIT_INIT);
            }
            if (syncCalendarQueue) {
                sendSyncBackupCalendarStatus(BackupUtil.SyncStep.WAIT_INIT);
            }
            if (syncDictionaryQueue) {
                sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.WAIT_INIT);
            }
            if (syncImagesQueue) {
                sendSyncBackupImagesStatus(BackupUtil.SyncStep.WAIT_INIT);
            }
            if (syncAudioQueue) {
                sendSyncBackupAudioStatus(BackupUtil.SyncStep.WAIT_INIT);
            }
            if (syncDocQueue) {
                sendSyncBackupDocStatus(BackupUtil.SyncStep.WAIT_INIT);
            }
            return;
        }
        // The check reads preferences, not the arguments, so a request made while all types are
        // disabled is dropped here.
        if (!prefs.isBackupSyncContacts() &&
                !prefs.isBackupSyncCallLogs() &&
                !prefs.isBackupSyncCalendar() &&
                !prefs.isBackupSyncDictionary() &&
                !prefs.isBackupSyncImages() &&
                !prefs.isBackupSyncAudio() &&
                !prefs.isBackupSyncDoc()) {
            Logger.e(TAG, "syncBackup", "All backup sync = FALSE !!!!!!!!!");
            return;
        }
        execute(new Runnable() {
            @Override
            public void run() {
                executeSyncBackup(syncContacts, syncCallLogs, syncCalendar, syncDictionary, syncImages, syncAudio, syncDoc);
            }
        });
    }

    /**
     * Ends the current sync and drops all pending queued types, including types just deferred by
     * the current run.
     */
    private void breakSyncBackup() {
        syncingBackup = false;
        syncContactsQueue = false;
        syncCallLogsQueue = false;
        syncCalendarQueue = false;
        syncDictionaryQueue = false;
        syncImagesQueue = false;
        syncAudioQueue = false;
        syncDocQueue = false;
        Logger.d(TAG, "breakSyncBackup");
    }

    /**
     * Pending per-type work: set when a request arrives during a sync or when executeSyncBackup
     * defers a type; each flag is cleared when its type completes or by breakSyncBackup, and
     * syncQueue resubmits whatever remains.
     */
    private boolean syncContactsQueue = false;
    private boolean syncCallLogsQueue = false;
    private boolean syncCalendarQueue = false;
    private boolean syncDictionaryQueue = false;
    private boolean syncImagesQueue = false;
    private boolean syncAudioQueue = false;
    private boolean syncDocQueue = false;

    /**
     * Runs one sync pass on a pool thread. It keeps at most one record type and one file type,
     * defers the rest to the queue, uploads records first and files second, then posts per-type
     * results and starts the next queued pass.
     */
    private void executeSyncBackup(boolean syncContacts,
                                   boolean syncCallLogs,
                                   boolean syncCalendar,
                                   boolean syncDictionary,
                                   boolean syncImages,
                                   boolean syncAudio,
                                   boolean syncDoc) {
        Logger.d(TAG, "executeSyncBackup");
        if (!syncContacts && !syncCallLogs && !syncCalendar && !syncDictionary
                && !syncImages && !syncAudio && !syncDoc) {
            Logger.e(TAG, "executeSyncBackup",
                    "syncContacts=FALSE and syncCallLogs=FALSE and syncCalendar=FALSE and syncDictionary=FALSE" +
                            " and syncImages=FALSE and syncAudio=FALSE and syncDoc=FALSE");
            return;
        }
        Logger.e(TAG, "executeSyncBackup", "syncContacts=" + syncContacts +
                " syncCallLogs=" + syncCallLogs +
                " syncCalendar=" + syncCalendar +
                " syncDictionary=" + syncDictionary +
                " syncImages=" + syncImages +
                " syncAudio=" + syncAudio +
                " syncDoc=" + syncDoc);
        Logger.e(TAG, "executeSyncBackup", "\n" +
                "syncContactsQueue=" + syncContactsQueue + "\n" +
                "syncCallLogsQueue=" + syncCallLogsQueue + "\n" +
                "syncCalendarQueue=" + syncCalendarQueue + "\n" +
                "syncDictionaryQueue=" + syncDictionaryQueue + "\n" +
                "syncImagesQueue=" + syncImagesQueue + "\n" +
                "syncAudioQueue=" + syncAudioQueue + "\n" +
                "syncDocQueue=" + syncDocQueue
        );
        // Only one of the four record types runs per pass, in the order contacts, call logs,
        // calendar, dictionary; the others are moved to their queue flags. Example: contacts and
        // calendar requested gives contacts now and calendar queued.
        if (syncContacts) {
            if (syncCallLogs) {
                syncCallLogs = false;
                syncCallLogsQueue = true;
            }
            if (syncCalendar) {
                syncCalendar = false;
                syncCalendarQueue = true;
            }
            if (syncDictionary) {
                syncDictionary = false;
                syncDictionaryQueue = true;
            }
        } else if (syncCallLogs) {
            if (syncCalendar) {
                syncCalendar = false;
                syncCalendarQueue = true;
            }
            if (syncDictionary) {
                syncDictionary = false;
                syncDictionaryQueue = true;
            }
        } else if (syncCalendar && syncDictionary) {
            syncDictionary = false;
            syncDictionaryQueue = true;
        }
        // Likewise only one file type runs per pass, in the order images, audio, documents.
        // Example: all seven types requested gives contacts and images now and the other five
        // queued.
        if (syncImages) {
            if (syncAudio) {
                syncAudio = false;
                syncAudioQueue = true;
            }
            if (syncDoc) {
                syncDoc = false;
                syncDocQueue = true;
            }
        } else if (syncAudio && syncDoc) {
            syncDoc = false;
            syncDocQueue = true;
        }
        Logger.e(TAG, "executeSyncBackup_@@@@", "syncContacts=" + syncContacts +
                " syncCallLogs=" + syncCallLogs +
                " syncCalendar=" + syncCalendar +
                " syncDictionary=" + syncDictionary +
                " syncImages=" + syncImages +
                " syncAudio=" + syncAudio +
                " syncDoc=" + syncDoc);
        Logger.e(TAG, "executeSyncBackup_@@@@", "\n" +
                "syncContactsQueue=" + syncContactsQueue + "\n" +
                "syncCallLogsQueue=" + syncCallLogsQueue + "\n" +
                "syncCalendarQueue=" + syncCalendarQueue + "\n" +
                "syncDictionaryQueue=" + syncDictionaryQueue + "\n" +
                "syncImagesQueue=" + syncImagesQueue + "\n" +
                "syncAudioQueue=" + syncAudioQueue + "\n" +
                "syncDocQueue=" + syncDocQueue
        );
        // Premium is checked again on the worker, since it may have changed after the task was
        // queued.
        if (!taigaUtil.isPremiumActive()) {
            Logger.e(TAG, "executeSyncBackup", "isPremiumActive=FALSE");
            return;
        }
        Logger.e(TAG, "executeSyncBackup", "isPremiumActive=TRUE");
        boolean isOnline = connectionManager.isOnline();
        Logger.e(TAG, "executeSyncBackup", "isOnline=" + isOnline);
        // When offline, the queue is cleared and only the types of this pass get ERROR; types
        // deferred above are dropped along with the queue.
        if (!isOnline) {
            breakSyncBackup();
            if (syncContacts) {
                sendSyncBackupContactsStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncCallLogs) {
                sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncCalendar) {
                sendSyncBackupCalendarStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncDictionary) {
                sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncImages) {
                sendSyncBackupImagesStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncAudio) {
                sendSyncBackupAudioStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncDoc) {
                sendSyncBackupDocStatus(BackupUtil.SyncStep.ERROR);
            }
            return;
        }
        // From here until the pass ends, new requests are recorded as queue flags instead of
        // starting another pass.
        syncingBackup = true;
        Logger.e(TAG, "executeSyncBackup", "НАЧАЛО!!!!");
        // Without a drive login all seven types get ERROR_LOGIN, not just the types of this pass.
        if (!driveUtil.isLogin()) {
            Logger.e(TAG, "executeSyncBackup ", "!isLogin");
            breakSyncBackup();
            sendSyncBackupContactsStatus(BackupUtil.SyncStep.ERROR_LOGIN);
            sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.ERROR_LOGIN);
            sendSyncBackupCalendarStatus(BackupUtil.SyncStep.ERROR_LOGIN);
            sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.ERROR_LOGIN);
            sendSyncBackupImagesStatus(BackupUtil.SyncStep.ERROR_LOGIN);
            sendSyncBackupAudioStatus(BackupUtil.SyncStep.ERROR_LOGIN);
            sendSyncBackupDocStatus(BackupUtil.SyncStep.ERROR_LOGIN);
            return;
        }
        // Each stage counts as successful when it has no types in this pass. Example: only images
        // requested gives syncSql true without a BackupUtil call, so syncFile is the result of the
        // file upload.
        boolean syncFile;
        boolean syncSql;
        syncSql = ((!syncContacts && !syncCallLogs && !syncCalendar && !syncDictionary) || backupUtil.syncBackup(
                syncContacts,
                syncCallLogs,
                syncCalendar,
                syncDictionary));
        // файлы синхронизируются только после успешной синхронизации данных
        syncFile = syncSql && (((!syncImages) && (!syncAudio) && (!syncDoc)) || backupUtil.syncBackupFile(
                syncImages,
                syncAudio,
                syncDoc));
        // A failure in either stage marks every type of this pass as ERROR, including a record
        // type whose upload succeeded when only the file stage failed, and clears the whole queue.
        if (!syncSql || !syncFile) {
            breakSyncBackup();
            if (syncContacts) {
                sendSyncBackupContactsStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncCallLogs) {
                sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncCalendar) {
                sendSyncBackupCalendarStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncDictionary) {
                sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncImages) {
                sendSyncBackupImagesStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncAudio) {
                sendSyncBackupAudioStatus(BackupUtil.SyncStep.ERROR);
            }
            if (syncDoc) {
                sendSyncBackupDocStatus(BackupUtil.SyncStep.ERROR);
            }
            return;
        }

        // Each type that ran gets its queue flag cleared, the current time stored as its last
        // sync, and COMPLETE posted.
        if (syncContacts) {
            Logger.e(TAG, "executeSyncBackup ", "syncContacts complete");
            syncContactsQueue = false;
            prefs.setBackupLastSyncContacts(System.currentTimeMillis());
            sendSyncBackupContactsStatus(BackupUtil.SyncStep.COMPLETE);
        }
        if (syncCallLogs) {
            Logger.e(TAG, "executeSyncBackup ", "syncCallLogs complete");
            syncCallLogsQueue = false;
            prefs.setBackupLastSyncCallLogs(System.currentTimeMillis());
            sendSyncBackupCallLogsStatus(BackupUtil.SyncStep.COMPLETE);
        }

        if (syncCalendar) {
            Logger.e(TAG, "executeSyncBackup ", "syncCalendar complete");
            syncCalendarQueue = false;
            prefs.setBackupLastSyncCalendar(System.currentTimeMillis());
            sendSyncBackupCalendarStatus(BackupUtil.SyncStep.COMPLETE);
        }
        if (syncDictionary) {
            Logger.e(TAG, "executeSyncBackup ", "syncDictionary complete");
            syncDictionaryQueue = false;
            prefs.setBackupLastSyncDictionary(System.currentTimeMillis());
            sendSyncBackupDictionaryStatus(BackupUtil.SyncStep.COMPLETE);
        }
        if (syncImages) {
            Logger.e(TAG, "executeSyncBackup ", "syncImages complete");
            syncImagesQueue = false;
            prefs.setBackupLastSyncImages(System.currentTimeMillis());
            sendSyncBackupImagesStatus(BackupUtil.SyncStep.COMPLETE);
        }
        if (syncAudio) {
            Logger.e(TAG, "executeSyncBackup ", "syncAudio complete");
            syncAudioQueue = false;
            prefs.setBackupLastSyncAudio(System.currentTimeMillis());
            sendSyncBackupAudioStatus(BackupUtil.SyncStep.COMPLETE);
        }
        if (syncDoc) {
            Logger.e(TAG, "executeSyncBackup ", "syncDoc complete");
            syncDocQueue = false;
            prefs.setBackupLastSyncDoc(System.currentTimeMillis());
            sendSyncBackupDocStatus(BackupUtil.SyncStep.COMPLETE);
        }
        // The baseline is refreshed and syncingBackup cleared before syncQueue, so the follow-up
        // request is submitted as a new pass instead of being queued again.
        this.lastAlarmTime = prefs.getBackupLastSyncTime();
        syncingBackup = false;
        sendStatusReport();
        syncQueue();
    }

    /**
     * Resubmits all queued types together. Each pass again keeps one record and one file type, so
     * the queue drains over several passes. Example: call logs, calendar, dictionary, audio and
     * documents queued run as call logs with audio, then calendar with documents, then dictionary
     * alone.
     */
    private void syncQueue() {
        if (syncContactsQueue || syncCallLogsQueue || syncCalendarQueue || syncDictionaryQueue
                || syncImagesQueue || syncAudioQueue || syncDocQueue) {
            syncBackup(syncContactsQueue, syncCallLogsQueue, syncCalendarQueue, syncDictionaryQueue,
                    syncImagesQueue, syncAudioQueue, syncDocQueue);
        }
    }

    /**
     * Holds the latest restore request; a second request that arrives before the first task reads
     * this field replaces it.
     */
    private BackupRestoreEvent restoreEvent;

    /**
     * Null events are ignored; otherwise the request is stored and the restore runs on the pool.
     */
    public void onEvent(final BackupRestoreEvent event) {
        Logger.e(TAG, "BackupRestoreEvent", "event=\n" + event);
        if (event == null) {
            return;
        }
        restoreEvent = event;
        execute(new Runnable() {
            @Override
            public void run() {
                executeRestore();
            }
        });
    }

    /**
     * Restore runs only with premium active. The flag is raised for its whole length so that syncs
     * are blocked, and the start status is posted first; completion is posted only when BackupUtil
     * reports success, while a failure just clears the flag.
     */
    private void executeRestore() {
        Logger.d(TAG, "executeRestore", "restoreEvent=[" + restoreEvent + "]");
        if (!taigaUtil.isPremiumActive()) {
            Logger.e(TAG, "executeRestore", "isPremiumActive=FALSE");
            return;
        }
        restoringBackup = true;
        sendBackupStatusSuccess(BackupStatusEvent.Action.RESTORING, false);
        if (!backupUtil.restoreBackup(restoreEvent)) {
            restoringBackup = false;
            return;
        }
        restoringBackup = false;
        sendBackupStatusSuccess(BackupStatusEvent.Action.RESTORING, true);
    }

    private final IntentFilter intentFilterConnection = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    /**
     * Last seen online state; starting as true means that the first broadcast received while
     * already online does not count as regaining a connection.
     */
    private boolean connection = true;
    /**
     * Whether the last broadcast saw Wi-Fi; starting as true means that the Wi-Fi switch rule
     * below cannot fire on the first broadcast.
     */
    private boolean onlineWiFiLast = true;

    protected final BroadcastReceiver receiverConnection = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            boolean connection = connectionManager.isOnline();
            boolean onlineWiFi = connectionManager.isOnlineWiFi();
            boolean onlineMobile = connectionManager.isOnlineMobile();
            Logger.d(TAG, "onReceive", "receiverConnection" +
                    "\ncurrentConnection=" + connection +
                    "\nconnection=" + BackupService.this.connection +
                    "\nonlineWiFi=" + onlineWiFi +
                    "\nonlineMobile=" + onlineMobile);
            // Fires on going from offline to online, or on moving to Wi-Fi only while already
            // online when the previous broadcast had no Wi-Fi. Example: mobile data switching to
            // Wi-Fi gives previous online true, previous Wi-Fi false, now Wi-Fi true and mobile
            // false, so it fires.
            boolean changeOnline = (!BackupService.this.connection && connection) ||
                    (BackupService.this.connection && connection && onlineWiFi && !onlineMobile && !onlineWiFiLast);
            // Both remembered states are updated on every broadcast, whether or not the change
            // fires.
            BackupService.this.connection = connection;
            onlineWiFiLast = onlineWiFi;
            if (changeOnline) {
                long currentTime = System.currentTimeMillis();
                long delta = currentTime - lastAlarmTime;
                Logger.d(TAG, "onReceive", "delta=" + delta + " lastAlarmTime=" + lastAlarmTime);
                // Same period rule as checkAlarm, but an overdue sync goes straight to syncBackup
                // with the enabled types, without the hash check or the no-change shortcut.
                if (delta > TIME_FOR_SYNC_BACKUP) {
                    syncBackup();
                    setAlarm(TIME_FOR_SYNC_BACKUP);
                } else {
                    setAlarm(TIME_FOR_SYNC_BACKUP - delta);
                }
            }
        }
    };

    /**
     * Billing checkout tied to this service, created when the instance is built and handed to
     * SkuManager in onCreate to load purchases.
     */
    private final Checkout checkout = Checkout.forService(this, TaigaApp.getInstance().getBilling());

    /**
     * Отправка отчёта о выполнении задач бекапа
     */
    protected void sendStatusReport() {
        // The report call runs as a pool task, after any earlier queued tasks, so the pass that
        // requested it finishes without waiting on it.
        execute(new Runnable() {
            @Override
            public void run() {
                taigaUtil.sendStatusReport();
            }
        });
    }

}
