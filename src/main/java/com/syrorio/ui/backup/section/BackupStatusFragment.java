/*
 * Shows the state of the account backup and drives restoring from a backup made on another device.
 * Outside code pushes the latest status events in through the setters; updateUI then hides every
 * part of the screen and re-shows only what the login state, contacts permission, overall
 * init/restore status and per-type sync preferences call for. A restore runs through two dialogs:
 * pick a device, then pick data types. It then waits in currentEvent while runtime permissions are
 * requested one at a time. permissionSuccess resumes it, and once every needed permission is held,
 * restoreBackup posts it on the EventBus.
 */
package com.syrorio.ui.backup.section;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.syrorio.TaigaApp;
import com.syrorio.database.BackupFoldersDB;
import com.syrorio.entity.BackupDataInfoEntity;
import com.syrorio.entity.BackupInfoEntity;
import com.syrorio.entity.BackupListInfosEntity;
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
import com.syrorio.taiga.R;
import com.syrorio.taigautil.BackupUtil;
import com.syrorio.ui.backup.BackupMainFragment;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.utils.IOUtils;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * All view fields below are filled by the generated injector. They are null before the view exists
 * and after reset, so methods that touch them must run only while the view is live.
 */
public final class BackupStatusFragment extends BaseFragment {

    @InjectView(R.id.btn_access_contacts)
    Button accessContactsButton;
    @InjectView(R.id.ll_backup_offline)
    View backupOfflineView;
    @InjectView(R.id.tv_backup_description)
    TextView descriptionTextView;
    @InjectView(R.id.tv_access_contacts)
    TextView accessContactsTextView;
    @InjectView(R.id.btn_sign_in)
    Button signInButton;
    @InjectView(R.id.ll_backup_online)
    View backupOnlineView;
    @InjectView(R.id.tv_backup_email)
    TextView emailTextView;
    @InjectView(R.id.tv_backup_status)
    TextView statusTextView;
    @InjectView(R.id.tv_backup_space)
    TextView memoryTextView;
    @InjectView(R.id.btn_reinit)
    ImageButton reInitButton;
    @InjectView(R.id.progress_wheel)
    ProgressWheel progressWheel;
    /**
     * Each of the seven data types has the same trio: a row container, a status text and a
     * progress wheel. updateUI handles each trio the same way.
     */
    @InjectView(R.id.ll_backup_contacts_status)
    View statusContactsView;
    @InjectView(R.id.tv_backup_contacts_status)
    TextView statusContactsTextView;
    @InjectView(R.id.pb_contacts_sync)
    ProgressWheel syncContactsProgressWheel;

    @InjectView(R.id.ll_backup_call_logs_status)
    View statusCallLogsView;
    @InjectView(R.id.tv_backup_call_logs_status)
    TextView statusCallLogsTextView;
    @InjectView(R.id.pb_call_logs_sync)
    ProgressWheel syncCallLogsProgressWheel;

    @InjectView(R.id.ll_backup_calendar_status)
    View statusCalendarView;
    @InjectView(R.id.tv_backup_calendar_status)
    TextView statusCalendarTextView;
    @InjectView(R.id.pb_calendar_sync)
    ProgressWheel syncCalendarProgressWheel;

    @InjectView(R.id.ll_backup_dictionary_status)
    View statusDictionaryView;
    @InjectView(R.id.tv_backup_dictionary_status)
    TextView statusDictionaryTextView;
    @InjectView(R.id.pb_dictionary_sync)
    ProgressWheel syncDictionaryProgressWheel;

    @InjectView(R.id.ll_backup_images_status)
    View statusImagesView;
    @InjectView(R.id.tv_backup_images_status)
    TextView statusImagesTextView;
    @InjectView(R.id.pb_images_sync)
    ProgressWheel syncImagesProgressWheel;

    @InjectView(R.id.ll_backup_audio_status)
    View statusAudioView;
    @InjectView(R.id.tv_backup_audio_status)
    TextView statusAudioTextView;
    @InjectView(R.id.pb_audio_sync)
    ProgressWheel syncAudioProgressWheel;

    @InjectView(R.id.ll_backup_doc_status)
    View statusDocView;
    @InjectView(R.id.tv_backup_doc_status)
    TextView statusDocTextView;
    @InjectView(R.id.pb_doc_sync)
    ProgressWheel syncDocProgressWheel;

    @InjectView(R.id.ll_backup_devices)
    View backupDevicesView;
    @InjectView(R.id.tv_backup_devices)
    TextView backupDevicesTextView;

    @InjectView(R.id.btn_sign_out)
    Button signOutButton;

    /**
     * Set through newInstance, not from arguments. A fragment the system recreates from saved
     * state takes it from its parent fragment in onCreate.
     */
    private BackupMainFragment mainFragment;
    /**
     * Request code for the app-details settings screen opened from permissionDeny.
     * onActivityResult matches it to refresh the screen when the user returns.
     */
    public static final int REQUEST_BACKUP_PERMISSION_SETTING = 24;
    /**
     * Latest overall init/restore status, stored by setBackupStatusEvent and read by updateUI.
     * When it is null, no overall status text is set.
     */
    private BackupStatusEvent backupStatusEvent;
    /**
     * The per-type events below drive the sync step shown in each row. When an event is null or
     * has no step, its row stays visible but its text and wheel are left as they were.
     */
    private BackupContactsStatusEvent contactsStatusEvent;
    private BackupCallLogsStatusEvent callLogsStatusEvent;
    private BackupCalendarStatusEvent calendarStatusEvent;
    private BackupDictionaryStatusEvent dictionaryStatusEvent;
    private BackupImagesStatusEvent backupImagesStatusEvent;
    private BackupAudioStatusEvent backupAudioStatusEvent;
    private BackupDocStatusEvent backupDocStatusEvent;
    // Backup folders DB
    private BackupFoldersDB backupFoldersDB;
    /**
     * The restore selection waiting for permissions. It is set at the start of restoreBackup and
     * nulled only after the event is posted, so permissionSuccess can resume it and permissionDeny
     * can tell a restore is pending.
     */
    private BackupRestoreEvent currentEvent;

