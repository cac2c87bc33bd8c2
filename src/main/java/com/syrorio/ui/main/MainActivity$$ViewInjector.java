/*
 * Binds MainActivity's shadowTopView to R.id.top_shadow after the parent toolbar bindings and
 * clears it again on reset; findRequiredView fails with the quoted field description when the
 * layout lacks that view.
 */
package com.syrorio.ui.main;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;
import com.syrorio.ui.common.ToolbarBaseActivity$$ViewInjector;

public class MainActivity$$ViewInjector<T extends com.syrorio.ui.main.MainActivity> extends com.syrorio.ui.common.ToolbarBaseActivity$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.top_shadow, "field 'shadowTopView'");
    target.shadowTopView = view;
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.shadowTopView = null;
  }
}
