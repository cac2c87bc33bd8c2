/*
 * Binds each view of a backup-device row to the matching field of a
 * BackupDevicesAdapter.ViewHolder and attaches the row's listeners, as ButterKnife's Injector for
 * that holder type. inject looks each view up by resource id under the given source and assigns
 * it. For the seven data checkboxes and the restore button, inject also attaches listeners that
 * call back into the holder. reset clears the same fields again but detaches no listeners. The
 * holder's fields must be visible to this package for the direct assignments to compile.
 */
package com.syrorio.ui.backup.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

public class BackupDevicesAdapter$ViewHolder$$ViewInjector<T extends BackupDevicesAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * target is the holder being filled and source is the row's root view, which finder resolves ids
   * against. Views are looked up in order, so the first missing or wrongly typed one throws out of
   * inject before any later field is set; a layout that lacks any of these ids fails as soon as
   * the holder is built.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The last argument only describes the binding for the error message raised when the id is
    // absent from the layout or has the wrong type.
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'deviceTextView'");
    target.deviceTextView = finder.castView(view, R.id.tv_device_name, "field 'deviceTextView'");
    view = finder.findRequiredView(source, R.id.iv_expand_icon, "field 'expandImageView'");
    target.expandImageView = finder.castView(view, R.id.iv_expand_icon, "field 'expandImageView'");
    view = finder.findRequiredView(source, R.id.ll_expandable, "field 'expandableView'");
    // Container rows are stored as plain View, so no castView step is needed; onBindViewHolder
    // only toggles their visibility.
    target.expandableView = view;
    view = finder.findRequiredView(source, R.id.ll_contacts, "field 'contactsView'");
    target.contactsView = view;
    view = finder.findRequiredView(source, R.id.tv_contacts, "field 'contactsTextView'");
    target.contactsTextView = finder.castView(view, R.id.tv_contacts, "field 'contactsTextView'");
    // The same found view serves both the field and the listener below, so the cast to
    // CompoundButton relies on cb_contacts being a checkbox, which castView has just checked.
    view = finder.findRequiredView(source, R.id.cb_contacts, "field 'contactsCheckBox' and method 'onCheckChanged'");
    target.contactsCheckBox = finder.castView(view, R.id.cb_contacts, "field 'contactsCheckBox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        // Both the button and its new state are ignored, because the holder re-reads every
        // checkbox itself; it does not matter which box changed or to what value.
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.onCheckChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_call_logs, "field 'callLogsView'");
    target.callLogsView = view;
    view = finder.findRequiredView(source, R.id.tv_call_logs, "field 'callLogsTextView'");
    target.callLogsTextView = finder.castView(view, R.id.tv_call_logs, "field 'callLogsTextView'");
    // Same pattern as the contacts box: each of the seven checkboxes gets its own listener, but
    // all of them call the one onCheckChanged handler.
    view = finder.findRequiredView(source, R.id.cb_call_logs, "field 'callLogsCheckBox' and method 'onCheckChanged'");
    target.callLogsCheckBox = finder.castView(view, R.id.cb_call_logs, "field 'callLogsCheckBox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.onCheckChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_calendar, "field 'calendarView'");
    target.calendarView = view;
    view = finder.findRequiredView(source, R.id.tv_calendar, "field 'calendarTextView'");
    target.calendarTextView = finder.castView(view, R.id.tv_calendar, "field 'calendarTextView'");
    view = finder.findRequiredView(source, R.id.cb_calendar, "field 'calendarCheckBox' and method 'onCheckChanged'");
    target.calendarCheckBox = finder.castView(view, R.id.cb_calendar, "field 'calendarCheckBox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.onCheckChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_dictionary, "field 'dictionaryView'");
    target.dictionaryView = view;
    view = finder.findRequiredView(source, R.id.tv_dictionary, "field 'dictionaryTextView'");
    target.dictionaryTextView = finder.castView(view, R.id.tv_dictionary, "field 'dictionaryTextView'");
    view = finder.findRequiredView(source, R.id.cb_dictionary, "field 'dictionaryCheckBox' and method 'onCheckChanged'");
    target.dictionaryCheckBox = finder.castView(view, R.id.cb_dictionary, "field 'dictionaryCheckBox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.onCheckChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_image, "field 'imageView'");
    target.imageView = view;
    view = finder.findRequiredView(source, R.id.tv_photo, "field 'photoTextView'");
    target.photoTextView = finder.castView(view, R.id.tv_photo, "field 'photoTextView'");
    view = finder.findRequiredView(source, R.id.cb_photo, "field 'photoCheckBox' and method 'onCheckChanged'");
    target.photoCheckBox = finder.castView(view, R.id.cb_photo, "field 'photoCheckBox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.onCheckChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_audio, "field 'audioView'");
    target.audioView = view;
    view = finder.findRequiredView(source, R.id.tv_audio, "field 'audioTextView'");
    target.audioTextView = finder.castView(view, R.id.tv_audio, "field 'audioTextView'");
    view = finder.findRequiredView(source, R.id.cb_audio, "field 'audioCheckBox' and method 'onCheckChanged'");
    target.audioCheckBox = finder.castView(view, R.id.cb_audio, "field 'audioCheckBox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.onCheckChanged();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_doc, "field 'docView'");
    target.docView = view;
    view = finder.findRequiredView(source, R.id.tv_doc, "field 'docTextView'");
    target.docTextView = finder.castView(view, R.id.tv_doc, "field 'docTextView'");
    view = finder.findRequiredView(source, R.id.cb_doc, "field 'docCheckBox' and method 'onCheckChanged'");
    target.docCheckBox = finder.castView(view, R.id.cb_doc, "field 'docCheckBox'");
    ((android.widget.CompoundButton) view).setOnCheckedChangeListener(
      new android.widget.CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(android.widget.CompoundButton p0, boolean p1) {
          target.onCheckChanged();
        }
      });
    // The restore button needs only a click listener, so the found view is used as a plain View
    // and is cast only for the field.
    view = finder.findRequiredView(source, R.id.btn_restore, "field 'restoreButton' and method 'onClickRestore'");
    target.restoreButton = finder.castView(view, R.id.btn_restore, "field 'restoreButton'");
    // ButterKnife's DebouncingOnClickListener ignores further clicks until its re-enable step has
    // run on the main thread, so a rapid double tap produces one onClickRestore call and one
    // restore event rather than two.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClickRestore();
        }
      });
  }

  /**
   * Nulls the 25 fields that inject set, dropping the holder's references to the row's views. The
   * listeners attached in inject stay on the views themselves. infoEntity is untouched because
   * inject never sets it.
   */
  @Override public void reset(T target) {
    target.deviceTextView = null;
    target.expandImageView = null;
    target.expandableView = null;
    target.contactsView = null;
    target.contactsTextView = null;
    target.contactsCheckBox = null;
    target.callLogsView = null;
    target.callLogsTextView = null;
    target.callLogsCheckBox = null;
    target.calendarView = null;
    target.calendarTextView = null;
    target.calendarCheckBox = null;
    target.dictionaryView = null;
    target.dictionaryTextView = null;
    target.dictionaryCheckBox = null;
    target.imageView = null;
    target.photoTextView = null;
    target.photoCheckBox = null;
    target.audioView = null;
    target.audioTextView = null;
    target.audioCheckBox = null;
    target.docView = null;
    target.docTextView = null;
    target.docCheckBox = null;
    target.restoreButton = null;
  }
}
