/*
 * Shows and controls four backup rows (contacts, call logs, calendar and dictionary), each made of
 * a status text, a progress wheel and a switch. Turning a switch on must first pass network,
 * premium and runtime-permission checks; it then saves the choice in prefs and posts a
 * BackupSyncEvent on the default EventBus. Turning it off only saves the choice. The
 * setBackup…StatusEvent setters only store progress events, and updateUI redraws every row from
 * those events, prefs, granted permissions and DriveUtil login state. permissionSuccess and
 * permissionDeny handle a permission outcome, and use the getAccessPermission flag set by
 * onClickAccessPermission to re-check the switch that asked.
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
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rey.material.widget.Switch;
import com.syrorio.TaigaApp;
import com.syrorio.event.BackupCalendarStatusEvent;
import com.syrorio.event.BackupCallLogsStatusEvent;
import com.syrorio.event.BackupContactsStatusEvent;
import com.syrorio.event.BackupDictionaryStatusEvent;
import com.syrorio.event.BackupStatusEvent;
import com.syrorio.event.BackupSyncEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.ui.backup.BackupMainFragment;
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
 * The fragment is its own switch listener. The setXChecked helpers attach it again each time
 * updateUI syncs a switch with prefs, and detach it while they change the checked state.
 */
public final class BackupDataFragment extends BaseFragment implements Switch.OnCheckedChangeListener {

    /**
     * Request code passed to startActivityForResult when permissionDeny opens the app's system
     * settings page.
     */
    public static final int REQUEST_BACKUP_PERMISSION_SETTING = 25;

    /**
     * Each data kind has a status text, a wheel and a switch. After updateUI, at most one of a
     * row's wheel and switch is visible: the wheel while work is running, the switch once the row
     * is idle, finished or failed.
     */
    @InjectView(R.id.tv_status_contacts)
    TextView statusContactsTextView;
    @InjectView(R.id.pb_contacts)
    ProgressWheel contactsProgressWheel;
    @InjectView(R.id.sw_contacts)
    Switch contactsSwitch;

    @InjectView(R.id.tv_status_call_log)
    TextView statusCallLogsTextView;
    @InjectView(R.id.pb_call_log)
    ProgressWheel callLogsProgressWheel;
    @InjectView(R.id.sw_call_log)
    Switch callLogSwitch;

    @InjectView(R.id.tv_status_calendar)
    TextView statusCalendarTextView;
    @InjectView(R.id.pb_calendar)
    ProgressWheel calendarProgressWheel;
    @InjectView(R.id.sw_calendar)
    Switch calendarSwitch;

    /**
     * Container and divider of the dictionary row. They exist only so onViewCreated can hide or
     * show the whole row.
     */
    @InjectView(R.id.ll_dictionary)
    View dictionaryView;
    @InjectView(R.id.v_dictionary_devider)
    View deviderDictionaryView;
    @InjectView(R.id.tv_status_dictionary)
    TextView statusDictionaryTextView;
    @InjectView(R.id.pb_dictionary)
    ProgressWheel dictionaryProgressWheel;
    @InjectView(R.id.sw_dictionary)
    Switch dictionarySwitch;

    /**
     * Set by newInstance or, failing that, by onCreate from the parent fragment. onCheckedChanged
     * dereferences it at its end, so it must be non-null by the time a switch can fire.
     */
    private BackupMainFragment mainFragment;
    /**
     * Latest status events, stored by the setters below and read only by updateUI. A null event,
     * or one with a null action or step, leaves the matching row without a step-specific state.
     */
    private BackupStatusEvent backupStatusEvent;
    private BackupContactsStatusEvent contactsStatusEvent;
    private BackupCallLogsStatusEvent callLogsStatusEvent;
    private BackupCalendarStatusEvent calendarStatusEvent;
    private BackupDictionaryStatusEvent dictionaryStatusEvent;

    /**
     * Assigned in onSelected. updateUI calls isLogin() on it whenever READ_CONTACTS is granted, so
     * onSelected must have run before updateUI can reach that branch.
     */
    private DriveUtil driveUtil;

