package com.syrorio.ui.licenseagreement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import com.syrorio.taiga.R;
import com.syrorio.ui.common.BaseFragment;

/**
 * The licence page of LicenseAgreementActivity, read-only (no Agree button).
 */
public class LicenseAgreementFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_license_agreement;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActionBarColor();
        ((WebView) view.findViewById(R.id.wv_license_agreement)).loadUrl(getString(R.string.url_license_agreement));
    }
}
