package com.syrorio.ui.analyseapps.apps.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

/**
 * Injector for the app row holder (hand-written; the ButterKnife processor does not run).
 */
public class AppsAdapter$ViewHolder$$ViewInjector<T extends com.syrorio.ui.analyseapps.apps.adapter.AppsAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'iconImageView'");
    target.iconImageView = finder.castView(view, R.id.iv_app_icon, "field 'iconImageView'");
    view = finder.findRequiredView(source, R.id.tv_app_title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.tv_app_title, "field 'titleTextView'");
  }

  @Override public void reset(T target) {
    target.iconImageView = null;
    target.titleTextView = null;
  }
}
