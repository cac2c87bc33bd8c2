/*
 * Binds LoginActivity's debug panel and server-address views to its fields and routes four buttons
 * to its handler methods, then unbinds the fields in reset. inject must run after the layout is
 * set, because each view is looked up by id in source. A missing view stops binding with an error
 * that carries the given field or method description. reset clears only the three fields and
 * leaves the click listeners on the views.
 */
package com.syrorio.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrorio.taiga.R;
import com.syrorio.ui.common.ToolbarBaseActivity$$ViewInjector;

public class LoginActivity$$ViewInjector<T extends LoginActivity> extends ToolbarBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The base toolbar views are bound first, so the parent's fields are set before this class
    // adds its own.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_debug, "field 'debugView'");
    target.debugView = view;
    view = finder.findRequiredView(source, R.id.tv_server_address, "field 'urlTextView'");
    target.urlTextView = (TextView) finder.castView(view, R.id.tv_server_address, "field 'urlTextView'");
    view = finder.findRequiredView(source, R.id.et_server_address, "field 'urlEditText'");
    target.urlEditText = (EditText) finder.castView(view, R.id.et_server_address, "field 'urlEditText'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "method 'onClickSignInGoogle'");
    // Each handler is a DebouncingOnClickListener, so rapid repeated taps are dropped instead of
    // starting the same flow twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSignInGoogle();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sign_in_fb, "method 'onClickSignInFb'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSignInFb();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sign_in_vk, "method 'onClickSignInVk'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickSignInVk();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_apply, "method 'clickServerApply'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // Only the apply handler receives the clicked view; the three sign-in handlers take no
          // arguments.
          target.clickServerApply(p0);
        }
      });
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.debugView = null;
    target.urlTextView = null;
    target.urlEditText = null;
  }
}
