/*
 * Binds the fragment's tabs and pager fields to the views with ids R.id.tabs and R.id.pager.
 * findRequiredView fails when a view is absent, and reset clears both fields so the views can be
 * released.
 */
package com.syrorio.ui.analyseapps;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.syrorio.taiga.R;

public class AnalyseAppsMainFragment$$ViewInjector<T extends com.syrorio.ui.analyseapps.AnalyseAppsMainFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override public void reset(T target) {
    target.tabs = null;
    target.pager = null;
  }
}
