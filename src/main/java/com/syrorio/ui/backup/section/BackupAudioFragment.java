/*
 * Shows and controls the audio backup section: a switch that turns audio sync on or off, a status
 * line, and a list of audio files found on the device along with the folder path being shown.
 * onResume calls onSelected, which fetches the DriveUtil instance, starts a background file scan
 * through init and redraws through updateUI. The scan result returns to the main thread through
 * handler. Turning the switch on must pass network, premium, storage-permission and
 * selected-folder checks; it then stores the preference and posts a BackupSyncEvent on the
 * EventBus. Status events arrive through the setters and permission results through
 * permissionSuccess and permissionDeny, and updateUI turns them back into what the screen shows.
 */
package com.syrorio.ui.backup.section;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rey.material.widget.Switch;
import com.syrorio.TaigaApp;
import com.syrorio.database.BackupFoldersDB;
import com.syrorio.entity.BackupDataFileEntity;
import com.syrorio.entity.BackupFolderEntity;
import com.syrorio.event.BackupAudioStatusEvent;
import com.syrorio.event.BackupStatusEvent;
import com.syrorio.event.BackupSyncEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.taigautil.FilesUtil;
import com.syrorio.ui.backup.BackupMainFragment;
import com.syrorio.ui.backup.adapter.FilesAdapter;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.DateTimeFormatUtils;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public final class BackupAudioFragment extends BaseFragment implements
        FilesAdapter.ActionListener, Switch.OnCheckedChangeListener {

    /**
     * Request code given to startActivityForResult when the app's system settings page is opened
     * after storage access is denied.
     */
    public static final int REQUEST_BACKUP_PERMISSION_SETTING = 25;

    /**
     * While this is true, init does not start another scan; the background task sets it and the
     * posted main-thread task clears it.
     */
    private boolean loadFiles = false;
    /**
     * Marks that this fragment made the pending permission request, so only the result of its own
     * request turns the switch on or shows the settings dialog.
     */
    private boolean getAccessPermission = false;

    /**
     * Parent screen, asked to refresh its action bar after each switch change; newInstance sets
     * it, or onCreate recovers it.
     */
    private BackupMainFragment mainFragment;
    private BackupFoldersDB backupFoldersDB;
    private DriveUtil driveUtil;
    /**
     * Latest events passed in through the setters; updateUI reads them to choose the status text
     * and spinner, and null means no event has arrived yet.
     */
    private BackupStatusEvent backupStatusEvent;
    private BackupAudioStatusEvent backupAudioStatusEvent;

    /**
     * Result of the last scan; it stays null until the first scan finishes, and onCheckedChanged
     * does not treat null as empty.
     */
    private List<BackupDataFileEntity> files;
    private FilesAdapter adapter;

    /**
     * Folder last reported through setCurrentDir; updateUI writes it back into pathTextView on
     * each redraw.
     */
    private String currentPath;

    @InjectView(R.id.tv_status_audio)
    TextView statusTextView;
    @InjectView(R.id.pb_audio)
    ProgressWheel progressWheel;
    @InjectView(R.id.sw_audio)
    Switch aSwitch;
    @InjectView(R.id.ll_audio_list_files)
    View listFilesView;
    @InjectView(R.id.rv_audio_files)
    RecyclerView filesRecyclerView;
    @InjectView(R.id.tv_audio_files_empty)
    TextView filesEmptyTextView;
    @InjectView(R.id.tv_audio_path)
    TextView pathTextView;


    /**
     * The parent is kept in a plain field, not in the arguments Bundle, so it is lost when the
     * system recreates the fragment; onCreate then takes it from getParentFragment.
     */
    public static BackupAudioFragment newInstance(BackupMainFragment mainFragment) {
        BackupAudioFragment fragment = new BackupAudioFragment();
        fragment.mainFragment = mainFragment;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mainFragment == null && getParentFragment() instanceof BackupMainFragment) {
            mainFragment = (BackupMainFragment) getParentFragment();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_backup_item_audio;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backupFoldersDB = BackupFoldersDB.getInstance();
    }

    /**
     * Starts a scan only when there is an activity, write-storage access is granted and no scan is
     * running. The list is first hidden behind a searching message and a new adapter is installed.
     * FilesUtil.getFiles then runs through execute, and the result is applied on the main thread
     * through handler. Each call that passes the check replaces the adapter, so every resume with
     * access granted rescans.
     */
    private void init() {
        if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && !loadFiles) {
            filesRecyclerView.setVisibility(View.GONE);
            filesEmptyTextView.setVisibility(View.VISIBLE);
            filesEmptyTextView.setText(R.string.search_audio);

            filesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // file type 2 = audio
            adapter = new FilesAdapter(getActivity(), backupFoldersDB, 2, this);
            filesRecyclerView.setAdapter(adapter);

            execute(new Runnable() {
                @Override
                public void run() {
                    loadFiles = true;
                    try {
                        files = FilesUtil.getFiles(2);
                        for (BackupDataFileEntity fileEntity : files) {
                            Logger.e(TAG, "init execute", "fileEntity=[" + fileEntity + "]");
                        }

                        // The views and adapter are checked before posting and again inside the
                        // posted task, because the view can be destroyed while the scan runs. When
                        // they are already gone, loadFiles is reset here so a later init can scan
                        // again.
                        if (handler != null && filesRecyclerView != null
                                && filesEmptyTextView != null && adapter != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadFiles = false;
                                    try {
                                        if (filesRecyclerView != null && filesEmptyTextView != null && adapter != null) {
                                            // An empty result keeps the empty-text view on screen
                                            // and changes its message from searching to not found.
                                            if (files.isEmpty()) {
                                                filesRecyclerView.setVisibility(View.GONE);
                                                filesEmptyTextView.setText(R.string.not_found_audio);
                                            } else {
                                                filesEmptyTextView.setVisibility(View.GONE);
                                                filesRecyclerView.setVisibility(View.VISIBLE);
                                                adapter.initFiles(files);
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.e(TAG, "init execute handler run", e);
                                    }

                                }
                            });
                        } else {
                            loadFiles = false;
                        }

                    } catch (Exception e) {
                        Logger.e(TAG, "init execute", e);
                    }

                }
            });
        }
    }

    /**
     * Refreshes the section and also runs from onResume. Without an activity it does nothing. It
     * sets driveUtil, which updateUI reads.
     */
    public void onSelected() {
        Logger.d(TAG, "onSelected");
        Context context = getActivity();
        if (context != null) {
            driveUtil = DriveUtil.getInstance(context);
            init();
            updateUI();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume");
        onSelected();
    }

    /**
     * Turning the switch on must pass four checks in this order: network, premium, write-storage
     * permission, and then at least one selected audio folder in the database together with a scan
     * that did not come back empty. A failed network or folder check puts the switch back to off
     * through setPhotoChecked. The premium and permission branches return without resetting it,
     * and permissionSuccess picks the permission path up again. Turning the switch off skips every
     * check.
     */
    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        Logger.e(TAG, "onCheckedChanged", " " + checked);
        if (checked) {
            if (!ConnectionManager.getInstance(getActivity()).isOnline()) {
                ViewUtil.getQuestionDialog(getActivity(), R.string.no_network_connected).show();
                setPhotoChecked(false);
                return;
            }

            if (!taigaUtil.isPremiumActive()) {
                showGetPremiumDialog();
                return;
            }

            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Logger.e(TAG, "onCheckedChanged", "WRITE_EXTERNAL_STORAGE not GRANTED");
                onClickAccessPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }

            List<BackupFolderEntity> filesDB = backupFoldersDB.getFilesByType(2);

            // files is null until the first scan finishes, so only a finished scan that found
            // nothing, or an empty folder list in the database, blocks here.
            if ((files != null && files.isEmpty()) || filesDB.isEmpty()) {
                ViewUtil.getInfoDialog(getActivity(), R.string.first_select_folders).show();
                setPhotoChecked(false);
                return;
            }
        }

        AnalHelper.sendEvent("backup", "data_images", checked ? "on" : "off");
        // updateUI later restores the switch from this preference, so it is written for both on
        // and off.
        prefs.setBackupSyncAudio(checked);

        if (checked) {
            // While sync starts, the spinner replaces the switch and the switch is disabled;
            // updateUI shows and enables the switch again once a COMPLETE, ERROR or INIT_ERROR
            // step arrives.
            aSwitch.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            aSwitch.setEnabled(false);
            statusTextView.setText(R.string.backup_status_init);
            if (adapter != null) {
                adapter.setSyncing(true);
            }
            // Only the sixth flag is true here; all the others are false.
            EventBus.getDefault().post(new BackupSyncEvent(false, false,
                    false, false, false, true, false));
        } else {
            statusTextView.setText(R.string.status_sync_off);
        }

        sendStatusReport();
        mainFragment.updateActionBar();
    }

    /**
     * Removes the listener around setChecked, so changing the switch from code does not re-enter
     * onCheckedChanged, rerun the checks or post another sync event.
     */
    private void setPhotoChecked(boolean checked) {
        aSwitch.setOnCheckedChangeListener(null);
        aSwitch.setChecked(checked);
        aSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Stores the folder now shown so that updateUI can put the path label back on the next redraw.
     */
    @Override
    public void setCurrentDir(String dir) {
        Logger.e(TAG, "setCurrentDir", "dir=" + dir);
        currentPath = dir;
        pathTextView.setText(dir);
    }

    /**
     * Requests the permission only if it is still missing. Setting getAccessPermission lets the
     * later permissionSuccess or permissionDeny recognise the result as coming from this request.
     */
    private void onClickAccessPermission(String permission) {
        Logger.d(TAG, "onClickAccessPermission", "permission=" + permission);
        boolean permissionWriteStorageStateGranted =
                ContextCompat.checkSelfPermission(getActivity(), permission)
                        == PackageManager.PERMISSION_GRANTED;
        if (!permissionWriteStorageStateGranted) {
            List<String> permissions = new ArrayList<>();
            permissions.add(permission);
            getAccessPermission = true;
            ActivityCompat.requestPermissions(getActivity(), permissions.toArray(new String[permissions.size()]), MainActivity.PERMISSIONS_REQUEST_BACKUP);
        }
    }

    /**
     * Ignored when the array is empty, the fragment is hidden, or its views are gone. Otherwise it
     * always redraws. updateUI runs first and can reset the switch to the stored value, so the
     * later setChecked(true) is a real change that reaches onCheckedChanged through the listener
     * and reruns every check. That happens only when this fragment asked for write-storage access.
     */
    public void permissionSuccess(String[] permissions) {
        Logger.d(TAG, "permissionSuccess", "getAccessPermission=" + getAccessPermission);

        if (permissions != null && permissions.length != 0 && isVisible() && !isDetached() && aSwitch != null) {

            updateUI();

            if (getAccessPermission) {
                getAccessPermission = false;
                for (String permission:permissions) {
                    switch (permission) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            aSwitch.setChecked(true);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Logs every non-empty result but acts only on a denial that follows this fragment's own
     * request while it is visible. The message begins with a fixed prefix and gains the
     * write-storage label plus a separator for each matching entry. With one entry, cutting two
     * characters leaves the prefix followed by the label. The dialog button opens this app's
     * system details page, where access can be granted by hand.
     */
    public void permissionDeny(String[] permissions) {
        Logger.d(TAG, "permissionDeny", "getAccessPermission=" + getAccessPermission);
        if (permissions != null && permissions.length != 0) {
            Logger.d(TAG, "permissionDeny", "isVisible()=" + isVisible()
                    + " isDetached()=" + isDetached());
            if (isVisible() && !isDetached() && aSwitch != null && getAccessPermission) {
                getAccessPermission = false;
                boolean show = false;
                String message = getString(R.string.message_permission_anti_theft);

                for (String permission:permissions) {
                    switch (permission) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            show = true;
                            message += getString(R.string.permission_write_storage) + ", ";
                            break;
                    }
                }

                if (show) {
                    // drop the trailing ", "
                    message = message.substring(0, message.length() - 2);
                    ViewUtil.getQuestionDialog(getActivity(), message,
                            R.string.settings, new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", TaigaApp.getPackage(), null);
                                    intent.setData(uri);
                                    // Started from the fragment, so the result comes back to it
                                    // under REQUEST_BACKUP_PERMISSION_SETTING.
                                    startActivityForResult(intent, REQUEST_BACKUP_PERMISSION_SETTING);
                                }
                            }).show();
                }
            }
        }
    }

    /**
     * Only stores the event; nothing on screen changes until updateUI is called.
     */
    public void setBackupStatusEvent(BackupStatusEvent backupStatusEvent) {
        this.backupStatusEvent = backupStatusEvent;
    }

    /**
     * Only stores the event; updateUI reads its sync step the next time it runs.
     */
    public void setBackupFileStatusEvent(BackupAudioStatusEvent backupAudioStatusEvent) {
        this.backupAudioStatusEvent = backupAudioStatusEvent;
    }

    /**
     * Redraws the whole section, but only while visible and attached. It starts by hiding the
     * spinner, switch and file list, then shows parts back as the checks pass. The checks run in
     * order. Missing contacts access stops at an access-request message. Missing write access
     * turns audio sync off and shows a no-access message, but carries on. Not being logged in to
     * Drive shows a login error. An unfinished or failed initialization or restore stops with its
     * own status. Only after all of these are the list, path and switch restored from prefs and
     * the latest audio step.
     */
    public void updateUI() {
        if (isVisible() && !isDetached()) {

            progressWheel.setVisibility(View.GONE);
            aSwitch.setVisibility(View.GONE);
            listFilesView.setVisibility(View.GONE);

            boolean permissionReadContactsStateGranted =
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED;

            if (!permissionReadContactsStateGranted) {
                String provideAccessToContacts = getString(R.string.status_provide_access)
                        + " (" + getString(R.string.permission_contacts) + ") ";
                statusTextView.setText(provideAccessToContacts);
                return;
            } else {
                boolean permissionSDcardStateGranted =
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED;

                if (!permissionSDcardStateGranted) {
                    // Clearing the preference makes the switch show off below, so sync can only
                    // come back through onCheckedChanged and its permission check.
                    prefs.setBackupSyncAudio(false);
                    pathTextView.setVisibility(View.GONE);
                    filesRecyclerView.setVisibility(View.GONE);
                    filesEmptyTextView.setVisibility(View.VISIBLE);
                    filesEmptyTextView.setText(R.string.not_access_to_memory);
                }

                pathTextView.setText(currentPath);
            }

            if (driveUtil.isLogin()) {
                // A finished, error-free INITIALIZATION or RESTORING, and every other action,
                // falls through to the audio state below.
                if (backupStatusEvent != null && backupStatusEvent.getAction() != null) {
                    switch (backupStatusEvent.getAction()) {
                        case INITIALIZATION:
                            if (backupStatusEvent.isError()) {
                                statusTextView.setText(R.string.backup_status_init_error);
                                return;
                            } else if (!backupStatusEvent.isComplete()) {
                                progressWheel.setVisibility(View.VISIBLE);
                                statusTextView.setText(R.string.backup_status_init);
                                return;
                            }
                            break;
                        case RESTORING:
                            if (backupStatusEvent.isError()) {
                                statusTextView.setText(R.string.backup_status_restore_error);
                                return;
                            } else if (!backupStatusEvent.isComplete()) {
                                progressWheel.setVisibility(View.VISIBLE);
                                statusTextView.setText(R.string.backup_status_restore);
                                return;
                            }
                            break;
                    }
                }

                listFilesView.setVisibility(View.VISIBLE);
                pathTextView.setVisibility(View.VISIBLE);

                boolean syncing = false;
                boolean isBackupSyncAudio = prefs.isBackupSyncAudio();
                // Sets the switch to the stored preference without firing onCheckedChanged.
                setPhotoChecked(isBackupSyncAudio);

                if (isBackupSyncAudio) {

                    Logger.d(TAG, "updateUI", "backupFileStatusEvent=\n" + backupAudioStatusEvent);

                    // With no audio event yet, the switch stays hidden and the status text keeps
                    // whatever was set before.
                    if (backupAudioStatusEvent != null && backupAudioStatusEvent.getSyncStep() != null) {
                        switch (backupAudioStatusEvent.getSyncStep()) {
                            case INIT:
                                progressWheel.setVisibility(View.VISIBLE);
                                aSwitch.setEnabled(false);
                                statusTextView.setText(R.string.backup_status_init);
                                break;
                            case WAIT_INIT:
                                progressWheel.setVisibility(View.VISIBLE);
                                aSwitch.setEnabled(false);
                                statusTextView.setText(R.string.in_queue);
                                break;
                            case INIT_COMPLETE:
                                progressWheel.setVisibility(View.VISIBLE);
                                aSwitch.setEnabled(false);
                                statusTextView.setText(R.string.backup_status_init_complete);
                                break;
                            // This is the only step that counts as syncing; the adapter receives
                            // that flag below.
                            case SEND_TO_DRIVE:
                                syncing = true;
                                progressWheel.setVisibility(View.VISIBLE);
                                aSwitch.setEnabled(false);
                                statusTextView.setText(R.string.status_sync_audio);
                                break;
                            case COMPLETE:
                                aSwitch.setVisibility(View.VISIBLE);
                                aSwitch.setEnabled(true);
                                // The status shows the stored time of the last audio sync as a
                                // date relative to now.
                                long lastSync = prefs.getBackupLastSyncAudio();
                                String date = DateTimeFormatUtils.getRelativeDate(getActivity(), lastSync);
                                statusTextView.setText(date);
                                break;
                            case ERROR:
                                aSwitch.setVisibility(View.VISIBLE);
                                aSwitch.setEnabled(true);
                                statusTextView.setText(R.string.backup_error);
                                break;
                            case INIT_ERROR:
                                aSwitch.setVisibility(View.VISIBLE);
                                aSwitch.setEnabled(true);
                                statusTextView.setText(R.string.backup_status_init_error);
                                break;
                            // The switch stays hidden here, so the user cannot toggle it until
                            // another step or redraw shows it.
                            case ERROR_LOGIN:
                                statusTextView.setText(R.string.backup_error_login);
                                break;
                        }
                    }
                } else {
                    // With sync off, the switch is shown so the user can turn it on.
                    aSwitch.setChecked(false);
                    aSwitch.setVisibility(View.VISIBLE);
                    statusTextView.setText(R.string.status_sync_off);
                }

                // Reached on every logged-in path that gets past the action checks, so the adapter
                // stops showing sync progress once the step is no longer SEND_TO_DRIVE.
                if (adapter != null) {
                    adapter.setSyncing(syncing);
                }
            } else {
                statusTextView.setText(R.string.backup_error_login);
            }
        }
    }

}
