/*
 * Binds the three views that TabListAppsFragment uses from a source view. For each field, inject
 * finds the view by id, casts it to the field's type and stores it on the target. The description
 * string names the field if the view is missing. reset clears the same fields.
 */
package com.syrorio.ui.analyseapps.section;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

public class TabListAppsFragment$$ViewInjector<T extends TabListAppsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_apps, "field 'appsRecyclerView'");
    target.appsRecyclerView = finder.castView(view, R.id.rv_apps, "field 'appsRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_analyse_apps_empty, "field 'analyseAppsEmptyTextView'");
    target.analyseAppsEmptyTextView = finder.castView(view, R.id.tv_analyse_apps_empty, "field 'analyseAppsEmptyTextView'");
    view = finder.findRequiredView(source, R.id.tv_analyse_apps_is_analysing, "field 'analyseAppsIsAnalysingTextView'");
    target.analyseAppsIsAnalysingTextView = finder.castView(view, R.id.tv_analyse_apps_is_analysing, "field 'analyseAppsIsAnalysingTextView'");
  }

  /**
   * Sets every field that inject filled back to null, so the target keeps no views from a layout
   * that is gone.
   */
  @Override public void reset(T target) {
    target.appsRecyclerView = null;
    target.analyseAppsEmptyTextView = null;
    target.analyseAppsIsAnalysingTextView = null;
  }
}
