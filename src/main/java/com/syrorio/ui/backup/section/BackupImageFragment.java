/*
 * Controls the image backup section, which holds a switch that turns image sync on or off, a
 * status line, a progress wheel and a list of image files found on the device. onResume calls
 * onSelected, which gets DriveUtil and then calls init and updateUI. init starts a background scan
 * for image files when storage write access is granted. updateUI picks the status text and switch
 * state from permissions, Drive login and the last BackupStatusEvent and BackupImagesStatusEvent
 * stored by the setters. Turning the switch on runs several checks before it saves the preference
 * and posts a BackupSyncEvent, and permission results return through permissionSuccess and
 * permissionDeny.
 */
package com.syrorio.ui.backup.section;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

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
import com.syrorio.event.BackupImagesStatusEvent;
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

public final class BackupImageFragment extends BaseFragment implements FilesAdapter.ActionListener, Switch.OnCheckedChangeListener {
    /**
     * Request code used with startActivityForResult when a user who denied storage access is sent
     * to this app's system settings page.
     */
    public static final int REQUEST_BACKUP_PERMISSION_SETTING = 25;

    /**
     * These fields are bound by the generated injector and are null before injection and after
     * reset, so the background scan code checks them again before it touches them.
     */
    @InjectView(R.id.tv_status_image)
    TextView statusPhotoTextView;

    @InjectView(R.id.pb_image)
    ProgressWheel photoProgressWheel;

    @InjectView(R.id.sw_photo)
    Switch photoSwitch;

    @InjectView(R.id.ll_photo_list_files)
    View listFilesPhotoView;

    @InjectView(R.id.rv_files)
    RecyclerView filesRecyclerView;

    @InjectView(R.id.tv_files_empty)
    TextView filesEmptyTextView;

    @InjectView(R.id.tv_path)
    TextView pathTextView;

    /**
     * Set only by newInstance and never restored, so a fragment recreated by the system has this
     * as null until onCreate takes the parent fragment.
     */
    private BackupMainFragment mainFragment;
    /**
     * Latest overall backup status. In updateUI, an INITIALIZATION or RESTORING action that failed
     * or is still running takes over the status line.
     */
    private BackupStatusEvent backupStatusEvent;
    /**
     * Latest image sync step, which updateUI reads only while the image sync preference is on.
     */
    private BackupImagesStatusEvent backupImagesStatusEvent;

    /**
     * updateUI asks this for the Drive login state, so it must be set first; onSelected sets it
     * just before it calls updateUI.
     */
    private DriveUtil driveUtil;
    /**
     * Set in onViewCreated, which runs before onResume reaches init. init hands it to the adapter,
     * and onCheckedChanged reads the saved image folders from it.
     */
    private BackupFoldersDB backupFoldersDB;
    /**
     * Last directory reported by the adapter through setCurrentDir, which updateUI writes back
     * into the path line.
     */
    private String currentPath;
    /**
     * Image files from the last scan. It is written in the scan runnable and read in the posted
     * runnable and in onCheckedChanged, and it stays null until the first scan assigns it.
     */
    private List<BackupDataFileEntity> files;
    private FilesAdapter adapter;

    /**
     * True while a scan is running, so repeated init calls from each resume or permission grant do
     * not start a second scan. It is cleared in the posted runnable, or at once when the views are
     * gone.
     */
    private boolean loadFiles = false;
    /**
     * Set when this fragment asks for a permission, so that permissionSuccess and permissionDeny
     * act only on requests it made; each of them clears it once handled.
     */
    private boolean getAccessPermission = false;

