/*
 * Shows the license text from a URL string resource in a WebView. When the user taps agree, it
 * records approval in preferences and moves on to the splash screen.
 */
package com.syrorio.ui.licenseagreement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.syrorio.taiga.R;
import com.syrorio.ui.splash.SplashActivity;

public class LicenseAgreementActivity extends AppCompatActivity {
    @InjectView(R.id.wv_license_agreement)
    WebView licenseAgreementWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        setTitle(R.string.license_agreement);
        // Injection must follow setContentView, because the WebView field is null until this line
        // binds it.
        ButterKnife.inject(this);
        licenseAgreementWebView.loadUrl(getString(R.string.url_license_agreement));
    }

    @OnClick(R.id.btn_agree)
    void onClickAgree() {
        LicenseAgreementUtils.setLicenseAgreementApprove(this, true);
        // Each agreement also writes false to the app-list access flag, whatever value it held
        // before.
        LicenseAgreementUtils.setAccessToAppListApprove(this, false);
        startActivity(new Intent(this, SplashActivity.class));
        // finish drops this screen, so Back from the splash screen does not come back here.
        finish();
    }
}