    /**
     * True between a permission request made from a switch and the next permissionSuccess call
     * that sees it. While it is true, a success re-checks the matching switch.
     */
    private boolean getAccessPermission = false;

    /**
     * mainFragment is assigned on the instance rather than passed through arguments. A fragment
     * recreated by the system therefore takes it from its parent fragment in onCreate.
     */
    public static BackupDataFragment newInstance(BackupMainFragment mainFragment) {
        BackupDataFragment fragment = new BackupDataFragment();
        fragment.mainFragment = mainFragment;

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Covers a fragment recreated without going through newInstance: mainFragment is then
        // null, and the enclosing BackupMainFragment is used if that is the parent. Otherwise the
        // field stays null.
        if (mainFragment == null && getParentFragment() instanceof BackupMainFragment) {
            mainFragment = (BackupMainFragment) getParentFragment();
        }
    }

    @Override
    public int getContentViewId() {
        // Layout resource that holds every view injected above.
        return R.layout.fragment_backup_item_data;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When antiTheftUtils.isAndroid6orNeedPermissions() returns true, the dictionary row and
        // its divider are removed from the layout (GONE, not INVISIBLE). Otherwise both are shown.
        // The check runs once per view creation.
        if (antiTheftUtils.isAndroid6orNeedPermissions()) {
            dictionaryView.setVisibility(View.GONE);
            deviderDictionaryView.setVisibility(View.GONE);
        } else {
            dictionaryView.setVisibility(View.VISIBLE);
            deviderDictionaryView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reacts to a user toggle, or to setChecked calls made while the listener is attached. Turning
     * a row on must pass three guards in order: network, premium, then the runtime permission for
     * that row. Only then is the choice stored, the row switched to its busy look and a sync
     * requested. Turning a row off skips all guards. Every path that gets past the guards ends
     * with sendStatusReport and mainFragment.updateActionBar.
     */
    @Override
    public void onCheckedChanged(Switch view, boolean isChecked) {

        Logger.e(TAG, "onCheckedChanged", " " + isChecked);

        // The guards apply only when a switch is turned on; turning one off never needs network,
        // premium or permission.
        if (isChecked) {
            if (!ConnectionManager.getInstance(getActivity()).isOnline()) {
                ViewUtil.getQuestionDialog(getActivity(), R.string.no_network_connected).show();
                // Without a network connection, the switch that fired is turned back off through
                // its helper. The helper detaches the listener, so reverting does not re-enter
                // this method. Nothing is saved to prefs on this path.
                if (contactsSwitch == view) {
                    setContactsChecked(false);
                } else if (callLogSwitch == view) {
                    setCallLogChecked(false);
                } else if (calendarSwitch == view) {
                    setCalendarChecked(false);
                } else if (dictionarySwitch == view) {
                    setDictionaryChecked(false);
                }
                return;
            }

            // Unlike the offline case, this return does not change the switch; it only shows the
            // premium dialog.
            if (!taigaUtil.isPremiumActive()) {
                showGetPremiumDialog();
                return;
            }

            // The dictionary switch has no permission step here and goes straight to the per-row
            // handling below.
            if (contactsSwitch == view) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED) {
                    Logger.e(TAG, "onCheckedChanged", "READ_CONTACTS not GRANTED");
                    // Returning after the request leaves prefs unchanged and posts no event. The
                    // sync starts only if permissionSuccess later checks this switch again.
                    onClickAccessPermission(Manifest.permission.READ_CONTACTS);
                    return;
                }
            } else if (callLogSwitch == view) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG)
                        != PackageManager.PERMISSION_GRANTED) {
                    Logger.e(TAG, "onCheckedChanged", "READ_CALL_LOG not GRANTED");
                    onClickAccessPermission(Manifest.permission.READ_CALL_LOG);
                    return;
                }
            } else if (calendarSwitch == view) {
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)
                        != PackageManager.PERMISSION_GRANTED) {
                    Logger.e(TAG, "onCheckedChanged", "READ_CALENDAR not GRANTED");
                    onClickAccessPermission(Manifest.permission.READ_CALENDAR);
                    return;
                }
            }
        }

        // Exactly one branch matches, by comparing identities with the switch that fired. A switch
        // that is none of the four skips all branches but still reaches sendStatusReport.
        if (contactsSwitch == view) {
            AnalHelper.sendEvent("backup",
                    "data_contacts", isChecked ? "on" : "off");

            // The choice is written to prefs before the UI changes, so a later updateUI (which
            // reads prefs) keeps the row in the same on or off state.
            prefs.setBackupSyncContacts(isChecked);
            if (isChecked) {
                // Busy look for the row: the switch is hidden and disabled, and the wheel shows
                // with the init text. updateUI makes the switch visible and enabled again only
                // when this row's step is COMPLETE, ERROR or INIT_ERROR.
                contactsSwitch.setVisibility(View.GONE);
                contactsProgressWheel.setVisibility(View.VISIBLE);
                contactsSwitch.setEnabled(false);
                statusContactsTextView.setText(R.string.backup_status_init);
                // BackupSyncEvent is built with seven booleans. From the four posts in this
                // method: contacts sets the first, call logs the second, calendar the third and
                // dictionary the fourth, and the last three are false in each post.
                EventBus.getDefault().post(new BackupSyncEvent(true, false, false, false, false, false, false));
            } else {
                // Turning off posts no event; only the stored preference and the status text
                // change here.
                statusContactsTextView.setText(R.string.status_sync_off);
            }
        } else if (callLogSwitch == view) {
            AnalHelper.sendEvent("backup",
                    "data_calls", isChecked ? "on" : "off");

            prefs.setBackupSyncCallLogs(isChecked);
            if (isChecked) {
                callLogSwitch.setVisibility(View.GONE);
                callLogsProgressWheel.setVisibility(View.VISIBLE);
                callLogSwitch.setEnabled(false);
                statusCallLogsTextView.setText(R.string.backup_status_init);
                EventBus.getDefault().post(new BackupSyncEvent(false, true, false, false, false, false, false));
            } else {
                statusCallLogsTextView.setText(R.string.status_sync_off);
            }
        } else if (calendarSwitch == view) {
            AnalHelper.sendEvent("backup",
                    "data_calendar", isChecked ? "on" : "off");

            prefs.setBackupSyncCalendar(isChecked);
            if (isChecked) {
                calendarSwitch.setVisibility(View.GONE);
                calendarProgressWheel.setVisibility(View.VISIBLE);
                calendarSwitch.setEnabled(false);
                statusCalendarTextView.setText(R.string.backup_status_init);
                EventBus.getDefault().post(new BackupSyncEvent(false, false, true, false, false, false, false));
            } else {
                statusCalendarTextView.setText(R.string.status_sync_off);
            }
        } else if (dictionarySwitch == view) {
            AnalHelper.sendEvent("backup",
                    "data_dictionary", isChecked ? "on" : "off");

            prefs.setBackupSyncDictionary(isChecked);
            if (isChecked) {
                dictionarySwitch.setVisibility(View.GONE);
                dictionaryProgressWheel.setVisibility(View.VISIBLE);
                dictionarySwitch.setEnabled(false);
                statusDictionaryTextView.setText(R.string.backup_status_init);
                EventBus.getDefault().post(new BackupSyncEvent(false, false, false, true, false, false, false));
            } else {
                statusDictionaryTextView.setText(R.string.status_sync_off);
            }
        }

        // Runs for both on and off. updateActionBar on the parent throws if mainFragment is still
        // null.
        sendStatusReport();
        mainFragment.updateActionBar();
    }

    /**
     * Asks the system for one runtime permission, and only if it is not already granted. The
     * request goes through the activity with MainActivity.PERMISSIONS_REQUEST_BACKUP, so the
     * result does not come back to this fragment's own callback.
     */
    private void onClickAccessPermission(final String permission) {
        Logger.d(TAG, "onClickAccessPermission", "permission=" + permission);
        boolean hasPermission = ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            List<String> permissions = new ArrayList<>();
            permissions.add(permission);
            // The flag is raised before the request is sent, so that a following permissionSuccess
            // knows the request came from a switch and should re-check it.
            getAccessPermission = true;
            ActivityCompat.requestPermissions(
                    getActivity(),
                    permissions.toArray(new String[permissions.size()]),
                    MainActivity.PERMISSIONS_REQUEST_BACKUP);
        }
    }

    /**
     * Takes the permissions that were granted. It does nothing when the array is null or empty, or
     * when the fragment is hidden, detached or has no injected views (contactsSwitch null after
     * reset). Otherwise it redraws all rows, then re-checks the switches that asked.
     */
    public void permissionSuccess(String[] permissions) {
        Logger.d(TAG, "permissionSuccess", "getAccessPermission=" + getAccessPermission);
        if ((permissions == null) || (permissions.length == 0)
                || (!isVisible()) || (isDetached()) || (contactsSwitch == null)) {
            return;
        }

        // updateUI runs first, so prefs for still-missing permissions are cleared and the switch
        // listeners are attached again before the switches are set below.
        updateUI();

        if (getAccessPermission) {
            // The flag is cleared before the loop, so a second success callback does not re-check
            // switches the user did not just turn on.
            getAccessPermission = false;
            for (String permission : permissions) {
                switch (permission) {
                    case Manifest.permission.READ_CONTACTS:
                        // This call does not use setContactsChecked, so it goes through the
                        // attached listener and onCheckedChanged runs again, this time past the
                        // permission guard. Permissions other than the three listed cases are
                        // ignored.
                        contactsSwitch.setChecked(true);
                        break;
                    case Manifest.permission.READ_CALL_LOG:
                        callLogSwitch.setChecked(true);
                        break;
                    case Manifest.permission.READ_CALENDAR:
                        calendarSwitch.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Builds one dialog listing the denied backup permissions that this screen knows. Example:
     * READ_CONTACTS and READ_CALENDAR denied gives the base message + "<contacts>, " +
     * "<calendar>, ", which is trimmed to end with "<calendar>". If no listed permission is in the
     * array, no dialog is shown. Unlike permissionSuccess, this leaves getAccessPermission
     * unchanged.
     */
    public void permissionDeny(String[] permissions) {
        Logger.d(TAG, "permissionDeny", "getAccessPermission=" + getAccessPermission);
        if ((permissions == null) || (permissions.length == 0) || (!isVisible()) || (isDetached())) {
            return;
        }

        boolean showMessage = false;

        // Each matched permission appends its label followed by ", ". showMessage records that at
        // least one label was appended.
        String message = getString(R.string.message_permission_anti_theft);
        for (String permission : permissions) {
            switch (permission) {
                case Manifest.permission.READ_CONTACTS:
                    showMessage = true;
                    message += getString(R.string.permission_contacts) + ", ";
                    break;
                case Manifest.permission.READ_CALL_LOG:
                    showMessage = true;
                    message += getString(R.string.permission_phone) + ", ";
                    break;
                case Manifest.permission.READ_CALENDAR:
                    showMessage = true;
                    message += getString(R.string.permission_calendar) + ", ";
                    break;
            }
        }

        if (showMessage) {
            // Removes the final ", " that the loop always leaves after the last label. This is
            // safe only because showMessage guarantees at least one label was appended.
            message = message.substring(0, message.length() - 2);
            ViewUtil.getQuestionDialog(getActivity(), message, R.string.settings, new Runnable() {
                @Override
                public void run() {
                    // The dialog's settings action opens this app's details page in system
                    // settings, where the user can grant the permission by hand. The result comes
                    // back to this fragment under REQUEST_BACKUP_PERMISSION_SETTING.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", TaigaApp.getPackage(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, REQUEST_BACKUP_PERMISSION_SETTING);
                }
            }).show();
        }
    }

    /**
     * Refreshes the DriveUtil instance and redraws. If the fragment has no activity yet, it skips
     * both, so driveUtil keeps its previous value, which may still be null.
     */
    public void onSelected() {
        Logger.d(TAG, "onSelected");
        Context context = getActivity();
        if (context != null) {
            driveUtil = DriveUtil.getInstance(context);
            updateUI();
        }
    }

    @Override
    public void onResume() {
        // Each resume goes through onSelected, so driveUtil is set and the rows reflect permission
        // changes made in system settings while the screen was away.
        super.onResume();

        onSelected();
    }

    /**
     * Sets the switch without firing onCheckedChanged by detaching the listener around setChecked.
     * As a side effect, it always leaves this fragment attached as the listener, which is how the
     * listener gets installed after updateUI.
     */
    private void setContactsChecked(boolean checked) {
        contactsSwitch.setOnCheckedChangeListener(null);
        contactsSwitch.setChecked(checked);
        contactsSwitch.setOnCheckedChangeListener(this);
    }

    private void setCallLogChecked(boolean checked) {
        callLogSwitch.setOnCheckedChangeListener(null);
        callLogSwitch.setChecked(checked);
        callLogSwitch.setOnCheckedChangeListener(this);
    }

    private void setCalendarChecked(boolean checked) {
        calendarSwitch.setOnCheckedChangeListener(null);
        calendarSwitch.setChecked(checked);
        calendarSwitch.setOnCheckedChangeListener(this);
    }

    private void setDictionaryChecked(boolean checked) {
        dictionarySwitch.setOnCheckedChangeListener(null);
        dictionarySwitch.setChecked(checked);
        dictionarySwitch.setOnCheckedChangeListener(this);
    }

    /**
     * These setters only store the event; nothing is redrawn until updateUI runs. A later event of
     * the same kind replaces the earlier one.
     */
    public void setBackupStatusEvent(BackupStatusEvent backupStatusEvent) {
        this.backupStatusEvent = backupStatusEvent;
    }

    public void setBackupContactsStatusEvent(BackupContactsStatusEvent contactsStatusEvent) {
        this.contactsStatusEvent = contactsStatusEvent;
    }

    public void setBackupCallLogsStatusEvent(BackupCallLogsStatusEvent callLogStatusStatusEvent) {
        this.callLogsStatusEvent = callLogStatusStatusEvent;
    }

    public void setBackupCalendarStatusEvent(BackupCalendarStatusEvent calendarStatusEvent) {
        this.calendarStatusEvent = calendarStatusEvent;
    }

    public void setBackupDictionaryStatusEvent(BackupDictionaryStatusEvent dictionaryStatusEvent) {
        this.dictionaryStatusEvent = dictionaryStatusEvent;
    }

    /**
     * Rebuilds all four rows. First it hides every wheel and switch and clears prefs for missing
     * permissions. Then it picks one of three screens: a missing contacts permission, a logged-in
     * Drive account, or no login. Within the logged-in screen, a running or failed initialization
     * or restore overrides every row; otherwise each row is drawn from its own pref and status
     * event.
     */
    public void updateUI() {
        // When the fragment is not visible, the method returns before touching any view, so prefs
        // are not cleared for missing permissions either.
        if (!isVisible()) {
            return;
        }

        // The baseline is that every wheel and switch is hidden. Each case below only shows what
        // it needs, so a case that shows nothing leaves its row with neither control visible.
        contactsProgressWheel.setVisibility(View.GONE);
        contactsSwitch.setVisibility(View.GONE);
        callLogsProgressWheel.setVisibility(View.GONE);
        callLogSwitch.setVisibility(View.GONE);
        calendarProgressWheel.setVisibility(View.GONE);
        calendarSwitch.setVisibility(View.GONE);
        dictionaryProgressWheel.setVisibility(View.GONE);
        dictionarySwitch.setVisibility(View.GONE);

        // A preference switched on while its permission has since been revoked is turned off here.
        // The dictionary pref has no such check.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            prefs.setBackupSyncContacts(false);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            prefs.setBackupSyncCallLogs(false);
        }
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALENDAR)
                != PackageManager.PERMISSION_GRANTED) {
            prefs.setBackupSyncCalendar(false);
        }

        // Only READ_CONTACTS gates the whole screen. Without it, all four rows, including
        // dictionary, show the provide-access text naming contacts, and every switch stays hidden.
        boolean permissionReadContactsState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;

        if (!permissionReadContactsState) {
            String provideAccessToContacts = getString(R.string.status_provide_access) + " ("
                    + getString(R.string.permission_contacts) + ") ";
            statusContactsTextView.setText(provideAccessToContacts);
            statusCallLogsTextView.setText(provideAccessToContacts);
            statusCalendarTextView.setText(provideAccessToContacts);
            statusDictionaryTextView.setText(provideAccessToContacts);
        } else if (driveUtil.isLogin()) {
            // The overall backup event takes priority over the per-row events, but only for the
            // INITIALIZATION and RESTORING actions. Other actions fall through to the per-row
            // drawing.
            if (backupStatusEvent != null && backupStatusEvent.getAction() != null) {
                switch (backupStatusEvent.getAction()) {
                    case INITIALIZATION:
                        // An error, or work still running, under INITIALIZATION returns after
                        // writing the same text to all four rows. The switches stay hidden and the
                        // per-row events are not consulted.
                        if (backupStatusEvent.isError()) {
                            statusContactsTextView.setText(R.string.backup_status_init_error);
                            statusCallLogsTextView.setText(R.string.backup_status_init_error);
                            statusCalendarTextView.setText(R.string.backup_status_init_error);
                            statusDictionaryTextView.setText(R.string.backup_status_init_error);
                            return;
                        } else if (!backupStatusEvent.isComplete()) {
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            statusContactsTextView.setText(R.string.backup_status_init);
                            statusCallLogsTextView.setText(R.string.backup_status_init);
                            statusCalendarTextView.setText(R.string.backup_status_init);
                            statusDictionaryTextView.setText(R.string.backup_status_init);

                            return;
                        }
                        // A completed initialization with no error breaks out and continues to the
                        // per-row drawing.
                        break;
                    case RESTORING:
                        if (backupStatusEvent.isError()) {
                            statusContactsTextView.setText(R.string.backup_status_restore_error);
                            statusCallLogsTextView.setText(R.string.backup_status_restore_error);
                            statusCalendarTextView.setText(R.string.backup_status_restore_error);
                            statusDictionaryTextView.setText(R.string.backup_status_restore_error);
                            return;
                        } else if (!backupStatusEvent.isComplete()) {
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            statusContactsTextView.setText(R.string.backup_status_restore);
                            statusCallLogsTextView.setText(R.string.backup_status_restore);
                            statusCalendarTextView.setText(R.string.backup_status_restore);
                            statusDictionaryTextView.setText(R.string.backup_status_restore);
                            return;
                        }
                        break;
                }
            }

            // The stored preference decides the row. It was set by onCheckedChanged and may have
            // been cleared above for a missing permission. The helper syncs the switch with it
            // without firing the listener.
            boolean isContactsChecked = prefs.isBackupSyncContacts();
            setContactsChecked(isContactsChecked);
            if (isContactsChecked) {
                Logger.d(TAG, "updateUI", "contactsStatusEvent=\n" + contactsStatusEvent);
                // While the row is on, a null event or null step leaves the row with both controls
                // hidden and its earlier status text.
                if (contactsStatusEvent != null && contactsStatusEvent.getSyncStep() != null) {
                    switch (contactsStatusEvent.getSyncStep()) {
                        // Every in-progress step (WAIT_INIT through SEND_TO_DRIVE) shows the
                        // wheel, keeps the switch hidden and disabled, and differs only in the
                        // status text.
                        case WAIT_INIT:
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(false);
                            statusContactsTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(false);
                            statusContactsTextView.setText(R.string.backup_status_init);
                            break;
                        case INIT_COMPLETE:
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(false);
                            statusContactsTextView.setText(R.string.backup_status_init_complete);
                            break;
                        case READ_DATA:
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(false);
                            statusContactsTextView.setText(R.string.status_sync_read_contacts);
                            break;
                        case SAVE_IN_LOCAL_DB:
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(false);
                            statusContactsTextView.setText(R.string.status_sync_save_contacts_in_local_db);
                            break;
                        case SEND_TO_DRIVE:
                            contactsProgressWheel.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(false);
                            statusContactsTextView.setText(R.string.status_sync_contacts);
                            break;
                        // The switch is visible and usable again, and the text shows the last
                        // contacts sync time from prefs, formatted relative to now by
                        // DateTimeFormatUtils.
                        case COMPLETE: {
                            contactsSwitch.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(true);
                            long time = prefs.getBackupLastSyncContacts();
                            String timeText = DateTimeFormatUtils.getRelativeDate(getActivity(), time);
                            statusContactsTextView.setText(timeText);
                            break;
                        }
                        // Both error steps let the user toggle again, and differ only in the text.
                        case ERROR:
                            contactsSwitch.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(true);
                            statusContactsTextView.setText(R.string.backup_error);
                            break;
                        case INIT_ERROR:
                            contactsSwitch.setVisibility(View.VISIBLE);
                            contactsSwitch.setEnabled(true);
                            statusContactsTextView.setText(R.string.backup_status_init_error);
                            break;
                        // A login error only sets the text. The switch stays hidden from the
                        // baseline above, and its enabled state is left as it was.
                        case ERROR_LOGIN:
                            statusContactsTextView.setText(R.string.backup_error_login);
                            break;
                    }
                }
            } else {
                // Off rows show the switch unchecked with the sync-off text. Their stored status
                // event is not consulted.
                contactsSwitch.setChecked(false);
                contactsSwitch.setVisibility(View.VISIBLE);
                statusContactsTextView.setText(R.string.status_sync_off);
            }

            // Call logs follow the same step-to-view mapping as contacts, with their own texts and
            // their own last-sync time.
            boolean isCallLogsChecked = prefs.isBackupSyncCallLogs();
            setCallLogChecked(isCallLogsChecked);
            if (isCallLogsChecked) {
                Logger.d(TAG, "updateUI", "callLogsStatusEvent=\n" + callLogsStatusEvent);
                if (callLogsStatusEvent != null && callLogsStatusEvent.getSyncStep() != null) {
                    switch (callLogsStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(false);
                            statusCallLogsTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(false);
                            statusCallLogsTextView.setText(R.string.backup_status_init);
                            break;
                        case INIT_COMPLETE:
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(false);
                            statusCallLogsTextView.setText(R.string.backup_status_init_complete);
                            break;
                        case READ_DATA:
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(false);
                            statusCallLogsTextView.setText(R.string.status_sync_read_call_logs);
                            break;
                        case SAVE_IN_LOCAL_DB:
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(false);
                            statusCallLogsTextView.setText(R.string.status_sync_save_call_logs_in_local_db);
                            break;
                        case SEND_TO_DRIVE:
                            callLogsProgressWheel.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(false);
                            statusCallLogsTextView.setText(R.string.status_sync_call_logs);
                            break;
                        case COMPLETE: {
                            callLogSwitch.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(true);
                            long time = prefs.getBackupLastSyncCallLogs();
                            String timeText = DateTimeFormatUtils.getRelativeDate(getActivity(), time);
                            statusCallLogsTextView.setText(timeText);
                            break;
                        }
                        case ERROR:
                            callLogSwitch.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(true);
                            statusCallLogsTextView.setText(R.string.backup_error);
                            break;
                        case INIT_ERROR:
                            callLogSwitch.setVisibility(View.VISIBLE);
                            callLogSwitch.setEnabled(true);
                            statusCallLogsTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusCallLogsTextView.setText(R.string.backup_error_login);
                            break;
                    }
                }
            } else {
                callLogSwitch.setChecked(false);
                callLogSwitch.setVisibility(View.VISIBLE);
                statusCallLogsTextView.setText(R.string.status_sync_off);
            }

            // Calendar follows the same step-to-view mapping as contacts, with its own texts and
            // last-sync time.
            boolean isCalendarChecked = prefs.isBackupSyncCalendar();
            setCalendarChecked(isCalendarChecked);
            if (isCalendarChecked) {
                Logger.d(TAG, "updateUI", "calendarStatusEvent=\n" + calendarStatusEvent);
                if (calendarStatusEvent != null && calendarStatusEvent.getSyncStep() != null) {
                    switch (calendarStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(false);
                            statusCalendarTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(false);
                            statusCalendarTextView.setText(R.string.backup_status_init);
                            break;
                        case INIT_COMPLETE:
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(false);
                            statusCalendarTextView.setText(R.string.backup_status_init_complete);
                            break;
                        case READ_DATA:
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(false);
                            statusCalendarTextView.setText(R.string.status_sync_read_calendar);
                            break;
                        case SAVE_IN_LOCAL_DB:
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(false);
                            statusCalendarTextView.setText(R.string.status_sync_save_calendar_in_local_db);
                            break;
                        case SEND_TO_DRIVE:
                            calendarProgressWheel.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(false);
                            statusCalendarTextView.setText(R.string.status_sync_calendar);
                            break;
                        case COMPLETE: {
                            calendarSwitch.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(true);
                            long time = prefs.getBackupLastSyncCalendar();
                            String timeText = DateTimeFormatUtils.getRelativeDate(getActivity(), time);
                            statusCalendarTextView.setText(timeText);
                            break;
                        }
                        case ERROR:
                            calendarSwitch.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(true);
                            statusCalendarTextView.setText(R.string.backup_error);
                            break;
                        case INIT_ERROR:
                            calendarSwitch.setVisibility(View.VISIBLE);
                            calendarSwitch.setEnabled(true);
                            statusCalendarTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusCalendarTextView.setText(R.string.backup_error_login);
                            break;
                    }
                }
            } else {
                calendarSwitch.setChecked(false);
                calendarSwitch.setVisibility(View.VISIBLE);
                statusCalendarTextView.setText(R.string.status_sync_off);
            }

            // Dictionary follows the same mapping. Its preference is never cleared for a missing
            // permission above, so it depends only on what onCheckedChanged stored.
            boolean isDictionaryChecked = prefs.isBackupSyncDictionary();
            setDictionaryChecked(isDictionaryChecked);
            if (isDictionaryChecked) {
                Logger.d(TAG, "updateUI", "dictionaryStatusEvent=\n" + dictionaryStatusEvent);
                if (dictionaryStatusEvent != null && dictionaryStatusEvent.getSyncStep() != null) {
                    switch (dictionaryStatusEvent.getSyncStep()) {
                        case WAIT_INIT:
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(false);
                            statusDictionaryTextView.setText(R.string.in_queue);
                            break;
                        case INIT:
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(false);
                            statusDictionaryTextView.setText(R.string.backup_status_init);
                            break;
                        case INIT_COMPLETE:
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(false);
                            statusDictionaryTextView.setText(R.string.backup_status_init_complete);
                            break;
                        case READ_DATA:
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(false);
                            statusDictionaryTextView.setText(R.string.status_sync_read_dictionary);
                            break;
                        case SAVE_IN_LOCAL_DB:
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(false);
                            statusDictionaryTextView.setText(R.string.status_sync_save_dictionary_in_local_db);
                            break;
                        case SEND_TO_DRIVE:
                            dictionaryProgressWheel.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(false);
                            statusDictionaryTextView.setText(R.string.status_sync_dictionary);
                            break;
                        case COMPLETE: {
                            dictionarySwitch.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(true);
                            long time = prefs.getBackupLastSyncDictionary();
                            String timeText = DateTimeFormatUtils.getRelativeDate(getActivity(), time);
                            statusDictionaryTextView.setText(timeText);
                            break;
                        }
                        case ERROR:
                            dictionarySwitch.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(true);
                            statusDictionaryTextView.setText(R.string.backup_error);
                            break;
                        case INIT_ERROR:
                            dictionarySwitch.setVisibility(View.VISIBLE);
                            dictionarySwitch.setEnabled(true);
                            statusDictionaryTextView.setText(R.string.backup_status_init_error);
                            break;
                        case ERROR_LOGIN:
                            statusDictionaryTextView.setText(R.string.backup_error_login);
                            break;
                    }
                }
            } else {
                dictionarySwitch.setChecked(false);
                dictionarySwitch.setVisibility(View.VISIBLE);
                statusDictionaryTextView.setText(R.string.status_sync_off);
            }
        } else {
            // Without a Drive login, all four rows show the login error, every switch stays
            // hidden, and the stored events are not used.
            statusContactsTextView.setText(R.string.backup_error_login);
            statusCallLogsTextView.setText(R.string.backup_error_login);
            statusCalendarTextView.setText(R.string.backup_error_login);
            statusDictionaryTextView.setText(R.string.backup_error_login);
        }
    }

}
