package com.syrorio.ui.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.syrorio.TaigaApp;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.BaseFragment;

/**
 * App name and version.
 */
public class AboutFragment extends BaseFragment {

    @Override
    public int getContentViewId() {
        return R.layout.fragment_about;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateActionBarColor();
        ((TextView) view.findViewById(R.id.tv_version)).setText(getString(R.string.about_version, TaigaApp.getVersionName()));
    }
}