    /**
     * Keeps a direct reference to the parent, and onCreate falls back to getParentFragment when
     * this reference is missing.
     */
    public static BackupImageFragment newInstance(BackupMainFragment mainFragment) {
        BackupImageFragment backupImageFragment = new BackupImageFragment();
        backupImageFragment.mainFragment = mainFragment;
        return backupImageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A reference given by newInstance is kept, and a parent of any other type is ignored.
        if (mainFragment == null && getParentFragment() instanceof BackupMainFragment) {
            mainFragment = (BackupMainFragment) getParentFragment();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_backup_item_photo;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backupFoldersDB = BackupFoldersDB.getInstance();
    }

    /**
     * Starts one scan for image files and fills the list when the scan ends. It does nothing
     * without an activity, without storage write permission, or while an earlier scan is still
     * marked as running.
     */
    private void init() {
        Context context = getActivity();
        if (context != null) {
            boolean writePermission = (ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (writePermission && !loadFiles) {
                // Until the scan ends, the list stays hidden and a searching message shows. Each
                // new scan builds a fresh adapter that replaces the earlier one.
                filesRecyclerView.setVisibility(View.GONE);
                filesEmptyTextView.setVisibility(View.VISIBLE);
                filesEmptyTextView.setText(R.string.search_image);
                filesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                // file type 1 = images
                adapter = new FilesAdapter(getActivity(), backupFoldersDB, 1, this);
                filesRecyclerView.setAdapter(adapter);

                // The scan runs through BaseFragment's execute, and its result is posted back
                // through handler so the views are updated from the handler's thread.
                execute(new Runnable() {
                    @Override
                    public void run() {
                        loadFiles = true;
                        try {
                            files = FilesUtil.getFiles(1);
                            for (BackupDataFileEntity fileEntity : files) {
                                Logger.e(TAG, "init execute", "fileEntity=[" + fileEntity + "]");
                            }
                            // If a view or the adapter is already gone, nothing is posted and the
                            // running flag is cleared here instead.
                            if (handler != null && filesRecyclerView != null && filesEmptyTextView != null && adapter != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The flag is cleared before the views are touched, so
                                        // that a later init can start a new scan even if the
                                        // update below throws.
                                        loadFiles = false;
                                        try {
                                            // Views are checked again because they may be released
                                            // between the post and the run.
                                            if (filesRecyclerView != null && filesEmptyTextView != null && adapter != null) {
                                                // An empty result keeps the empty text visible and
                                                // swaps in the not-found message; otherwise the list
                                                // replaces the empty text.
                                                if (files.isEmpty()) {
                                                    filesRecyclerView.setVisibility(View.GONE);
                                                    filesEmptyTextView.setText(R.string.not_found_image);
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
    }

    /**
     * Refreshes the whole section by getting DriveUtil, possibly starting a scan, and redrawing
     * the status. It is skipped while no activity is attached.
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
     * Turning on must pass, in order, a network check, a premium check, a storage permission check
     * and a check that images and saved folders exist. The first check that fails shows its dialog
     * or request and returns before any preference is saved, and turning off skips all of them.
     */
    @Override
    public void onCheckedChanged(Switch view, boolean checked) {
        Logger.e(TAG, "onCheckedChanged", " " + checked);
        if (checked) {
            if (!ConnectionManager.getInstance(getActivity()).isOnline()) {
                ViewUtil.getQuestionDialog(getActivity(), R.string.no_network_connected).show();
                // setPhotoChecked flips the switch back without calling this listener again.
                setPhotoChecked(false);
                return;

            } else if (!taigaUtil.isPremiumActive()) {
                // Returns without resetting the switch or saving the preference.
                showGetPremiumDialog();
                return;

            } else if (ActivityCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Logger.e(TAG, "onCheckedChanged", "WRITE_EXTERNAL_STORAGE not GRANTED");
                // Asks for storage access and returns. If access is granted, permissionSuccess
                // sets the switch checked again.
                onClickAccessPermission(WRITE_EXTERNAL_STORAGE);
                return;

            } else {
                List<BackupFolderEntity> filesDB = backupFoldersDB.getFilesByType(1);

                Logger.e(TAG, "onCheckedChanged", "DEBUG_!!!_files=" + (files == null ? "NULL" : "isEmpty" + files.isEmpty()) + " filesDB.isEmpty()=" + filesDB.isEmpty());
                // Blocks when a finished scan found no images, or when no folders of type 1 are
                // saved. A files value that is still null does not block on its own. For example,
                // if files is empty and one folder is saved, the dialog shows and the switch is
                // reset.
                if ((files != null && files.isEmpty()) || filesDB.isEmpty()) {
                    ViewUtil.getInfoDialog(getActivity(), R.string.first_select_folders).show();
                    setPhotoChecked(false);
                    return;
                }
            }
        }
        AnalHelper.sendEvent("backup", "data_images", checked ? "on" : "off");
        // The preference is saved for both on and off once the checks have passed.
        prefs.setBackupSyncImages(checked);
        if (checked) {
            // While sync starts, the switch is hidden behind the wheel and disabled. updateUI
            // shows it again on the COMPLETE, ERROR or INIT_ERROR step.
            photoSwitch.setVisibility(View.GONE);
            photoProgressWheel.setVisibility(View.VISIBLE);
            photoSwitch.setEnabled(false);
            statusPhotoTextView.setText(R.string.backup_status_init);
            if (adapter != null) {
                adapter.setSyncing(true);
            }
            // Posted only when turning on. The seven flags are positional, and only the fifth is
            // true here.
            EventBus.getDefault().post(new BackupSyncEvent(false, false, false, false, true, false, false));

        } else {
            statusPhotoTextView.setText(R.string.status_sync_off);
        }
        // Both paths end by sending the status report from the base class and asking the parent to
        // refresh its action bar.
        sendStatusReport();
        mainFragment.updateActionBar();
    }

    /**
     * Detaches the listener for the call so that setChecked does not re-enter onCheckedChanged,
     * then reattaches this fragment as listener.
     */
    private void setPhotoChecked(boolean checked) {
        photoSwitch.setOnCheckedChangeListener(null);
        photoSwitch.setChecked(checked);
        photoSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void setCurrentDir(String dir) {
        Logger.e(TAG, "setCurrentDir", "dir=" + dir);
        currentPath = dir;
        pathTextView.setText(dir);
    }

    /**
     * Requests the permission only if it is not yet granted. The request goes through the activity
     * with MainActivity.PERMISSIONS_REQUEST_BACKUP, so the result reaches the activity rather than
     * this fragment's own callback.
     */
    private void onClickAccessPermission(String permission) {
        Logger.d(TAG, "onClickAccessPermission", "permission=" + permission);
        boolean permissionGranted = (ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED);

        if (!permissionGranted) {
            List<String> permissionsList = new ArrayList<>();
            permissionsList.add(permission);
            getAccessPermission = true;
            ActivityCompat.requestPermissions(getActivity(), permissionsList.toArray(new String[permissionsList.size()]), MainActivity.PERMISSIONS_REQUEST_BACKUP);
        }
    }

    /**
     * After a grant, this refreshes the section, but only while the fragment is visible, attached
     * and has bound views. The switch is turned on only if this fragment made the request and
     * storage write is among the granted permissions.
     */
    public void permissionSuccess(String[] permissions) {
        Logger.d(TAG, "permissionSuccess", "getAccessPermission=" + getAccessPermission);

        if (permissions != null && permissions.length != 0 && isVisible() && !isDetached() && photoSwitch != null) {
            init();
            updateUI();
            if (getAccessPermission) {
                getAccessPermission = false;

                for (String permission : permissions) {
                    switch (permission) {
                        case WRITE_EXTERNAL_STORAGE:
                            photoSwitch.setChecked(true);
                            break;
                    }
                }
            }
        }
    }

    /**
     * When a request made by this fragment is denied while it is on screen, this builds a message
     * naming the denied permissions and offers a button to the app's settings page.
     */
    public void permissionDeny(String[] permissions) {
        Logger.d(TAG, "permissionDeny", "getAccessPermission=" + getAccessPermission);
        if (permissions != null && permissions.length != 0) {
            Logger.d(TAG, "permissionDeny", "isVisible()=" + isVisible() + " isDetached()=" + isDetached());
            if (isVisible() && !isDetached() && photoSwitch != null && getAccessPermission) {
                getAccessPermission = false;

                boolean showDialog = false;
                String message = getString(R.string.message_permission_anti_theft);

                for (String permission : permissions) {
                    switch (permission) {
                        case WRITE_EXTERNAL_STORAGE:
                            showDialog = true;
                            // Each entry adds its name followed by a comma and a space. For
                            // example, one denied permission leaves that trailing ", " at the end,
                            // and the substring below drops its two characters.
                            message += getString(R.string.permission_write_storage) + ", ";
                            break;
                    }
                }
                if (showDialog) {
                    message = message.substring(0, message.length() - 2);
                    ViewUtil.getQuestionDialog(getActivity(), message, R.string.settings, new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // Opens the details screen for this app's package, and the result
                            // returns with REQUEST_BACKUP_PERMISSION_SETTING.
                            Uri uri = Uri.fromParts("package", TaigaApp.getPackage(), null);
                            intent.setData(uri);
                            startActivityForResult(intent, REQUEST_BACKUP_PERMISSION_SETTING);
                        }
                    }).show();
                }
            }
        }
    }

    /**
     * Only stores the event, so the caller must call updateUI for it to show.
     */
    public void setBackupStatusEvent(BackupStatusEvent backupStatusEvent) {
        this.backupStatusEvent = backupStatusEvent;
    }

    /**
     * Only stores the event for updateUI to read while image sync is on.
     */
    public void setBackupFileStatusEvent(BackupImagesStatusEvent backupImagesStatusEvent) {
        this.backupImagesStatusEvent = backupImagesStatusEvent;
    }

    /**
     * Redraws only while the fragment is visible and attached. It first hides the wheel, switch
     * and list, then shows what the state calls for, checking contacts access, storage access,
     * Drive login, any running or failed backup action and finally the image sync step.
     */
    public void updateUI() {
        if (isVisible() && !isDetached()) {
            photoProgressWheel.setVisibility(View.GONE);
            photoSwitch.setVisibility(View.GONE);
            listFilesPhotoView.setVisibility(View.GONE);

            boolean permissionReadContactsStateGranted = (ContextCompat.checkSelfPermission(getActivity(), READ_CONTACTS) == PackageManager.PERMISSION_GRANTED);
            // Without contacts access, only the request text is shown and nothing else.
            if (!permissionReadContactsStateGranted) {
                String provideAccessToContacts = getString(R.string.status_provide_access) + " (" + getString(R.string.permission_contacts) + ") ";
                statusPhotoTextView.setText(provideAccessToContacts);

            } else {
                boolean permissionSDcardStateGranted = (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
                // Without storage access, image sync is forced off in preferences and the list
                // area shows the no-access message, while the steps below still run.
                if (!permissionSDcardStateGranted) {
                    prefs.setBackupSyncImages(false);
                    pathTextView.setVisibility(View.GONE);
                    filesRecyclerView.setVisibility(View.GONE);
                    filesEmptyTextView.setVisibility(View.VISIBLE);
                    filesEmptyTextView.setText(R.string.not_access_to_memory);
                }
                pathTextView.setText(currentPath);

                if (driveUtil.isLogin()) {
                    // An INITIALIZATION or RESTORING action that failed or is not complete ends
                    // the method and leaves the list and switch hidden. A completed action falls
                    // through to the normal display.
                    if (backupStatusEvent != null && backupStatusEvent.getAction() != null) {
                        switch (backupStatusEvent.getAction()) {
                            case INITIALIZATION:
                                if (backupStatusEvent.isError()) {
                                    statusPhotoTextView.setText(R.string.backup_status_init_error);
                                    return;

                                } else if (!backupStatusEvent.isComplete()) {
                                    photoProgressWheel.setVisibility(View.VISIBLE);
                                    statusPhotoTextView.setText(R.string.backup_status_init);
                                    return;
                                }
                                break;
                            case RESTORING:
                                if (backupStatusEvent.isError()) {
                                    statusPhotoTextView.setText(R.string.backup_status_restore_error);
                                    return;

                                } else if (!backupStatusEvent.isComplete()) {
                                    photoProgressWheel.setVisibility(View.VISIBLE);
                                    statusPhotoTextView.setText(R.string.backup_status_restore);
                                    return;
                                }
                                break;
                        }
                    }
                    listFilesPhotoView.setVisibility(View.VISIBLE);
                    pathTextView.setVisibility(View.VISIBLE);
                    // Only WAIT_INIT and SEND_TO_DRIVE mark the adapter as syncing, and every
                    // other case leaves it false.
                    boolean syncing = false;

                    boolean isBackupSyncImages = prefs.isBackupSyncImages();
                    // Sets the switch from the stored preference without firing onCheckedChanged.
                    setPhotoChecked(isBackupSyncImages);
                    if (isBackupSyncImages) {
                        Logger.d(TAG, "updateUI", "backupFileStatusEvent=\n" + backupImagesStatusEvent);
                        // With no step yet, the switch stays hidden and the status line keeps
                        // whatever text it had.
                        if (backupImagesStatusEvent != null && backupImagesStatusEvent.getSyncStep() != null) {
                            String date;
                            long lastSyncTime;

                            switch (backupImagesStatusEvent.getSyncStep()) {
                                // The steps from WAIT_INIT to SEND_TO_DRIVE show the wheel and
                                // keep the switch hidden and disabled. COMPLETE, ERROR and
                                // INIT_ERROR show and enable the switch, and ERROR_LOGIN only
                                // changes the text.
                                case WAIT_INIT:
                                    photoProgressWheel.setVisibility(View.VISIBLE);
                                    photoSwitch.setEnabled(false);
                                    statusPhotoTextView.setText(R.string.in_queue);
                                    syncing = true;
                                    break;

                                case INIT:
                                    photoProgressWheel.setVisibility(View.VISIBLE);
                                    photoSwitch.setEnabled(false);
                                    statusPhotoTextView.setText(R.string.backup_status_init);
                                    break;

                                case INIT_COMPLETE:
                                    photoProgressWheel.setVisibility(View.VISIBLE);
                                    photoSwitch.setEnabled(false);
                                    statusPhotoTextView.setText(R.string.backup_status_init_complete);
                                    break;

                                case SEND_TO_DRIVE:
                                    syncing = true;
                                    photoProgressWheel.setVisibility(View.VISIBLE);
                                    photoSwitch.setEnabled(false);
                                    statusPhotoTextView.setText(R.string.status_sync_image);
                                    break;

                                case COMPLETE:
                                    photoSwitch.setVisibility(View.VISIBLE);
                                    photoSwitch.setEnabled(true);
                                    // The stored time of the last image sync is shown as a
                                    // relative date.
                                    lastSyncTime = prefs.getBackupLastSyncImages();
                                    date = DateTimeFormatUtils.getRelativeDate(getActivity(), lastSyncTime);
                                    statusPhotoTextView.setText(date);
                                    break;

                                case ERROR:
                                    photoSwitch.setVisibility(View.VISIBLE);
                                    photoSwitch.setEnabled(true);
                                    statusPhotoTextView.setText(R.string.backup_error);
                                    break;

                                case INIT_ERROR:
                                    photoSwitch.setVisibility(View.VISIBLE);
                                    photoSwitch.setEnabled(true);
                                    statusPhotoTextView.setText(R.string.backup_status_init_error);
                                    break;

                                case ERROR_LOGIN:
                                    statusPhotoTextView.setText(R.string.backup_error_login);
                                    break;
                            }
                        }
                    } else {
                        photoSwitch.setChecked(false);
                        photoSwitch.setVisibility(View.VISIBLE);
                        statusPhotoTextView.setText(R.string.status_sync_off);
                    }

                    // The adapter exists only after init has run with storage access.
                    if (adapter != null) {
                        adapter.setSyncing(syncing);
                    }
                } else {
                    // When not logged in to Drive, only the login error text shows, and the switch
                    // and list stay hidden.
                    statusPhotoTextView.setText(R.string.backup_error_login);
                }
            }
        }
    }
}
