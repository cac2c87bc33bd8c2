/*
 * Binds one anti-spam list row's checkbox and four text views to the matching ViewHolder fields by
 * id, casting each view to its field's type. The ViewHolder constructor runs this through
 * ButterKnife.inject, so the fields are set before onBindViewHolder fills them. reset nulls them
 * again. A row layout without any of these ids fails at injection.
 */
package com.syrorio.ui.antispam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

public class AntiSpamFragment$AntiSpamAdapter$ViewHolder$$ViewInjector<T extends com.syrorio.ui.antispam.AntiSpamFragment.AntiSpamAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_antispam, "field 'antiSpamCheckBox'");
    target.antiSpamCheckBox = finder.castView(view, R.id.cb_antispam, "field 'antiSpamCheckBox'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'phoneTextView'");
    target.phoneTextView = finder.castView(view, R.id.tv_phone, "field 'phoneTextView'");
    view = finder.findRequiredView(source, R.id.tv_phone_calls, "field 'callsTextView'");
    target.callsTextView = finder.castView(view, R.id.tv_phone_calls, "field 'callsTextView'");
    view = finder.findRequiredView(source, R.id.tv_phone_sms, "field 'smsTextView'");
    target.smsTextView = finder.castView(view, R.id.tv_phone_sms, "field 'smsTextView'");
    view = finder.findRequiredView(source, R.id.tv_from, "field 'fromTextView'");
    target.fromTextView = finder.castView(view, R.id.tv_from, "field 'fromTextView'");
  }

  @Override public void reset(T target) {
    target.antiSpamCheckBox = null;
    target.phoneTextView = null;
    target.callsTextView = null;
    target.smsTextView = null;
    target.fromTextView = null;
  }
}
