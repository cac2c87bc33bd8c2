/*
 * Runs the document part of the backup screen: a switch that turns document sync on or off, a
 * status line, and a list of found files. onResume calls onSelected, which fetches the DriveUtil
 * instance, starts a background file search through init and redraws through updateUI; the search
 * posts its result back to the main thread through handler. Turning the switch on must pass
 * network, premium, storage-permission and folder checks; the choice is then stored in prefs and a
 * BackupSyncEvent is posted. Status events set through the two setters are read only when updateUI
 * next runs, and a storage request started from the switch ends in permissionSuccess or
 * permissionDeny.
 */
package com.syrorio.ui.backup.section;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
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
import com.syrorio.event.BackupDocStatusEvent;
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

/**
 * Acts as the FilesAdapter listener, which reports the current directory through setCurrentDir,
 * and as the switch's own change listener.
 */
public final class BackupDocFragment extends BaseFragment implements FilesAdapter.ActionListener, Switch.OnCheckedChangeListener {

    /**
     * Request code passed to startActivityForResult when permissionDeny opens this app's details
     * page in system settings.
     */
    public static final int REQUEST_BACKUP_PERMISSION_SETTING = 25;

    @InjectView(R.id.tv_status_doc)
    TextView statusTextView;
    @InjectView(R.id.pb_doc)
    ProgressWheel progressWheel;
    @InjectView(R.id.sw_doc)
    Switch aSwitch;
    @InjectView(R.id.ll_doc_list_files)
    View listFilesView;
    @InjectView(R.id.rv_doc_files)
    RecyclerView filesRecyclerView;
    @InjectView(R.id.tv_doc_files_empty)
    TextView filesEmptyTextView;
    @InjectView(R.id.tv_doc_path)
    TextView pathTextView;


    /**
     * Set only through newInstance. A fragment that the system re-creates from saved state gets
     * here through the no-arg constructor and takes the parent fragment in onCreate.
     */
    private BackupMainFragment mainFragment;

    private BackupFoldersDB backupFoldersDB;
    private DriveUtil driveUtil;
    /**
     * True while the background search from init is running; init starts no new search while it is
     * set. It is cleared on the main thread once the result is shown, or directly when the views
     * are already gone.
     */
    private boolean loadFiles = false;
    /**
     * Set when the switch itself asked for storage permission, so that only that request turns the
     * switch on or shows the settings dialog when the result arrives; both result methods clear
     * it.
     */
    private boolean getAccessPermission = false;

    /**
     * Result of the latest search; stays null until a search finishes, and onCheckedChanged then
     * judges only by the saved folders.
     */
    private List<BackupDataFileEntity> files;
    private FilesAdapter adapter;
    /**
     * Last directory reported by the adapter, shown again by updateUI.
     */
    private String currentPath;

    /**
     * Latest overall backup status and document sync step, set from outside and read only in
     * updateUI.
     */
    private BackupStatusEvent backupStatusEvent;
    private BackupDocStatusEvent backupDocStatusEvent;

