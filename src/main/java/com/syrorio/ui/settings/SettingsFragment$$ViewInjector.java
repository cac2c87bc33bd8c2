/*
 * Binds SettingsFragment to its inflated layout. inject looks up each view by resource id inside
 * source and assigns the seven view fields on the target. It also attaches debouncing click
 * listeners to six buttons, each forwarding to the matching handler method on the fragment. reset
 * clears the view fields again. inject must run after the layout exists and before the fragment
 * reads any of these fields.
 */
package com.syrorio.ui.settings;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

public class SettingsFragment$$ViewInjector<T extends SettingsFragment> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout missing any of these ids makes inject fail at that
   * point, naming the quoted field or method, rather than leaving a null field behind.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_server_address, "field 'debugView'");
    // The container is kept as a plain View, so unlike the other fields it needs no cast.
    target.debugView = view;
    view = finder.findRequiredView(source, R.id.tv_server_address, "field 'urlTextView'");
    // castView converts the found view to the field's declared type; a widget of another type in
    // the layout fails here, naming the field.
    target.urlTextView = finder.castView(view, R.id.tv_server_address, "field 'urlTextView'");
    view = finder.findRequiredView(source, R.id.et_server_address, "field 'urlEditText'");
    target.urlEditText = finder.castView(view, R.id.et_server_address, "field 'urlEditText'");
    view = finder.findRequiredView(source, R.id.tv_amqp_phone, "field 'phoneTextView'");
    target.phoneTextView = finder.castView(view, R.id.tv_amqp_phone, "field 'phoneTextView'");
    view = finder.findRequiredView(source, R.id.et_amqp_phone, "field 'phoneEditText'");
    target.phoneEditText = finder.castView(view, R.id.et_amqp_phone, "field 'phoneEditText'");
    view = finder.findRequiredView(source, R.id.et_promocode, "field 'promocodeEditText'");
    target.promocodeEditText = finder.castView(view, R.id.et_promocode, "field 'promocodeEditText'");
    view = finder.findRequiredView(source, R.id.sw_premium, "field 'premiumSwitch'");
    target.premiumSwitch = finder.castView(view, R.id.sw_premium, "field 'premiumSwitch'");
    view = finder.findRequiredView(source, R.id.btn_apply, "method 'clickServerApply'");
    // The debouncing listener drops further clicks until the main thread has run its queued
    // re-enable, so a burst of taps calls the handler once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickServerApply(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_apply_amqp, "method 'clickAMQPPhoneApply'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickAMQPPhoneApply(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete_device, "method 'clickDeleteDevice'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickDeleteDevice(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_delete_all, "method 'clickDeleteAll'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickDeleteAll(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_generate_code, "method 'clickGenerateCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickGenerateCode(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_use_promocode, "method 'clickValidationCode'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickValidationCode(p0);
        }
      });
  }

  /**
   * Only the seven view fields are cleared; the click listeners are left on their buttons.
   */
  @Override public void reset(T target) {
    target.debugView = null;
    target.urlTextView = null;
    target.urlEditText = null;
    target.phoneTextView = null;
    target.phoneEditText = null;
    target.promocodeEditText = null;
    target.premiumSwitch = null;
  }
}
