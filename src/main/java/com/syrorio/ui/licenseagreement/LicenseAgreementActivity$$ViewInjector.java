/*
 * Binds LicenseAgreementActivity's views once its layout is set. inject looks up the WebView and
 * stores it in the activity field, then attaches a click listener to the agree button that calls
 * onClickAgree. reset clears only the WebView field and leaves the listener on the button.
 */
package com.syrorio.ui.licenseagreement;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

/**
 * Code is generated. Modify with caution.
 */
public class LicenseAgreementActivity$$ViewInjector<T extends LicenseAgreementActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted description if the id is missing, so this must
        // run after setContentView.
        view = finder.findRequiredView(source, R.id.wv_license_agreement, "field 'licenseAgreementWebView'");
        target.licenseAgreementWebView = finder.castView(view, R.id.wv_license_agreement, "field 'licenseAgreementWebView'");
        view = finder.findRequiredView(source, R.id.btn_agree, "method 'onClickAgree'");
        // ButterKnife's debouncing listener ignores repeated clicks that arrive before the first
        // one is handled.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClickAgree();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.licenseAgreementWebView = null;
    }
}
