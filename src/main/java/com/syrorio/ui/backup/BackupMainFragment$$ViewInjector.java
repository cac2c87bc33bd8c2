/*
 * Binds the tab strip and pager views of a BackupMainFragment: inject finds each required view by
 * id in the source and casts it into the target's field, and reset sets both fields back to null
 * so the views are no longer referenced.
 */
package com.syrorio.ui.backup;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.PagerSlidingTabStrip;
import com.syrorio.taiga.R;

public class BackupMainFragment$$ViewInjector<T extends com.syrorio.ui.backup.BackupMainFragment> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (PagerSlidingTabStrip) finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
  }

  @Override
  public void reset(T target) {
    target.tabs = null;
    target.pager = null;
  }
}
