/*
 * Binds the anti-spam fragment's views to its fields and wires its click handlers. inject looks up
 * each view by id in source, casts it to the field's type, stores it on target, and attaches
 * listeners that forward clicks to target methods. reset later drops the field references. inject
 * has to run before the fragment touches any of these fields.
 */
package com.syrorio.ui.antispam;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.syrorio.taiga.R;

public class AntiSpamFragment$$ViewInjector<T extends com.syrorio.ui.antispam.AntiSpamFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup passes a description of the field or method being bound. ButterKnife uses it in
   * the error it raises when the id is absent from source, so a layout without one of these ids
   * fails here instead of leaving a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_permissions_container, "field 'permissionsContainerView'");
    target.permissionsContainerView = view;
    view = finder.findRequiredView(source, R.id.tv_emptylist, "field 'emptyTextView'");
    target.emptyTextView = finder.castView(view, R.id.tv_emptylist, "field 'emptyTextView'");
    view = finder.findRequiredView(source, R.id.rv_black_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_black_list, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.fab, "field 'fab'");
    target.fab = finder.castView(view, R.id.fab, "field 'fab'");
    // fab1 through fab5 are each bound as a field and also to the same clickFab handler. That
    // handler tells them apart by the clicked view's id.
    view = finder.findRequiredView(source, R.id.fab1, "field 'fab1' and method 'clickFab'");
    target.fab1 = finder.castView(view, R.id.fab1, "field 'fab1'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, then forwards the click through doClick.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFab(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fab2, "field 'fab2' and method 'clickFab'");
    target.fab2 = finder.castView(view, R.id.fab2, "field 'fab2'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFab(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fab3, "field 'fab3' and method 'clickFab'");
    target.fab3 = finder.castView(view, R.id.fab3, "field 'fab3'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFab(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fab4, "field 'fab4' and method 'clickFab'");
    target.fab4 = finder.castView(view, R.id.fab4, "field 'fab4'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFab(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.fab5, "field 'fab5' and method 'clickFab'");
    target.fab5 = finder.castView(view, R.id.fab5, "field 'fab5'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.clickFab(p0);
        }
      });
    // This button is bound only to a method, so no field is stored and reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.btn_access_to_permissions, "method 'getAccessToPermissions'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.getAccessToPermissions(p0);
        }
      });
  }

  /**
   * Only the field references are nulled; the click listeners attached in inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.permissionsContainerView = null;
    target.emptyTextView = null;
    target.recyclerView = null;
    target.fab = null;
    target.fab1 = null;
    target.fab2 = null;
    target.fab3 = null;
    target.fab4 = null;
    target.fab5 = null;
  }
}