    /**
     * Keeps a direct reference to the parent so that onCheckedChanged can call updateActionBar.
     */
    public static BackupDocFragment newInstance(BackupMainFragment mainFragment) {
        BackupDocFragment backupDocFragment = new BackupDocFragment();
        backupDocFragment.mainFragment = mainFragment;
        return backupDocFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A re-created fragment lacks the reference set in newInstance, so the parent is taken
        // from getParentFragment when it is a BackupMainFragment.
        if (mainFragment == null && getParentFragment() instanceof BackupMainFragment) {
            mainFragment = (BackupMainFragment) getParentFragment();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_backup_item_doc;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The database is fetched here rather than in init, so init and onCheckedChanged rely on
        // the view having been created first.
        backupFoldersDB = BackupFoldersDB.getInstance();
    }

    private void init() {
        // Runs only with storage permission and when no search is in flight. It shows a searching
        // text, installs a fresh adapter for type 3 (the same type used for the search and for the
        // folder query), and searches on a background thread.
        if (getActivity() != null && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && !loadFiles) {
            filesRecyclerView.setVisibility(View.GONE);
            filesEmptyTextView.setVisibility(View.VISIBLE);
            filesEmptyTextView.setText(R.string.search_doc);
            filesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            adapter = new FilesAdapter(getActivity(), backupFoldersDB, 3, this);
            filesRecyclerView.setAdapter(adapter);
            execute(new Runnable() {
                @Override
                public void run() {
                    loadFiles = true;
                    try {
                        // FilesUtil.getFiles runs off the main thread; its list is kept in files
                        // for the later emptiness check in onCheckedChanged.
                        files = FilesUtil.getFiles(3);
                        for (BackupDataFileEntity fileEntity : files) {
                            Logger.e(TAG, "init execute", "fileEntity=[" + fileEntity + "]");
                        }
                        // The views and adapter are checked before posting and again inside the
                        // posted runnable, since the view may be torn down in between. If anything
                        // is missing, loadFiles is reset here so a later init can search again.
                        if (handler != null && filesRecyclerView != null && filesEmptyTextView != null && adapter != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    loadFiles = false;
                                    try {
                                        if (filesRecyclerView == null || filesEmptyTextView == null || adapter == null) {
                                            return;
                                        }
                                        // An empty result leaves the empty text visible but
                                        // switches it to the not-found message; otherwise the list
                                        // replaces it.
                                        if (files.isEmpty()) {
                                            filesRecyclerView.setVisibility(View.GONE);
                                            filesEmptyTextView.setText(R.string.not_found_doc);
                                        } else {
                                            filesEmptyTextView.setVisibility(View.GONE);
                                            filesRecyclerView.setVisibility(View.VISIBLE);
                                            adapter.initFiles(files);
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
     * Needs an attached activity. driveUtil is assigned only here and updateUI dereferences it, so
     * this must have run before updateUI is reached from any other path.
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
            List<BackupFolderEntity> filesDB = backupFoldersDB.getFilesByType(3);
            // While files is still null only the saved folders decide; a finished search with zero
            // files blocks turning on even when folders are saved.
            if (((files != null) && files.isEmpty()) || filesDB.isEmpty()) {
                ViewUtil.getInfoDialog(getActivity(), R.string.first_select_folders).show();
                setPhotoChecked(false);
                return;
            }
        }

        AnalHelper.sendEvent("backup", "data_images", checked ? "on" : "off");

        // The choice is saved before the UI changes so that a later updateUI, which reads
        // isBackupSyncDoc, shows the same state.
        prefs.setBackupSyncDoc(checked);

        // Turning on hides and disables the switch behind the spinner and marks the adapter as
        // syncing. It then posts a BackupSyncEvent with only the last of its seven flags set;
        // updateUI later restores the switch from the step event.
        if (checked) {
            aSwitch.setVisibility(View.GONE);
            progressWheel.setVisibility(View.VISIBLE);
            aSwitch.setEnabled(false);
            statusTextView.setText(R.string.backup_status_init);
            if (adapter != null) {
                adapter.setSyncing(true);
            }
            EventBus.getDefault().post(new BackupSyncEvent(false, false, false, false, false, false, true));

        } else {
            statusTextView.setText(R.string.status_sync_off);
        }

        // Both outcomes report status and refresh the parent's action bar, so mainFragment must be
        // set by this point.
        sendStatusReport();
        mainFragment.updateActionBar();
    }

    // Changes the switch state without triggering onCheckedChanged
    private void setPhotoChecked(boolean checked) {
        aSwitch.setOnCheckedChangeListener(null);
        aSwitch.setChecked(checked);
        // The listener is re-attached so that user taps still reach onCheckedChanged.
        aSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void setCurrentDir(String dir) {
        Logger.e(TAG, "setCurrentDir", "dir=" + dir);
        currentPath = dir;
        pathTextView.setText(dir);
    }

    /**
     * Asks only when the permission is still missing, and marks getAccessPermission so the result
     * methods know the switch started the request; the result comes back to the activity under
     * MainActivity.PERMISSIONS_REQUEST_BACKUP.
     */
    private void onClickAccessPermission(String permission) {
        Logger.d(TAG, "onClickAccessPermission", "permission=" + permission);
        boolean permissionGranted = ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        if (!permissionGranted) {
            List<String> permissions = new ArrayList<>();
            permissions.add(permission);
            getAccessPermission = true;
            ActivityCompat.requestPermissions(getActivity(), permissions.toArray(new String[permissions.size()]), MainActivity.PERMISSIONS_REQUEST_BACKUP);
        }

    }

    /**
     * Ignores empty results and results that arrive while the fragment is hidden, detached or
     * without views. Otherwise it redraws, and if the switch asked, checks the switch with the
     * listener attached, so onCheckedChanged runs its checks again.
     */
    public void permissionSuccess(String[] permissions) {
        Logger.d(TAG, "permissionSuccess", "getAccessPermission=" + getAccessPermission);
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (!isVisible() || isDetached() || aSwitch == null) {
            return;
        }
        updateUI();

        if (getAccessPermission) {
            getAccessPermission = false;
            for (String permission : permissions) {
                switch (permission) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        aSwitch.setChecked(true);
                        break;
                }
            }
        }
    }

    public void permissionDeny(String[] permissions) {
        Logger.d(TAG, "permissionDeny", "getAccessPermission=" + getAccessPermission);
        if (permissions == null || permissions.length == 0) {
            return;
        }
        Logger.d(TAG, "permissionDeny", "isVisible()=" + isVisible() + " isDetached()=" + isDetached());
        if (!isVisible() || isDetached() || aSwitch == null) {
            return;
        }
        if (getAccessPermission) {
            getAccessPermission = false;
            // The message starts with a fixed prefix, and each denied storage permission appends
            // its name followed by a comma and a space. The last two characters are then cut, so
            // prefix P and name W give "PW, " and then "PW".
            boolean accept = false;
            String message = getString(R.string.message_permission_anti_theft);
            for (String permission : permissions) {
                switch (permission) {
                    case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                        accept = true;
                        message += getString(R.string.permission_write_storage) + ", ";
                        break;
                }
            }
            if (accept) {
                message = message.substring(0, message.length() - 2);
                // The dialog's settings action opens this app's details page in system settings so
                // the user can grant the permission there.
                ViewUtil.getQuestionDialog(getActivity(), message, R.string.settings, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", TaigaApp.getPackage(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, REQUEST_BACKUP_PERMISSION_SETTING);
                    }
                }).show();
            }
        }
    }


    /**
     * Only stores the event; nothing is redrawn here, so the new status appears on the next
     * updateUI.
     */
    public void setBackupStatusEvent(BackupStatusEvent backupStatusEvent) {
        this.backupStatusEvent = backupStatusEvent;
    }

    public void setBackupFileStatusEvent(BackupDocStatusEvent backupFileStatusEvent) {
        this.backupDocStatusEvent = backupFileStatusEvent;
    }

    /**
     * Skips all work unless the fragment is visible and attached. It first hides the spinner,
     * switch and file list, so each branch below shows only what its state needs.
     */
    public void updateUI() {
        if (!isVisible() || isDetached()) {
            return;
        }
        progressWheel.setVisibility(View.GONE);
        aSwitch.setVisibility(View.GONE);
        listFilesView.setVisibility(View.GONE);

        // Without contacts permission only an access prompt is shown, and everything hidden above
        // stays hidden.
        boolean permissionReadContactsStateGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
        if (!permissionReadContactsStateGranted) {
            String provideAccessToContacts = getString(R.string.status_provide_access) +
                    " (" + getString(R.string.permission_contacts) + ") ";
            statusTextView.setText(provideAccessToContacts);
            return;
        }

        boolean permissionSDcardStateGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        // Missing storage permission also turns the saved sync choice off, so the switch below
        // shows unchecked, but the method goes on.
        if (!permissionSDcardStateGranted) {
            prefs.setBackupSyncDoc(false);
            pathTextView.setVisibility(View.GONE);
            filesRecyclerView.setVisibility(View.GONE);
            filesEmptyTextView.setVisibility(View.VISIBLE);
            filesEmptyTextView.setText(R.string.not_access_to_memory);
        }
        pathTextView.setText(currentPath);

        // When not logged in to Drive, only the login error text is shown.
        if (driveUtil.isLogin()) {

            // An initialization or restore that failed or is still running shows its status and
            // returns before the file list and switch appear; a completed one falls through.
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

            // The switch follows the saved choice without firing onCheckedChanged.
            boolean backupSyncDoc = prefs.isBackupSyncDoc();
            setPhotoChecked(backupSyncDoc);

            // Only the SEND_TO_DRIVE step marks the adapter as syncing; every other step, a null
            // event or sync being off clears it.
            boolean syncing = false;
            if (backupSyncDoc) {
                Logger.d(TAG, "updateUI", "backupFileStatusEvent=\n" + backupDocStatusEvent);
                if (backupDocStatusEvent != null && backupDocStatusEvent.getSyncStep() != null) {
                    switch (backupDocStatusEvent.getSyncStep()) {
                        // Steps before completion keep the switch hidden and disabled behind the
                        // spinner. COMPLETE, ERROR and INIT_ERROR bring it back enabled, and
                        // ERROR_LOGIN leaves it hidden.
                        case WAIT_INIT:
                            progressWheel.setVisibility(View.VISIBLE);
                            aSwitch.setEnabled(false);
                            statusTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                            progressWheel.setVisibility(View.VISIBLE);
                            aSwitch.setEnabled(false);
                            statusTextView.setText(R.string.backup_status_init);
                            break;
                        case INIT_COMPLETE:
                            progressWheel.setVisibility(View.VISIBLE);
                            aSwitch.setEnabled(false);
                            statusTextView.setText(R.string.backup_status_init_complete);
                            break;
                        case SEND_TO_DRIVE:
                            syncing = true;
                            progressWheel.setVisibility(View.VISIBLE);
                            aSwitch.setEnabled(false);
                            statusTextView.setText(R.string.status_sync_doc);
                            break;
                        case COMPLETE:
                            aSwitch.setVisibility(View.VISIBLE);
                            aSwitch.setEnabled(true);
                            // The last sync time from prefs is shown as a relative date.
                            long timestamp = prefs.getBackupLastSyncDoc();
                            String relativeTime = DateTimeFormatUtils.getRelativeDate(getActivity(), timestamp);
                            statusTextView.setText(relativeTime);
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
                        case ERROR_LOGIN:
                            statusTextView.setText(R.string.backup_error_login);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // With sync off, the switch is shown unchecked together with the off text.
                aSwitch.setChecked(false);
                aSwitch.setVisibility(View.VISIBLE);
                statusTextView.setText(R.string.status_sync_off);
            }
            if (adapter != null) {
                adapter.setSyncing(syncing);
            }
        } else {
            statusTextView.setText(R.string.backup_error_login);
        }
    }
}
