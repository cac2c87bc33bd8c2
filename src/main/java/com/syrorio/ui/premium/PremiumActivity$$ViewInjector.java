/*
 * Binds PremiumActivity's cycle view pager field and buy button click. It first runs the
 * ToolbarBaseActivity injector, so views inherited from the base activity are bound as well.
 */
package com.syrorio.ui.premium;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

/**
 * Code is generated. Modify with caution.
 */
public class PremiumActivity$$ViewInjector<T extends com.syrorio.ui.premium.PremiumActivity> extends com.syrorio.ui.common.ToolbarBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binding runs first, so base fields are set before the subclass adds its own.
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.hicvp, "field 'horizontalInfiniteCycleViewPager'");
        target.horizontalInfiniteCycleViewPager = finder.castView(view, R.id.hicvp, "field 'horizontalInfiniteCycleViewPager'");
        // The buy button is looked up but not stored in a field, and only its click listener calls
        // onBuyPremium.
        view = finder.findRequiredView(source, R.id.btn_buy_premium, "method 'onBuyPremium'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onBuyPremium();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Mirrors inject: the parent clears the base fields, then the pager field is cleared here.
        super.reset(target);
        target.horizontalInfiniteCycleViewPager = null;
    }
}
