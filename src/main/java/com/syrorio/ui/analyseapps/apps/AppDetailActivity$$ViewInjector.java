package com.syrorio.ui.analyseapps.apps;

import android.view.View;

import butterknife.ButterKnife;

import com.syrorio.taiga.R;

/**
 * Hand-written in the generated shape (the ButterKnife processor does not run).
 */
public class AppDetailActivity$$ViewInjector<T extends com.syrorio.ui.analyseapps.apps.AppDetailActivity> extends com.syrorio.ui.common.ToolbarBaseActivity$$ViewInjector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        super.inject(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.iv_app_icon, "field 'iconImageView'");
        target.iconImageView = finder.castView(view, R.id.iv_app_icon, "field 'iconImageView'");
        view = finder.findRequiredView(source, R.id.tv_app_status, "field 'statusTextView'");
        target.statusTextView = finder.castView(view, R.id.tv_app_status, "field 'statusTextView'");
        view = finder.findRequiredView(source, R.id.tv_denied_permissions, "field 'deniedTextView'");
        target.deniedTextView = finder.castView(view, R.id.tv_denied_permissions, "field 'deniedTextView'");
        view = finder.findRequiredView(source, R.id.tv_allowed_permissions, "field 'allowedTextView'");
        target.allowedTextView = finder.castView(view, R.id.tv_allowed_permissions, "field 'allowedTextView'");
        view = finder.findRequiredView(source, R.id.cb_filtered, "field 'filteredCheckBox'");
        target.filteredCheckBox = finder.castView(view, R.id.cb_filtered, "field 'filteredCheckBox'");
        view = finder.findRequiredView(source, R.id.btn_uninstall, "field 'uninstallButton' and method 'onClickUninstall'");
        target.uninstallButton = finder.castView(view, R.id.btn_uninstall, "field 'uninstallButton'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.onClickUninstall();
            }
        });
    }

    @Override
    public void reset(T target) {
        super.reset(target);
        target.iconImageView = null;
        target.statusTextView = null;
        target.deniedTextView = null;
        target.allowedTextView = null;
        target.filteredCheckBox = null;
        target.uninstallButton = null;
    }
}
