package com.syrorio.ui.analyseapps;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

/**
 * Hand-written in the generated shape (the ButterKnife processor does not run).
 */
public class AppLockActivity$$ViewInjector<T extends com.syrorio.ui.analyseapps.AppLockActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_app_lock_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_app_lock_title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.btn_app_lock_close, "method 'close'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_app_lock_open, "method 'openAnyway'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.openAnyway();
      }
    });
  }

  @Override public void reset(T target) {
    target.titleTextView = null;
  }
}