    /**
     * The parent is kept in a plain field rather than in arguments, so an instance recreated by
     * the system arrives here without it. onCreate covers that case.
     */
    public static BackupStatusFragment newInstance(BackupMainFragment mainFragment) {
        BackupStatusFragment fragment = new BackupStatusFragment();
        fragment.mainFragment = mainFragment;
        return fragment;
    }

    /**
     * Fills mainFragment from the parent fragment when newInstance did not run.
     * getCurrentActionBarColor and clear dereference mainFragment, so it must be set before either
     * is called.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mainFragment == null && getParentFragment() instanceof BackupMainFragment) {
            mainFragment = (BackupMainFragment) getParentFragment();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_backup_item_status;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backupFoldersDB = BackupFoldersDB.getInstance();
    }

    /**
     * Refreshes only when attached to an activity. updateUI applies its own visibility check on
     * top of this.
     */
    public void onSelected() {
        Logger.d(TAG, "onSelected");
        Context context = getActivity();
        if (context != null) {
            updateUI();
        }
    }

    /**
     * Each return to the foreground redraws from the stored events and preferences, so changes
     * made while paused, such as a permission granted elsewhere, show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        onSelected();
    }

    /**
     * Delegates to the parent so this section uses the same bar colour as the parent fragment.
     */
    @Override
    public ActivityCallback.ActionBarColor getCurrentActionBarColor() {
        return mainFragment.getCurrentActionBarColor();
    }

    /**
     * The setters only store the event and redraw nothing. A caller wanting the change on screen
     * must also call updateUI or onSelected.
     */
    public void setBackupStatusEvent(BackupStatusEvent backupStatusEvent) {
        this.backupStatusEvent = backupStatusEvent;
    }

    public void setBackupContactsStatusEvent(BackupContactsStatusEvent contactsStatusEvent) {
        this.contactsStatusEvent = contactsStatusEvent;
    }

    public void setBackupCallLogsStatusEvent(BackupCallLogsStatusEvent callLogsStatusEvent) {
        this.callLogsStatusEvent = callLogsStatusEvent;
    }

    public void setBackupCalendarStatusEvent(BackupCalendarStatusEvent calendarStatusEvent) {
        this.calendarStatusEvent = calendarStatusEvent;
    }

    public void setBackupDictionaryStatusEvent(BackupDictionaryStatusEvent dictionaryStatusEvent) {
        this.dictionaryStatusEvent = dictionaryStatusEvent;
    }

    public void setBackupImageStatusEvent(BackupImagesStatusEvent backupImagesStatusEvent) {
        this.backupImagesStatusEvent = backupImagesStatusEvent;
    }

    public void setBackupAudioStatusEvent(BackupAudioStatusEvent backupAudioStatusEvent) {
        this.backupAudioStatusEvent = backupAudioStatusEvent;
    }

    public void setBackupDocStatusEvent(BackupDocStatusEvent backupDocStatusEvent) {
        this.backupDocStatusEvent = backupDocStatusEvent;
    }

