/*
 * Launch router: opens the license agreement screen until the license has been approved, otherwise
 * the splash screen, then finishes so that it does not stay in the back stack.
 */
package com.syrorio.ui.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syrorio.ui.licenseagreement.LicenseAgreementActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.ui.splash.SplashActivity;

public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!LicenseAgreementUtils.isLicenseAgreementApprove(this)) {
            startActivity(new Intent(this, LicenseAgreementActivity.class));
        } else {
            startActivity(new Intent(this, SplashActivity.class));
        }

        finish();
    }
}
