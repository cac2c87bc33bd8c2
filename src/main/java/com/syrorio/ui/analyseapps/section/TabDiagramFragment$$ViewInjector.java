/*
 * Binds the diagram fragment's chart, analyse button and status text from an inflated source, and
 * wires the button's click. inject finds each id as a required view and casts it into the target's
 * field; reset nulls the same three fields so the fragment holds no views after teardown.
 */
package com.syrorio.ui.analyseapps.section;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.PieChart;
import com.syrorio.taiga.R;
import com.syrorio.view.AnalyseButton;

public class TabDiagramFragment$$ViewInjector<T extends com.syrorio.ui.analyseapps.section.TabDiagramFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.piechart, "field 'pieChart'");
    target.pieChart = finder.castView(view, R.id.piechart, "field 'pieChart'");
    view = finder.findRequiredView(source, R.id.btn_analyse, "field 'analyseButton' and method 'onClickAnalyse'");
    target.analyseButton = finder.castView(view, R.id.btn_analyse, "field 'analyseButton'");
    // This runs before view is reassigned by the next lookup, so the debouncing listener is
    // attached to the analyse button and forwards each click to onClickAnalyse.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickAnalyse();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_analyse_apps, "field 'analyseAppsTextView'");
    target.analyseAppsTextView = finder.castView(view, R.id.tv_analyse_apps, "field 'analyseAppsTextView'");
  }

  @Override public void reset(T target) {
    target.pieChart = null;
    target.analyseButton = null;
    target.analyseAppsTextView = null;
  }
}
