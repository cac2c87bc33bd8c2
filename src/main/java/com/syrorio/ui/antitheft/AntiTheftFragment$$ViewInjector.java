/*
 * Binds the views of an AntiTheftFragment layout to the fragment's fields and attaches its click
 * handlers. inject looks up each id in the source through the Finder, narrows the result with
 * castView where the field has a more specific type, and stores it on the target. Views with a
 * handler also get a DebouncingOnClickListener that calls the matching fragment method. reset
 * later nulls the same fields, so the fragment stops referencing the views it was given.
 */
package com.syrorio.ui.antitheft;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.syrorio.taiga.R;
import com.syrorio.view.CircleIndicator;

/**
 * T is bounded by AntiTheftFragment so both methods can read and write the fragment's
 * package-private view fields directly, since they share a package.
 */
public class AntiTheftFragment$$ViewInjector<T extends AntiTheftFragment> implements ButterKnife.Injector<T>
{
  /**
   * Each findRequiredView call carries a description of the field or method it serves; ButterKnife
   * uses it in the error it raises when a required id is absent from the source.
   */
  @Override
  public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {

    View view;
    // The single local view is reused for every lookup. castView narrows it to the field's type,
    // here CircleIndicator; plain View fields such as antitheftOffView take the lookup result
    // without a cast.
    view = finder.findRequiredView(source, R.id.ci_antitheft, "field 'circleIndicator'");
    target.circleIndicator = finder.castView(view, R.id.ci_antitheft, "field 'circleIndicator'");
    view = finder.findRequiredView(source, R.id.tv_antitheft_status, "field 'statusTextView'");
    target.statusTextView = finder.castView(view, R.id.tv_antitheft_status, "field 'statusTextView'");
    target.antitheftOffView = finder.findRequiredView(source, R.id.ll_anti_theft_off, "field 'antitheftOffView'");
    view = finder.findRequiredView(source, R.id.lv_faq, "field 'listView'");
    target.listView = finder.castView(view, R.id.lv_faq, "field 'listView'");
    target.antitheftStepsView = finder.findRequiredView(source, R.id.ll_anti_theft_steps, "field 'antitheftStepsView'");
    view = finder.findRequiredView(source, R.id.hicvp, "field 'horizontalInfiniteCycleViewPager'");
    target.horizontalInfiniteCycleViewPager = finder.castView(view, R.id.hicvp, "field 'horizontalInfiniteCycleViewPager'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'nextButton'");
    target.nextButton = finder.castView(view, R.id.btn_next, "field 'nextButton'");
    target.antitheftOnView = finder.findRequiredView(source, R.id.ll_anti_theft_on, "field 'antitheftOnView'");
    target.syncStatusView = finder.findRequiredView(source, R.id.ll_sync_status, "field 'syncStatusView'");
    // One lookup feeds both the gpsErrorView field and the click binding, so the stored view is
    // the one that forwards clicks to onClickGoGPS.
    view = finder.findRequiredView(source, R.id.ll_gps_error, "field 'gpsErrorView' and method 'onClickGoGPS'");
    target.gpsErrorView = view;
    ((View) view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap calls the fragment method once.
        target.onClickGoGPS();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_anti_theft_last_time, "field 'lastReportTimeTextView'");
    target.lastReportTimeTextView = finder.castView(view, R.id.tv_anti_theft_last_time, "field 'lastReportTimeTextView'");
    view = finder.findRequiredView(source, R.id.btn_sync, "field 'syncButton' and method 'onClickSync'");
    target.syncButton = finder.castView(view, R.id.btn_sync, "field 'syncButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickSync();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_demo_mode, "field 'demoModeButton' and method 'onClickDemoMode'");
    target.demoModeButton = finder.castView(view, R.id.btn_demo_mode, "field 'demoModeButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickDemoMode();
      }
    });
    target.goLkInfoView = finder.findRequiredView(source, R.id.ll_go_lk_info, "field 'goLkInfoView'");
    view = finder.findRequiredView(source, R.id.tv_demo_code, "field 'demoCodeTextView'");
    target.demoCodeTextView = finder.castView(view, R.id.tv_demo_code, "field 'demoCodeTextView'");
    view = finder.findRequiredView(source, R.id.btn_sign_in, "field 'signInButton' and method 'onClickSignIn'");
    target.signInButton = finder.castView(view, R.id.btn_sign_in, "field 'signInButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickSignIn();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_go_lk, "field 'goLkButton' and method 'onClickGoLk'");
    target.goLkButton = finder.castView(view, R.id.btn_go_lk, "field 'goLkButton'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickGoLk();
      }
    });
    target.chooseModeView = finder.findRequiredView(source, R.id.ll_choose_mode, "field 'chooseModeView'");
    target.goLkView = finder.findRequiredView(source, R.id.ll_go_lk, "field 'goLkView'");
    // btn_turn_on is bound only to its click handler and has no field, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_turn_on, "method 'onClickTurnOn'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View view)
      {
        target.onClickTurnOn();
      }
    });
  }

  /**
   * Nulls all 19 fields that inject assigned. The click listeners stay attached to the views
   * themselves; only the fragment's references are dropped.
   */
  @Override
  public void reset(T target)
  {

    target.circleIndicator = null;
    target.statusTextView = null;
    target.antitheftOffView = null;
    target.listView = null;
    target.antitheftStepsView = null;
    target.horizontalInfiniteCycleViewPager = null;
    target.nextButton = null;
    target.antitheftOnView = null;
    target.syncStatusView = null;
    target.gpsErrorView = null;
    target.lastReportTimeTextView = null;
    target.syncButton = null;
    target.demoModeButton = null;
    target.goLkInfoView = null;
    target.demoCodeTextView = null;
    target.signInButton = null;
    target.goLkButton = null;
    target.chooseModeView = null;
    target.goLkView = null;
  }
}