    /**
     * isVisible is true only while the fragment is added, shown and has its view attached, so the
     * injected fields are non-null past this guard. The method first forces every optional part
     * hidden and then turns parts back on. A part that is not explicitly re-shown on this pass
     * therefore never keeps a stale state from an earlier call.
     */
    public void updateUI() {
        if (!isVisible()) {
            return;
        }
        backupOfflineView.setVisibility(View.GONE);
        backupOnlineView.setVisibility(View.VISIBLE);
        accessContactsTextView.setVisibility(View.GONE);
        accessContactsButton.setVisibility(View.GONE);
        signInButton.setVisibility(View.GONE);
        signOutButton.setVisibility(View.GONE);

        // The sign-in button is the only account control shown when not logged in. Sign-out stays
        // hidden on every path through this method.
        if (!taigaUtil.isLoginGoogle()) {
            signInButton.setVisibility(View.VISIBLE);
        }

        // An empty or missing stored email shows a fixed placeholder text instead of a blank
        // field.
        String email = prefs.getGoogleEmail();
        if (TextUtils.isEmpty(email)) {
            emailTextView.setText("Не установлен");
        } else {
            emailTextView.setText(email);
        }

        // Both byte counts come from preferences and are formatted into the two slots of the
        // backup_space string, free first and total second.
        long freeSpaceBytes = prefs.getBackupSpaceFree();
        long totalSpaceBytes = prefs.getBackupSpaceTotal();
        String freeSpace = IOUtils.humanReadableByteCount(freeSpaceBytes);
        String totalSpace = IOUtils.humanReadableByteCount(totalSpaceBytes);

        memoryTextView.setText(String.format(getString(R.string.backup_space), freeSpace, totalSpace));

        Logger.d(TAG, "updateUI", "backupStatusEvent=\n" + backupStatusEvent);
        progressWheel.setVisibility(View.GONE);
        reInitButton.setVisibility(View.GONE);
        backupDevicesView.setVisibility(View.GONE);
        statusContactsView.setVisibility(View.GONE);
        statusCallLogsView.setVisibility(View.GONE);
        statusCalendarView.setVisibility(View.GONE);
        statusDictionaryView.setVisibility(View.GONE);
        statusImagesView.setVisibility(View.GONE);
        statusAudioView.setVisibility(View.GONE);
        statusDocView.setVisibility(View.GONE);
        // Without READ_CONTACTS the status text asks for access and the access button appears.
        // Every other section stays hidden: the else branch below, holding the overall status and
        // all seven rows, is skipped.
        boolean hasReadContactsPermission = ContextCompat.checkSelfPermission(getActivity()
                , Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;

        if (!hasReadContactsPermission) {
            StringBuilder sb = new StringBuilder();
            sb.append(getString(R.string.status_provide_access)).append(" ");
            sb.append("(").append(getString(R.string.permission_contacts)).append(") ");
            statusTextView.setText(sb.toString());
            accessContactsButton.setVisibility(View.VISIBLE);
        } else {
            // An event with no action skips the switch, and the per-type rows are drawn with no
            // overall status text set.
            if (backupStatusEvent != null && backupStatusEvent.getAction() != null) {
                switch (backupStatusEvent.getAction()) {
                    // INITIALIZATION has four outcomes. An AUTH_ERROR signs the user out and
                    // stops. Any other error shows the retry button and returns, leaving the rows
                    // hidden. Completion lists backup devices and then draws the rows. In progress
                    // shows the wheel and still draws the rows below.
                    case INITIALIZATION:
                        if (backupStatusEvent.isError()) {
                            // -10 - error logged out
                            if (backupStatusEvent.getErrorCode() == BackupStatusEvent.AUTH_ERROR) {
                                exitTaigaAccount();
                                return;
                            }
                            statusTextView.setText(R.string.backup_status_init_error);
                            reInitButton.setVisibility(View.VISIBLE);
                            // The retry icon is drawn in code as a 24dp black refresh glyph rather
                            // than taken from the layout.
                            reInitButton.setImageDrawable(new IconicsDrawable(getActivity())
                                    .icon(GoogleMaterial.Icon.gmd_refresh)
                                    .color(Color.BLACK)
                                    .sizeDp(24));
                            return;
                        } else {
                            if (backupStatusEvent.isComplete()) {
                                statusTextView.setText(R.string.backup_status_init_complete);
                                initBackupDevices();
                                break;
                            } else {
                                statusTextView.setText(R.string.backup_status_init);
                                progressWheel.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    // RESTORING keeps sign-out disabled while a restore is running. That state
                    // returns early, so the per-type rows stay hidden. An error or completion
                    // enables sign-out again. Only completion goes on to the device list and rows;
                    // an error returns after showing retry.
                    case RESTORING:
                        if (backupStatusEvent.isError()) {
                            // -10 - error logged out
                            if (backupStatusEvent.getErrorCode() == BackupStatusEvent.AUTH_ERROR) {
                                exitTaigaAccount();
                                return;
                            }
                            statusTextView.setText(R.string.backup_status_restore_error);
                            signOutButton.setEnabled(true);
                            reInitButton.setVisibility(View.VISIBLE);
                            reInitButton.setImageDrawable(new IconicsDrawable(getActivity())
                                    .icon(GoogleMaterial.Icon.gmd_refresh)
                                    .color(Color.BLACK)
                                    .sizeDp(24));
                            return;
                        } else {
                            if (backupStatusEvent.isComplete()) {
                                signOutButton.setEnabled(true);
                                statusTextView.setText(R.string.backup_status_restore_complete);

                                initBackupDevices();
                                break;
                            } else {
                                statusTextView.setText(R.string.backup_status_restore);
                                progressWheel.setVisibility(View.VISIBLE);
                                signOutButton.setEnabled(false);
                                return;
                            }
                        }
                    // Any other action leaves the status text untouched and falls through to the
                    // per-type rows.
                    default:
                        break;
                }
            }


            // A row appears only when its sync preference is on. Its wheel starts hidden.
            // WAIT_INIT shows the wheel with the queued text. The five working steps show the
            // wheel with the sync text. COMPLETE shows the stored count and size. The three error
            // steps show an error text with no wheel.
            if (prefs.isBackupSyncContacts()) {
                syncContactsProgressWheel.setVisibility(View.GONE);
                statusContactsView.setVisibility(View.VISIBLE);

                if (contactsStatusEvent != null && contactsStatusEvent.getSyncStep() != null) {
                    switch (contactsStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            syncContactsProgressWheel.setVisibility(View.VISIBLE);
                            statusContactsTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                        case INIT_COMPLETE:
                        case READ_DATA:
                        case SEND_TO_DRIVE:
                        case SAVE_IN_LOCAL_DB:
                            syncContactsProgressWheel.setVisibility(View.VISIBLE);
                            statusContactsTextView.setText(R.string.backup_status_sync);
                            break;
                        case COMPLETE:
                            // COMPLETE reads the totals from the stored JSON rather than from the
                            // event. If fromJson returns null, the row shows count 0 with the
                            // formatted size of 0 bytes.
                            String contactsInfoString = prefs.getBackupSyncContactsData();
                            BackupDataInfoEntity contactsInfo = BackupDataInfoEntity.fromJson(contactsInfoString);
                            long size = 0;
                            int count = 0;
                            if(contactsInfo != null) {
                                size = contactsInfo.getSize();
                                count = contactsInfo.getCount();
                            }
                            String sizeHuman = IOUtils.humanReadableByteCount(size);
                            statusContactsTextView.setText(String.format(getString(R.string.backup_info_data),
                                    count, sizeHuman));
                            break;
                        case INIT_ERROR:
                            statusContactsTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusContactsTextView.setText(R.string.backup_error_login);
                            break;
                        case ERROR:
                            statusContactsTextView.setText(R.string.backup_error);
                            break;
                    }
                }
            }

            // The call-log row follows the contacts mapping exactly, using its own preference,
            // event and stored JSON.
            if (prefs.isBackupSyncCallLogs()) {
                syncCallLogsProgressWheel.setVisibility(View.GONE);
                statusCallLogsView.setVisibility(View.VISIBLE);
                if (callLogsStatusEvent != null && callLogsStatusEvent.getSyncStep() != null) {
                    switch (callLogsStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            syncCallLogsProgressWheel.setVisibility(View.VISIBLE);
                            statusCallLogsTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                        case INIT_COMPLETE:
                        case READ_DATA:
                        case SEND_TO_DRIVE:
                        case SAVE_IN_LOCAL_DB:
                            syncCallLogsProgressWheel.setVisibility(View.VISIBLE);
                            statusCallLogsTextView.setText(R.string.backup_status_sync);
                            break;
                        case COMPLETE:
                            String callLogsInfoString = prefs.getBackupSyncCallLogsData();
                            BackupDataInfoEntity callLogsInfo = BackupDataInfoEntity.fromJson(callLogsInfoString);
                            long size = 0;
                            int count = 0;
                            if(callLogsInfo != null) {
                                size = callLogsInfo.getSize();
                                count = callLogsInfo.getCount();
                            }
                            String sizeHuman = IOUtils.humanReadableByteCount(size);
                            statusCallLogsTextView.setText(String.format(getString(R.string.backup_info_data),
                                    count, sizeHuman));
                            break;
                        case INIT_ERROR:
                            statusCallLogsTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusCallLogsTextView.setText(R.string.backup_error_login);
                            break;
                        case ERROR:
                            statusCallLogsTextView.setText(R.string.backup_error);
                            break;
                    }
                }
            }

            // The calendar row follows the same mapping with the calendar preference, event and
            // stored data.
            if (prefs.isBackupSyncCalendar()) {
                syncCalendarProgressWheel.setVisibility(View.GONE);
                statusCalendarView.setVisibility(View.VISIBLE);
                if (calendarStatusEvent != null && calendarStatusEvent.getSyncStep() != null) {
                    switch (calendarStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            syncCalendarProgressWheel.setVisibility(View.VISIBLE);
                            statusCalendarTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                        case INIT_COMPLETE:
                        case READ_DATA:
                        case SEND_TO_DRIVE:
                        case SAVE_IN_LOCAL_DB:
                            syncCalendarProgressWheel.setVisibility(View.VISIBLE);
                            statusCalendarTextView.setText(R.string.backup_status_sync);
                            break;
                        case COMPLETE:
                            String calendarInfoString = prefs.getBackupSyncCalendarData();
                            BackupDataInfoEntity calendarInfo = BackupDataInfoEntity.fromJson(calendarInfoString);
                            long size = 0;
                            int count = 0;
                            if(calendarInfo != null) {
                                size = calendarInfo.getSize();
                                count = calendarInfo.getCount();
                            }
                            String sizeHuman = IOUtils.humanReadableByteCount(size);
                            statusCalendarTextView.setText(String.format(getString(R.string.backup_info_data),
                                    count, sizeHuman));
                            break;
                        case INIT_ERROR:
                            statusCalendarTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusCalendarTextView.setText(R.string.backup_error_login);
                            break;
                        case ERROR:
                            statusCalendarTextView.setText(R.string.backup_error);
                            break;
                    }
                }
            }

            // Unlike the other rows, the dictionary row also requires isAndroid6orNeedPermissions
            // to return false. The same condition gates the dictionary entry in showBackupData.
            if (prefs.isBackupSyncDictionary() && !antiTheftUtils.isAndroid6orNeedPermissions()) {
                syncDictionaryProgressWheel.setVisibility(View.GONE);
                statusDictionaryView.setVisibility(View.VISIBLE);
                if (dictionaryStatusEvent != null && dictionaryStatusEvent.getSyncStep() != null) {
                    switch (dictionaryStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            syncDictionaryProgressWheel.setVisibility(View.VISIBLE);
                            statusDictionaryTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                        case INIT_COMPLETE:
                        case READ_DATA:
                        case SEND_TO_DRIVE:
                        case SAVE_IN_LOCAL_DB:
                            syncDictionaryProgressWheel.setVisibility(View.VISIBLE);
                            statusDictionaryTextView.setText(R.string.backup_status_sync);
                            break;
                        case COMPLETE:
                            String dataInfoString = prefs.getBackupSyncDictionaryData();
                            BackupDataInfoEntity dataInfo = BackupDataInfoEntity.fromJson(dataInfoString);
                            long size = 0;
                            int count = 0;
                            if(dataInfo != null) {
                                size = dataInfo.getSize();
                                count = dataInfo.getCount();
                            }
                            String sizeHuman = IOUtils.humanReadableByteCount(size);
                            statusDictionaryTextView.setText(String.format(getString(R.string.backup_info_data),
                                    count, sizeHuman));
                            break;
                        case INIT_ERROR:
                            statusDictionaryTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusDictionaryTextView.setText(R.string.backup_error_login);
                            break;
                        case ERROR:
                            statusDictionaryTextView.setText(R.string.backup_error);
                            break;
                    }
                }
            }

            // The images row uses the same step mapping as the contacts row.
            if (prefs.isBackupSyncImages()) {
                syncImagesProgressWheel.setVisibility(View.GONE);
                statusImagesView.setVisibility(View.VISIBLE);
                if (backupImagesStatusEvent != null && backupImagesStatusEvent.getSyncStep() != null) {
                    switch (backupImagesStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            syncImagesProgressWheel.setVisibility(View.VISIBLE);
                            statusImagesTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                        case INIT_COMPLETE:
                        case READ_DATA:
                        case SEND_TO_DRIVE:
                        case SAVE_IN_LOCAL_DB:
                            syncImagesProgressWheel.setVisibility(View.VISIBLE);
                            statusImagesTextView.setText(R.string.backup_status_sync);
                            break;
                        case COMPLETE:
                            String imagesInfoString = prefs.getBackupSyncImagesData();
                            BackupDataInfoEntity imagesInfo = BackupDataInfoEntity.fromJson(imagesInfoString);
                            long size = 0;
                            int count = 0;
                            if(imagesInfo != null) {
                                size = imagesInfo.getSize();
                                count = imagesInfo.getCount();
                            }
                            String sizeHuman = IOUtils.humanReadableByteCount(size);
                            statusImagesTextView.setText(String.format(getString(R.string.backup_info_data),
                                    count, sizeHuman));
                            break;
                        case INIT_ERROR:
                            statusImagesTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusImagesTextView.setText(R.string.backup_error_login);
                            break;
                        case ERROR:
                            statusImagesTextView.setText(R.string.backup_error);
                            break;
                    }
                }
            }

            // The audio row uses the same step mapping as the contacts row.
            if (prefs.isBackupSyncAudio()) {
                syncAudioProgressWheel.setVisibility(View.GONE);
                statusAudioView.setVisibility(View.VISIBLE);
                if (backupAudioStatusEvent != null && backupAudioStatusEvent.getSyncStep() != null) {
                    switch (backupAudioStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            syncAudioProgressWheel.setVisibility(View.VISIBLE);
                            statusAudioTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                        case INIT_COMPLETE:
                        case READ_DATA:
                        case SEND_TO_DRIVE:
                        case SAVE_IN_LOCAL_DB:
                            syncAudioProgressWheel.setVisibility(View.VISIBLE);
                            statusAudioTextView.setText(R.string.backup_status_sync);
                            break;
                        case COMPLETE:
                            String audioInfoString = prefs.getBackupSyncAudioData();
                            BackupDataInfoEntity audioInfo = BackupDataInfoEntity.fromJson(audioInfoString);
                            long size = 0;
                            int count = 0;
                            if(audioInfo != null) {
                                size = audioInfo.getSize();
                                count = audioInfo.getCount();
                            }
                            String sizeHuman = IOUtils.humanReadableByteCount(size);
                            statusAudioTextView.setText(String.format(getString(R.string.backup_info_data),
                                    count, sizeHuman));
                            break;
                        case INIT_ERROR:
                            statusAudioTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusAudioTextView.setText(R.string.backup_error_login);
                            break;
                        case ERROR:
                            statusAudioTextView.setText(R.string.backup_error);
                            break;
                    }
                }
            }

            // The documents row uses the same step mapping as the contacts row.
            if (prefs.isBackupSyncDoc()) {
                syncDocProgressWheel.setVisibility(View.GONE);
                statusDocView.setVisibility(View.VISIBLE);
                if (backupDocStatusEvent != null && backupDocStatusEvent.getSyncStep() != null) {
                    switch (backupDocStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            syncDocProgressWheel.setVisibility(View.VISIBLE);
                            statusDocTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                        case INIT_COMPLETE:
                        case READ_DATA:
                        case SEND_TO_DRIVE:
                        case SAVE_IN_LOCAL_DB:
                            syncDocProgressWheel.setVisibility(View.VISIBLE);
                            statusDocTextView.setText(R.string.backup_status_sync);
                            break;
                        case COMPLETE:
                            String docInfoString = prefs.getBackupSyncDocData();
                            BackupDataInfoEntity docInfo = BackupDataInfoEntity.fromJson(docInfoString);
                            long size = 0;
                            int count = 0;
                            if(docInfo != null) {
                                size = docInfo.getSize();
                                count = docInfo.getCount();
                            }
                            String sizeHuman = IOUtils.humanReadableByteCount(size);
                            statusDocTextView.setText(String.format(getString(R.string.backup_info_data),
                                    count, sizeHuman));
                            break;
                        case INIT_ERROR:
                            statusDocTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusDocTextView.setText(R.string.backup_error_login);
                            break;
                        case ERROR:
                            statusDocTextView.setText(R.string.backup_error);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Opens the device chooser on demand. It does nothing when the stored list JSON is empty, does
     * not parse, or holds no devices.
     */
    @OnClick(R.id.btn_backup_devices_more)
    void onClickExpandDevices() {
        String json = prefs.getBackupInfoFiles();
        if (!TextUtils.isEmpty(json)) {
            BackupListInfosEntity backupListInfosEntity = null;
            List<BackupInfoEntity> backupInfoList = null;
            backupListInfosEntity = BackupListInfosEntity.fromJson(json);
            if (backupListInfosEntity != null) {
                backupInfoList = backupListInfosEntity.getBackupInfoEntityList();
            }
            if (backupInfoList == null || backupInfoList.isEmpty()) {
                return;
            }
            showBackupFromDevices(backupInfoList);
        }
    }

    /**
     * Runs only when initialization or a restore has completed. It lists the devices found in the
     * stored backup info, and may open the restore chooser on its own.
     */
    private void initBackupDevices() {
        Logger.d(TAG, "initBackupDevices");
        String json = prefs.getBackupInfoFiles();
        if (!TextUtils.isEmpty(json)) {
            BackupListInfosEntity backupListInfosEntity = null;
            List<BackupInfoEntity> backupInfoList =null;
            backupListInfosEntity = BackupListInfosEntity.fromJson(json);
            if(backupListInfosEntity != null) {
                backupInfoList = backupListInfosEntity.getBackupInfoEntityList();
            }
            if (backupInfoList == null || backupInfoList.isEmpty()) {
                return;
            }

            // Auto-proposal happens at most once. It needs the propose flag still false and every
            // sync-type preference off, and showBackupFromDevices sets the flag when it opens the
            // dialog.
            if (!prefs.isBackupShowPropose()) {
                boolean contactsIsEmpty = !prefs.isBackupSyncContacts();
                boolean callLogsIsEmpty = !prefs.isBackupSyncCallLogs();
                boolean calendarEntriesIsEmpty = !prefs.isBackupSyncCalendar();
                boolean dictionaryEntriesIsEmpty = !prefs.isBackupSyncDictionary();
                boolean imageFilesEntriesIsEmpty = !prefs.isBackupSyncImages();
                boolean audioFilesEntriesIsEmpty = !prefs.isBackupSyncAudio();
                boolean docFilesEntriesIsEmpty = !prefs.isBackupSyncDoc();

                if (contactsIsEmpty && callLogsIsEmpty
                        && calendarEntriesIsEmpty && dictionaryEntriesIsEmpty
                        && imageFilesEntriesIsEmpty && audioFilesEntriesIsEmpty && docFilesEntriesIsEmpty) {
                    showBackupFromDevices(backupInfoList);
                }
            }
            if (backupInfoList != null && !backupInfoList.isEmpty()) {
                Logger.d(TAG, "initBackupDevices", "adapter");
                StringBuilder sb = new StringBuilder();
                // Each device adds "manufacturer model, ". With two devices the builder ends as
                // "M1 A, M2 B, ", and the substring below cuts the last two characters to leave
                // "M1 A, M2 B". The list is known to be non-empty, so the string always ends with
                // that separator.
                for (BackupInfoEntity backupInfoEntity : backupInfoList) {
                    sb.append(backupInfoEntity.getDeviceInfo().getManufacturer()).append(" ")
                            .append(backupInfoEntity.getDeviceInfo().getModel())
                            .append(", ");
                }
                backupDevicesView.setVisibility(View.VISIBLE);
                backupDevicesTextView.setText(sb.substring(0, sb.length() - 2));
            }
        }
    }

    /**
     * The dialog lists devices in list order with the first one preselected. It cannot be
     * dismissed by back or outside touch, only by its buttons. Choosing a device leads to the
     * data-type dialog.
     */
    private void showBackupFromDevices(final List<BackupInfoEntity> backupInfoList) {
        CharSequence[] items = new CharSequence[backupInfoList.size()];
        int index = 0;
        for (BackupInfoEntity backupInfoEntity : backupInfoList) {
            String devicesName = backupInfoEntity.getPrettyName(getActivity());
            items[index++] = devicesName;
        }
        new MaterialDialog.Builder(getActivity())
                .title(R.string.do_u_want_restore)
                .theme(Theme.LIGHT)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .items(items)
                .itemsCallbackSingleChoice(0, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The items array was built from backupInfoList in the same order, so the
                        // selected index picks the matching entity directly.
                        BackupInfoEntity backupInfo = backupInfoList.get(which);
                        showBackupData(backupInfo);

                        return true;
                    }
                })
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
        // The flag is stored as soon as the dialog is shown, whatever the user then picks. This
        // stops initBackupDevices from proposing again.
        prefs.setBackupShowPropose(true);
    }

    /**
     * Builds two parallel lists: display texts and the matching data types. A type enters both
     * lists only when the device's backup has info for it. The dictionary also needs
     * isAndroid6orNeedPermissions to return false. Example: if only call-log and image info exist,
     * item 0 maps to CALL_LOGS and item 1 maps to IMAGES.
     */
    private void showBackupData(final BackupInfoEntity backupInfo) {
        BackupDataInfoEntity contactsInfo = backupInfo.getContactsInfo();
        BackupDataInfoEntity callLogsInfo = backupInfo.getCallLogsInfo();
        BackupDataInfoEntity calendarInfo = backupInfo.getCalendarInfo();
        BackupDataInfoEntity dictionaryInfo = backupInfo.getDictionaryInfo();
        BackupDataInfoEntity imageInfo = backupInfo.getImagesInfo();
        BackupDataInfoEntity audioInfo = backupInfo.getAudiosInfo();
        BackupDataInfoEntity docInfo = backupInfo.getDocsInfo();


        List<String> items = new ArrayList<String>();
        final List<BackupUtil.DataType> dataTypeList = new ArrayList<>();
        if (contactsInfo != null) {
            long size = contactsInfo.getSize();
            int count = contactsInfo.getCount();
            String sizeHuman = IOUtils.humanReadableByteCount(size);
            // The inner string gives the count and formatted size. It is then placed inside the
            // type-specific label string.
            String countDescription = String.format(getString(R.string.backup_info_data), count, sizeHuman);
            String description = String.format(getString(R.string.info_contacts), countDescription);
            items.add(description);
            dataTypeList.add(BackupUtil.DataType.CONTACTS);
        }

        if (callLogsInfo != null) {
            long size = callLogsInfo.getSize();
            int count = callLogsInfo.getCount();
            String sizeHuman = IOUtils.humanReadableByteCount(size);
            String countDescription = String.format(getString(R.string.backup_info_data), count, sizeHuman);
            String description = String.format(getString(R.string.info_call_logs), countDescription);
            items.add(description);
            dataTypeList.add(BackupUtil.DataType.CALL_LOGS);
        }

        if (calendarInfo != null) {
            long size = calendarInfo.getSize();
            int count = calendarInfo.getCount();
            String sizeHuman = IOUtils.humanReadableByteCount(size);
            String countDescription = String.format(getString(R.string.backup_info_data), count, sizeHuman);
            String description = String.format(getString(R.string.info_calendar), countDescription);
            items.add(description);
            dataTypeList.add(BackupUtil.DataType.CALENDAR);
        }

        if (dictionaryInfo != null && !antiTheftUtils.isAndroid6orNeedPermissions()) {
            long size = dictionaryInfo.getSize();
            int count = dictionaryInfo.getCount();
            String sizeHuman = IOUtils.humanReadableByteCount(size);
            String countDescription = String.format(getString(R.string.backup_info_data), count, sizeHuman);
            String description = String.format(getString(R.string.info_dictionary), countDescription);
            items.add(description);
            dataTypeList.add(BackupUtil.DataType.DICTIONARY);
        }

        if (imageInfo != null) {
            long size = imageInfo.getSize();
            int count = imageInfo.getCount();
            String sizeHuman = IOUtils.humanReadableByteCount(size);
            String countDescription = String.format(getString(R.string.backup_info_data), count, sizeHuman);
            String description = String.format(getString(R.string.info_image), countDescription);
            items.add(description);
            dataTypeList.add(BackupUtil.DataType.IMAGES);
        }

        if (audioInfo != null) {
            long size = audioInfo.getSize();
            int count = audioInfo.getCount();
            String sizeHuman = IOUtils.humanReadableByteCount(size);
            String countDescription = String.format(getString(R.string.backup_info_data), count, sizeHuman);
            String description = String.format(getString(R.string.info_audio), countDescription);
            items.add(description);
            dataTypeList.add(BackupUtil.DataType.AUDIOS);
        }

        if (docInfo != null) {
            long size = docInfo.getSize();
            int count = docInfo.getCount();
            String sizeHuman = IOUtils.humanReadableByteCount(size);
            String countDescription = String.format(getString(R.string.backup_info_data), count, sizeHuman);
            String description = String.format(getString(R.string.info_doc), countDescription);
            items.add(description);
            dataTypeList.add(BackupUtil.DataType.DOCS);
        }

        // No items start checked. The dialog cannot be cancelled except through its buttons, and
        // the positive button starts the restore.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.choose_data_for_restore)
                .theme(Theme.LIGHT)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .items(items)
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // The event carries the source device ID, and each checked index sets the
                        // flag for its type through dataTypeList. Because the two lists were
                        // filled in step, the indexes line up.
                        BackupRestoreEvent backupRestoreEvent = new BackupRestoreEvent();
                        backupRestoreEvent.setDeviceID(backupInfo.getDeviceInfo().getDeviceID());
                        for (Integer index : which) {
                            BackupUtil.DataType type = dataTypeList.get(index);

                            switch (type) {
                                case CONTACTS:
                                    backupRestoreEvent.setRestoreContacts(true);
                                    break;
                                case CALL_LOGS:
                                    backupRestoreEvent.setRestoreCallLogs(true);
                                    break;
                                case CALENDAR:
                                    backupRestoreEvent.setRestoreCalendar(true);
                                    break;
                                case DICTIONARY:
                                    backupRestoreEvent.setRestoreDictionary(true);
                                    break;
                                case IMAGES:
                                    backupRestoreEvent.setRestoreImages(true);
                                    break;
                                case AUDIOS:
                                    backupRestoreEvent.setRestoreAudio(true);
                                    break;
                                case DOCS:
                                    backupRestoreEvent.setRestoreDoc(true);
                                    break;
                            }
                        }
                        Logger.d(TAG, "restoreBackup_2");
                        restoreBackup(backupRestoreEvent);
                        return true;
                    }
                })
                .positiveText(getString(R.string.backup_restore))
                .negativeText(android.R.string.cancel)
                .show();
    }

    /**
     * A restore needs permissions checked in a fixed order: contacts, call log, calendar, then
     * external storage for images, audio or documents. Only the first missing one is requested per
     * call. Example: restoring contacts and images with neither granted asks for READ_CONTACTS
     * first. permissionSuccess calls back here, which then asks for WRITE_EXTERNAL_STORAGE, and
     * the event is posted only after that grant too.
     */
    private void restoreBackup(BackupRestoreEvent event) {
        Logger.d(TAG, "restoreBackup", "event=\n" + event);
        currentEvent = event;
        // A dictionary-only selection matches none of these branches and is posted straight away.
        if (currentEvent.isRestoreContacts() &&
                (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)) {
            Logger.e(TAG, "onCheckedChanged", "READ_CONTACTS not GRANTED");
            onClickAccessPermission(Manifest.permission.READ_CONTACTS);
        } else if (currentEvent.isRestoreCallLogs() &&
                (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED)) {
            Logger.e(TAG, "onCheckedChanged", "READ_CALL_LOG not GRANTED");
            onClickAccessPermission(Manifest.permission.READ_CALL_LOG);
        } else if (currentEvent.isRestoreCalendar() &&
                (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)) {
            Logger.e(TAG, "onCheckedChanged", "READ_CALENDAR not GRANTED");
            onClickAccessPermission(Manifest.permission.READ_CALENDAR);
        } else if (currentEvent.isRestoreImages() &&
                (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            Logger.e(TAG, "onCheckedChanged", "WRITE_EXTERNAL_STORAGE not GRANTED");
            onClickAccessPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (currentEvent.isRestoreAudio() &&
                (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            Logger.e(TAG, "onCheckedChanged", "WRITE_EXTERNAL_STORAGE not GRANTED");
            onClickAccessPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (currentEvent.isRestoreDoc() &&
                (ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            Logger.e(TAG, "onCheckedChanged", "WRITE_EXTERNAL_STORAGE not GRANTED");
            onClickAccessPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {

            // The event is posted only when no branch above found a missing permission. Sign-out
            // is disabled until a restore status re-enables it. Clearing currentEvent keeps a
            // later permission callback from posting the same restore twice.
            EventBus.getDefault().post(currentEvent);
            signOutButton.setEnabled(false);
            currentEvent = null;
        }
    }


    /**
     * The request goes through the activity, so the result reaches the activity's permission
     * callback under PERMISSIONS_REQUEST_BACKUP. From there it must come back through
     * permissionSuccess or permissionDeny to continue.
     */
    private void onClickAccessPermission(String permission) {
        Logger.d(TAG, "onClickAccessPermission", "permission=" + permission);
        boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(),
                permission) == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            List<String> permissions = new ArrayList<>();
            permissions.add(permission);
            ActivityCompat.requestPermissions(getActivity(),
                    permissions.toArray(new String[permissions.size()]),
                    MainActivity.PERMISSIONS_REQUEST_BACKUP);
        }
    }

    /**
     * clear runs for every activity result, not only the settings one. Only a return from the
     * settings screen redraws the screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult", "requestCode=" + requestCode + " resultCode=" + resultCode);
        clear();
        switch (requestCode) {
            case REQUEST_BACKUP_PERMISSION_SETTING: {
                updateUI();
                break;
            }
        }
    }

    /**
     * Asks for READ_CONTACTS without checking first, so tapping after a grant simply gets the
     * existing grant back. The result arrives at the activity like every other request here.
     */
    @OnClick(R.id.btn_access_contacts)
    void onClickAccessContacts() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_CONTACTS);

        ActivityCompat.requestPermissions(getActivity(),
                permissions.toArray(new String[permissions.size()]),
                MainActivity.PERMISSIONS_REQUEST_BACKUP);
    }

    @OnClick(R.id.btn_access_phone)
    void onClickAccessPhone() {
        onClickAccessContacts();
    }

    /**
     * Does nothing for an empty result. The view checks guard against callbacks that arrive while
     * hidden or after the views were reset. A pending restore resumes, and its next missing
     * permission is requested or the event is posted.
     */
    public void permissionSuccess(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (isVisible() && !isDetached() && emailTextView != null) {
            updateUI();
            if (currentEvent != null) {
                restoreBackup(currentEvent);
            }
        }
    }

    /**
     * Acts only when a restore is pending and the view is live. Denials outside that case change
     * nothing.
     */
    public void permissionDeny(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return;
        }
        Logger.d(TAG, "permissionDeny");
        if (isVisible() && !isDetached() && emailTextView != null && currentEvent != null) {
            Logger.d(TAG, "permissionDeny", "isVisible()=" + isVisible() + " isDetached()=" + isDetached());
            String message = getString(R.string.message_permission_anti_theft);
            boolean write_permission = false;
            // Only a denied WRITE_EXTERNAL_STORAGE adds text and enables the dialog. Denying only
            // contacts, call log or calendar shows nothing, and currentEvent stays set.
            for (String permission : permissions) {
                switch (permission) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        write_permission = true;
                        message += getString(R.string.permission_write_storage) + ", ";
                        break;
                }
            }
            if(write_permission) {
                // Each added permission name ends with ", ", so removing the last two characters
                // drops the trailing separator. For example, "...storage, " becomes "...storage".
                message = message.substring(0, message.length() - 2);
                ViewUtil.getQuestionDialog(getActivity(), message, R.string.settings, new Runnable() {
                    @Override
                    public void run() {
                        // Opens this app's system details page. The result comes back through
                        // onActivityResult under REQUEST_BACKUP_PERMISSION_SETTING, which redraws
                        // the screen.
                        Intent intent = new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", TaigaApp.getPackage(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_BACKUP_PERMISSION_SETTING);
                    }
                }).show();
            }
        }
    }

    /**
     * Hides the retry button and posts a new BackupEvent(true) on the EventBus. The screen changes
     * again only when a new status event is stored through a setter and updateUI runs.
     */
    @OnClick(R.id.btn_reinit)
    void onClickReInit() {
        Logger.d(TAG, "onClickReInit");
        reInitButton.setVisibility(View.GONE);
        initBackup();
    }

    /**
     * Login is handled by MainActivity. A null activity makes the click a no-op.
     */
    @OnClick(R.id.btn_sign_in)
    void onClickSignIn() {
        Logger.d(TAG, "onClickSignIn");
        MainActivity mainActivity = ((MainActivity) getActivity());
        if (mainActivity != null) {
            mainActivity.bindGoogleForBackup();
        }
    }

    private void initBackup() {
        EventBus.getDefault().post(new BackupEvent(true));
    }

    /**
     * Resets only the overall and contacts events and delegates the rest to the parent. The other
     * per-type events keep their last values.
     */
    private void clear() {
        mainFragment.clear();
        backupStatusEvent = null;
        contactsStatusEvent = null;
    }

    /**
     * Local status is cleared before the base class signs out, so no refresh from the stored
     * events can show the old account's status.
     */
    @Override
    protected void exitTaigaAccount() {
        clear();
        super.exitTaigaAccount();
    }
}
