/*
 * Binds the views of the backup status layout to the fields of a BackupStatusFragment and wires
 * five buttons to its click handlers. inject receives a Finder plus the source object it searches,
 * and each step looks a view up by resource ID, casts it to the field's declared type where
 * needed, and stores it on the target. Two buttons get only a click handler and no field. reset
 * nulls every field that inject assigned.
 */
package com.syrorio.ui.backup.section;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.syrorio.taiga.R;

/**
 * The type parameter lets the same injector serve BackupStatusFragment or a subclass. The fields
 * it writes are package-private, so the injector has to live in the fragment's package.
 */
public class BackupStatusFragment$$ViewInjector<T extends BackupStatusFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these IDs fails here with an
   * exception carrying the quoted description. Without it, the fragment would meet a null view
   * later. castView fails the same way when the view in the layout is not the field's declared
   * type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the handler because this one view supplies both.
    // The string is used only to build the error message when the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.btn_access_contacts, "field 'accessContactsButton' and method 'onClickAccessContacts'");
    target.accessContactsButton = finder.castView(view, R.id.btn_access_contacts, "field 'accessContactsButton'");
    // target is final so the anonymous listener can capture it, and every click on the view
    // reaches the same fragment instance. The debouncing listener drops a second click that
    // arrives before it re-enables itself. A fast double tap therefore triggers
    // onClickAccessContacts once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAccessContacts();
      }
    });
    // Container rows are stored as plain View with no castView call, since the field type is View.
    // The fragment only toggles their visibility.
    view = finder.findRequiredView(source, R.id.ll_backup_offline, "field 'backupOfflineView'");
    target.backupOfflineView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_description, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.tv_backup_description, "field 'descriptionTextView'");
    view = finder.findRequiredView(source, R.id.tv_access_contacts, "field 'accessContactsTextView'");
    target.accessContactsTextView = finder.castView(view, R.id.tv_access_contacts, "field 'accessContactsTextView'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'signInButton' and method 'onClickSignIn'");
    target.signInButton = finder.castView(view, R.id.btn_sign_in, "field 'signInButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickSignIn();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_backup_online, "field 'backupOnlineView'");
    target.backupOnlineView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_email, "field 'emailTextView'");
    target.emailTextView = finder.castView(view, R.id.tv_backup_email, "field 'emailTextView'");
    view = finder.findRequiredView(source, R.id.tv_backup_status, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.tv_backup_status, "field 'statusTextView'");
    view = finder.findRequiredView(source, R.id.tv_backup_space, "field 'memoryTextView'");
    target.memoryTextView = finder.castView(view, R.id.tv_backup_space, "field 'memoryTextView'");
    view = finder.findRequiredView(source, R.id.btn_reinit, "field 'reInitButton' and method 'onClickReInit'");
    target.reInitButton = finder.castView(view, R.id.btn_reinit, "field 'reInitButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickReInit();
      }
    });
    // The layout must hold the third-party ProgressWheel class under this ID. Any other view type
    // makes castView fail during injection.
    view = finder.findRequiredView(source, R.id.progress_wheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progress_wheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_contacts_status, "field 'statusContactsView'");
    target.statusContactsView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_contacts_status, "field 'statusContactsTextView'");
    target.statusContactsTextView = finder.castView(view, R.id.tv_backup_contacts_status, "field 'statusContactsTextView'");
    view = finder.findRequiredView(source, R.id.pb_contacts_sync, "field 'syncContactsProgressWheel'");
    target.syncContactsProgressWheel = finder.castView(view, R.id.pb_contacts_sync, "field 'syncContactsProgressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_call_logs_status, "field 'statusCallLogsView'");
    target.statusCallLogsView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_call_logs_status, "field 'statusCallLogsTextView'");
    target.statusCallLogsTextView = finder.castView(view, R.id.tv_backup_call_logs_status, "field 'statusCallLogsTextView'");
    view = finder.findRequiredView(source, R.id.pb_call_logs_sync, "field 'syncCallLogsProgressWheel'");
    target.syncCallLogsProgressWheel = finder.castView(view, R.id.pb_call_logs_sync, "field 'syncCallLogsProgressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_calendar_status, "field 'statusCalendarView'");
    target.statusCalendarView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_calendar_status, "field 'statusCalendarTextView'");
    target.statusCalendarTextView = finder.castView(view, R.id.tv_backup_calendar_status, "field 'statusCalendarTextView'");
    view = finder.findRequiredView(source, R.id.pb_calendar_sync, "field 'syncCalendarProgressWheel'");
    target.syncCalendarProgressWheel = finder.castView(view, R.id.pb_calendar_sync, "field 'syncCalendarProgressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_dictionary_status, "field 'statusDictionaryView'");
    target.statusDictionaryView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_dictionary_status, "field 'statusDictionaryTextView'");
    target.statusDictionaryTextView = finder.castView(view, R.id.tv_backup_dictionary_status, "field 'statusDictionaryTextView'");
    view = finder.findRequiredView(source, R.id.pb_dictionary_sync, "field 'syncDictionaryProgressWheel'");
    target.syncDictionaryProgressWheel = finder.castView(view, R.id.pb_dictionary_sync, "field 'syncDictionaryProgressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_images_status, "field 'statusImagesView'");
    target.statusImagesView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_images_status, "field 'statusImagesTextView'");
    target.statusImagesTextView = finder.castView(view, R.id.tv_backup_images_status, "field 'statusImagesTextView'");
    view = finder.findRequiredView(source, R.id.pb_images_sync, "field 'syncImagesProgressWheel'");
    target.syncImagesProgressWheel = finder.castView(view, R.id.pb_images_sync, "field 'syncImagesProgressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_audio_status, "field 'statusAudioView'");
    target.statusAudioView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_audio_status, "field 'statusAudioTextView'");
    target.statusAudioTextView = finder.castView(view, R.id.tv_backup_audio_status, "field 'statusAudioTextView'");
    view = finder.findRequiredView(source, R.id.pb_audio_sync, "field 'syncAudioProgressWheel'");
    target.syncAudioProgressWheel = finder.castView(view, R.id.pb_audio_sync, "field 'syncAudioProgressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_doc_status, "field 'statusDocView'");
    target.statusDocView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_doc_status, "field 'statusDocTextView'");
    target.statusDocTextView = finder.castView(view, R.id.tv_backup_doc_status, "field 'statusDocTextView'");
    view = finder.findRequiredView(source, R.id.pb_doc_sync, "field 'syncDocProgressWheel'");
    target.syncDocProgressWheel = finder.castView(view, R.id.pb_doc_sync, "field 'syncDocProgressWheel'");
    view = finder.findRequiredView(source, R.id.ll_backup_devices, "field 'backupDevicesView'");
    target.backupDevicesView = view;
    view = finder.findRequiredView(source, R.id.tv_backup_devices, "field 'backupDevicesTextView'");
    target.backupDevicesTextView = finder.castView(view, R.id.tv_backup_devices, "field 'backupDevicesTextView'");
    // The sign-out button is bound as a field only and gets no click listener here. The fragment
    // only enables, disables or hides it.
    view = finder.findRequiredView(source, R.id.btn_sign_out, "field 'signOutButton'");
    target.signOutButton = finder.castView(view, R.id.btn_sign_out, "field 'signOutButton'");
    // The description names only a method because the fragment keeps no field for this button. The
    // view is used solely to attach the click handler.
    view = finder.findRequiredView(source, R.id.btn_backup_devices_more, "method 'onClickExpandDevices'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickExpandDevices();
      }
    });
    // This button also gets only a handler. Its handler, onClickAccessPhone, ends up making the
    // same permission request as the access-contacts button.
    view = finder.findRequiredView(source, R.id.btn_access_phone, "method 'onClickAccessPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAccessPhone();
      }
    });
  }

  /**
   * reset drops the fragment's references to all 35 views so it no longer holds the old hierarchy.
   * The click listeners set by inject stay attached to the views themselves. After reset these
   * fields are null, which is why the fragment's callbacks check isVisible or emailTextView before
   * touching views.
   */
  @Override public void reset(T target) {
    target.accessContactsButton = null;
    target.backupOfflineView = null;
    target.descriptionTextView = null;
    target.accessContactsTextView = null;
    target.signInButton = null;
    target.backupOnlineView = null;
    target.emailTextView = null;
    target.statusTextView = null;
    target.memoryTextView = null;
    target.reInitButton = null;
    target.progressWheel = null;
    target.statusContactsView = null;
    target.statusContactsTextView = null;
    target.syncContactsProgressWheel = null;
    target.statusCallLogsView = null;
    target.statusCallLogsTextView = null;
    target.syncCallLogsProgressWheel = null;
    target.statusCalendarView = null;
    target.statusCalendarTextView = null;
    target.syncCalendarProgressWheel = null;
    target.statusDictionaryView = null;
    target.statusDictionaryTextView = null;
    target.syncDictionaryProgressWheel = null;
    target.statusImagesView = null;
    target.statusImagesTextView = null;
    target.syncImagesProgressWheel = null;
    target.statusAudioView = null;
    target.statusAudioTextView = null;
    target.syncAudioProgressWheel = null;
    target.statusDocView = null;
    target.statusDocTextView = null;
    target.syncDocProgressWheel = null;
    target.backupDevicesView = null;
    target.backupDevicesTextView = null;
    target.signOutButton = null;
  }
}
