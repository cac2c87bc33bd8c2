/*
 * Binds PremiumListActivity's layout views to its fields and wires their click handlers, in the
 * ButterKnife injector form. inject lets the superclass bind its views first. Then, for each of
 * twelve buttons, it looks the view up by id, stores it cast in the matching field and attaches a
 * debouncing listener that calls the matching activity method. Two text views are bound without
 * listeners. reset clears the same fields in the same order, after the superclass reset.
 */
package com.syrorio.ui.premium;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrorio.taiga.R;
import com.syrorio.ui.common.ToolbarBaseActivity$$ViewInjector;

/**
 * The bound T extends PremiumListActivity, so the injector can write that class's package-private
 * fields and call its package-private handlers directly, for the activity or any subclass.
 */
public class PremiumListActivity$$ViewInjector<T extends PremiumListActivity> extends ToolbarBaseActivity$$ViewInjector<T>
{
  /**
   * findRequiredView fails when the id is not present in source. The description string, naming
   * the field and method, is what that failure reports.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source)
  {
    // The superclass bindings run first, so fields declared by the base injector are set before
    // this screen's own fields.
    super.inject(finder, target, source);

    // One local is reused for every lookup. Each listener captures target rather than view, so
    // reassigning view does not change which handler a button calls.
    View view;
    // The same looked-up view is both cast into the field and given the listener, so the field and
    // the click source are one object.
    view = (View) finder.findRequiredView(source, R.id.btn_buy_test_no_ads, "field 'testNoAdsButton' and method 'onBuyPremiumTestNoAds'");
    target.testNoAdsButton = finder.castView(view, R.id.btn_buy_test_no_ads, "field 'testNoAdsButton'");
    // DebouncingOnClickListener drops further clicks until its re-enable step posted to the main
    // thread runs, so a rapid double tap normally reaches the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumTestNoAds();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_test_premium, "field 'testPremiumButton' and method 'onBuyPremiumTest'");
    target.testPremiumButton = finder.castView(view, R.id.btn_buy_test_premium, "field 'testPremiumButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumTest();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_no_ads, "field 'noAdsButton' and method 'onBuyPremiumNoAds'");
    target.noAdsButton = finder.castView(view, R.id.btn_buy_no_ads, "field 'noAdsButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumNoAds();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_sms_pack, "field 'smsPackButton' and method 'onBuySMSPack'");
    target.smsPackButton = finder.castView(view, R.id.btn_buy_sms_pack, "field 'smsPackButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuySMSPack();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_premium_1_week, "field 'weekButton' and method 'onBuyPremiumWeek'");
    target.weekButton = finder.castView(view, R.id.btn_buy_premium_1_week, "field 'weekButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumWeek();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_premium_1_month, "field 'month1Button' and method 'onBuyPremiumMonth'");
    target.month1Button = finder.castView(view, R.id.btn_buy_premium_1_month, "field 'month1Button'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumMonth();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_premium_3_month, "field 'month3Button' and method 'onBuyPremiumMonthThree'");
    target.month3Button = finder.castView(view, R.id.btn_buy_premium_3_month, "field 'month3Button'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumMonthThree();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_premium_6_month, "field 'month6Button' and method 'onBuyPremiumMonthSix'");
    target.month6Button = finder.castView(view, R.id.btn_buy_premium_6_month, "field 'month6Button'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumMonthSix();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy_premium_1_year, "field 'yearButton' and method 'onBuyPremiumYear'");
    target.yearButton = finder.castView(view, R.id.btn_buy_premium_1_year, "field 'yearButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPremiumYear();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_promocode, "field 'activtePromoCodeButton' and method 'onBuyPromocode'");
    target.activtePromoCodeButton = finder.castView(view, R.id.btn_promocode, "field 'activtePromoCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onBuyPromocode();
      }
    });
    // updatePremiumDate in the activity sets the generate and delete buttons to GONE each time it
    // runs. These two listeners can only fire once something else makes the buttons visible.
    view = (View) finder.findRequiredView(source, R.id.btn_generate_promocode, "field 'generatePromoCodeButton' and method 'onGeneratePromocode'");
    target.generatePromoCodeButton = finder.castView(view, R.id.btn_generate_promocode, "field 'generatePromoCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onGeneratePromocode();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_delete_promocode, "field 'deletePromoCodeButton' and method 'onDeletePromocode'");
    target.deletePromoCodeButton = finder.castView(view, R.id.btn_delete_promocode, "field 'deletePromoCodeButton'");
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override public void doClick(View p0)
      {
        target.onDeletePromocode();
      }
    });
    // The expiry text views get no click handler, so only the field is bound and the description
    // names no method.
    view = (View) finder.findRequiredView(source, R.id.tv_premium_expiry, "field 'premiumExpiryTextView'");
    target.premiumExpiryTextView = finder.castView(view, R.id.tv_premium_expiry, "field 'premiumExpiryTextView'");
    view = (View) finder.findRequiredView(source, R.id.tv_premium_expiry_2, "field 'premiumExpiry2TextView'");
    target.premiumExpiry2TextView = finder.castView(view, R.id.tv_premium_expiry_2, "field 'premiumExpiry2TextView'");
  }

  /**
   * Clears every field that inject set, so the activity holds no view references afterwards. The
   * click listeners already set on the views are left in place.
   */
  @Override public void reset(T target)
  {
    // Base fields are cleared first, matching inject's base-then-own order.
    super.reset(target);

    target.testNoAdsButton = null;
    target.testPremiumButton = null;
    target.noAdsButton = null;
    target.smsPackButton = null;
    target.weekButton = null;
    target.month1Button = null;
    target.month3Button = null;
    target.month6Button = null;
    target.yearButton = null;
    target.activtePromoCodeButton = null;
    target.generatePromoCodeButton = null;
    target.deletePromoCodeButton = null;
    target.premiumExpiryTextView = null;
    target.premiumExpiry2TextView = null;
  }
}
