/*
 * Binds PinCodeActivity's views and its Next, OK and Cancel click handlers. It runs the toolbar
 * base injector first, so inherited fields are bound as well.
 */
package com.syrorio.ui.antitheft;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrorio.taiga.R;
import com.syrorio.ui.common.ToolbarBaseActivity$$ViewInjector;

public class PinCodeActivity$$ViewInjector<T extends com.syrorio.ui.antitheft.PinCodeActivity> extends ToolbarBaseActivity$$ViewInjector<T>  {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // Calling super first binds the fields declared by ToolbarBaseActivity before this class's own
    // fields.
    super.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_protect, "field 'protectTextView'");
    target.protectTextView = finder.<TextView>castView(view, R.id.tv_protect, "field 'protectTextView'");
    view = finder.findRequiredView(source, R.id.tv_pin_code, "field 'pinCodeTextView'");
    target.pinCodeTextView = finder.<TextView>castView(view, R.id.tv_pin_code, "field 'pinCodeTextView'");
    view = finder.findRequiredView(source, R.id.et_pin_code, "field 'pinCodeEditText'");
    target.pinCodeEditText = finder.<EditText>castView(view, R.id.et_pin_code, "field 'pinCodeEditText'");
    view = finder.findRequiredView(source, R.id.tv_pin_code_error, "field 'pinCodeErrorTextView'");
    target.pinCodeErrorTextView = finder.<TextView>castView(view, R.id.tv_pin_code_error, "field 'pinCodeErrorTextView'");
    // The button bar, nextView and okView are stored as plain View without a cast, because the
    // activity only changes their visibility.
    view = finder.findRequiredView(source, R.id.ll_btns, "field 'buttonsView'");
    target.buttonsView = view;
    view = finder.findRequiredView(source, R.id.btn_pin_code_next, "field 'nextButton' and method 'clickNext'");
    target.nextButton = finder.<Button>castView(view, R.id.btn_pin_code_next, "field 'nextButton'");
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap does not call clickNext twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickNext();
        }
      });
    view = finder.findRequiredView(source, R.id.view_pin_code_next, "field 'nextView'");
    target.nextView = view;
    // The OK button is bound both as a field, so its enabled state and visibility can change, and
    // to clickDone.
    view = finder.findRequiredView(source, R.id.btn_pin_code_ok, "field 'okButton' and method 'clickDone'");
    target.okButton = finder.<Button>castView(view, R.id.btn_pin_code_ok, "field 'okButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickDone();
        }
      });
    view = finder.findRequiredView(source, R.id.view_pin_code_ok, "field 'okView'");
    target.okView = view;
    // Cancel only gets a listener and has no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_pin_code_cancel, "method 'clickCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.clickCancel();
        }
      });
  }

  /**
   * Clears the nine fields set above after the base fields. The click listeners stay attached to
   * the views themselves.
   */
  @Override public void reset(T target) {
    super.reset(target);

    target.protectTextView = null;
    target.pinCodeTextView = null;
    target.pinCodeEditText = null;
    target.pinCodeErrorTextView = null;
    target.buttonsView = null;
    target.nextButton = null;
    target.nextView = null;
    target.okButton = null;
    target.okView = null;
  }
}
