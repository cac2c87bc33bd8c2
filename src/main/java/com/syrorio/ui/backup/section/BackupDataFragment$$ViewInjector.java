/*
 * Binds the fourteen views of BackupDataFragment's layout to that fragment's fields, and clears
 * them again. inject finds each view by resource id in the source given through the ButterKnife
 * Finder, casts it to the field's type and assigns it. reset sets each of those fields back to
 * null. Both methods must stay in step with the fragment's @InjectView fields: a field added there
 * needs a matching lookup here and a matching null assignment here.
 */
package com.syrorio.ui.backup.section;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.rey.material.widget.Switch;
import com.syrorio.taiga.R;

/**
 * The type bound lets the injector write straight into the fragment's fields. That works only
 * because those fields are package-private and this class is in the same package.
 */
public class BackupDataFragment$$ViewInjector<T extends com.syrorio.ui.backup.section.BackupDataFragment> implements ButterKnife.Injector<T>{

  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // The same local is reused for each lookup. The quoted field description is the text the
    // Finder uses to name the field when an id is missing or a view has the wrong type, so inject
    // fails on the first such field.
    View view;
    view = (View)finder.findRequiredView(source, R.id.tv_status_contacts, "field 'statusContactsTextView'");
    target.statusContactsTextView = (TextView)finder.castView(view, R.id.tv_status_contacts, "field 'statusContactsTextView'");
    view = (View)finder.findRequiredView(source, R.id.pb_contacts, "field 'contactsProgressWheel'");
    target.contactsProgressWheel = (ProgressWheel)finder.castView(view, R.id.pb_contacts, "field 'contactsProgressWheel'");
    view = (View)finder.findRequiredView(source, R.id.sw_contacts, "field 'contactsSwitch'");
    target.contactsSwitch = (Switch)finder.castView(view, R.id.sw_contacts, "field 'contactsSwitch'");
    view = (View)finder.findRequiredView(source, R.id.tv_status_call_log, "field 'statusCallLogsTextView'");
    target.statusCallLogsTextView = (TextView)finder.castView(view, R.id.tv_status_call_log, "field 'statusCallLogsTextView'");
    view = (View)finder.findRequiredView(source, R.id.pb_call_log, "field 'callLogsProgressWheel'");
    target.callLogsProgressWheel = (ProgressWheel)finder.castView(view, R.id.pb_call_log, "field 'callLogsProgressWheel'");
    view = (View)finder.findRequiredView(source, R.id.sw_call_log, "field 'callLogSwitch'");
    target.callLogSwitch = (Switch)finder.castView(view, R.id.sw_call_log, "field 'callLogSwitch'");
    view = (View)finder.findRequiredView(source, R.id.tv_status_calendar, "field 'statusCalendarTextView'");
    target.statusCalendarTextView = (TextView)finder.castView(view, R.id.tv_status_calendar, "field 'statusCalendarTextView'");
    view = (View)finder.findRequiredView(source, R.id.pb_calendar, "field 'calendarProgressWheel'");
    target.calendarProgressWheel = (ProgressWheel)finder.castView(view, R.id.pb_calendar, "field 'calendarProgressWheel'");
    view = (View)finder.findRequiredView(source, R.id.sw_calendar, "field 'calendarSwitch'");
    target.calendarSwitch = (Switch)finder.castView(view, R.id.sw_calendar, "field 'calendarSwitch'");
    // The dictionary row container and its divider are stored as plain View with no cast, since
    // the fragment only toggles their visibility.
    view = (View)finder.findRequiredView(source, R.id.ll_dictionary, "field 'dictionaryView'");
    target.dictionaryView = view;
    view = (View)finder.findRequiredView(source, R.id.v_dictionary_devider, "field 'deviderDictionaryView'");
    target.deviderDictionaryView = view;
    view = (View)finder.findRequiredView(source, R.id.tv_status_dictionary, "field 'statusDictionaryTextView'");
    target.statusDictionaryTextView = (TextView)finder.castView(view, R.id.tv_status_dictionary, "field 'statusDictionaryTextView'");
    view = (View)finder.findRequiredView(source, R.id.pb_dictionary, "field 'dictionaryProgressWheel'");
    target.dictionaryProgressWheel = (ProgressWheel)finder.castView(view, R.id.pb_dictionary, "field 'dictionaryProgressWheel'");
    view = (View)finder.findRequiredView(source, R.id.sw_dictionary, "field 'dictionarySwitch'");
    target.dictionarySwitch = (Switch)finder.castView(view, R.id.sw_dictionary, "field 'dictionarySwitch'");
  }

  /**
   * After this, BackupDataFragment.permissionSuccess sees contactsSwitch as null and returns
   * before touching any view, so every field that permissionSuccess or updateUI reach has to be
   * cleared here together.
   */
  @Override public void reset(T target) {
    target.statusContactsTextView = null;

    target.contactsProgressWheel = null;

    target.contactsSwitch = null;

    target.statusCallLogsTextView = null;

    target.callLogsProgressWheel = null;

    target.callLogSwitch = null;

    target.statusCalendarTextView = null;

    target.calendarProgressWheel = null;

    target.calendarSwitch = null;

    target.dictionaryView = null;

    target.deviderDictionaryView = null;

    target.statusDictionaryTextView = null;

    target.dictionaryProgressWheel = null;

    target.dictionarySwitch = null;


  }
}
