package com.syrorio.ui.analyseapps.apps;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.syrorio.ads.RemoteConfigUtil;
import com.syrorio.entity.PermissionGroupEntity;
import com.syrorio.event.ChangeAppEvent;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.ToolbarBaseActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One analysed app: verdict, permission groups, the "don't warn" flag and uninstall. Opened from
 * the app list (for result) and from the bad-app notification.
 */
public class AppDetailActivity extends ToolbarBaseActivity {

    private static final int UNINSTALL = 1;

    @InjectView(R.id.iv_app_icon)
    ImageView iconImageView;
    @InjectView(R.id.tv_app_status)
    TextView statusTextView;
    @InjectView(R.id.tv_denied_permissions)
    TextView deniedTextView;
    @InjectView(R.id.tv_allowed_permissions)
    TextView allowedTextView;
    @InjectView(R.id.cb_filtered)
    CheckBox filteredCheckBox;
    @InjectView(R.id.btn_uninstall)
    Button uninstallButton;

    private String packageName;

    @Override
    public int getContentViewId() {
        return R.layout.activity_app_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list reads the result data without a null check, so there is always one.
        setResult(RESULT_OK, new Intent().putExtra("app_delete", false));

        packageName = getIntent().getStringExtra("extra_app_package_name");
        final AppVariantInfo app = appsDB.getApp(packageName);
        if (app == null) {
            finish();
            return;
        }

        setTitle(app.getTitle());
        onChangeColor(analyseAppsUtil.getActionBarColor(app));
        try {
            iconImageView.setImageDrawable(getPackageManager().getApplicationIcon(packageName));
        } catch (PackageManager.NameNotFoundException e) {
            iconImageView.setImageDrawable(null);
        }
        statusTextView.setText(getStatusText(app));
        showPermissions(deniedTextView, R.string.app_detail_denied, app.getDeniedPermissions());
        showPermissions(allowedTextView, R.string.app_detail_allowed, app.getPermissions());
        uninstallButton.setVisibility(app.isSystem() ? View.GONE : View.VISIBLE);

        filteredCheckBox.setChecked(app.isFiltered());
        filteredCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                app.setFiltered(isChecked);
                appsDB.updateApp(app);
                EventBus.getDefault().post(new ChangeAppEvent(app));
            }
        });

        // Same counting as the analysis ads: one step per opened app.
        int adsAppDetailCount = prefs.getAdsAppDetailCount() + 1;
        if (adsAppDetailCount >= RemoteConfigUtil.getInstance().getInt("app_detail_count")) {
            adsAppDetailCount = 0;
            showAdsByType("app_detail");
        }
        prefs.setAdsAppDetailCount(adsAppDetailCount);
    }

    private int getStatusText(AppVariantInfo app) {
        if (!app.isAnalyse()) return R.string.app_detail_not_analysed;
        if (app.isGood()) return R.string.app_detail_good;
        if (app.isBad()) return R.string.app_detail_bad;
        if (app.isRepack()) return R.string.app_detail_repack;
        if (app.isUgly()) return R.string.app_detail_ugly;
        return R.string.app_detail_unknown;
    }

    /**
     * A heading and one line per permission group; hidden when there is no group.
     */
    private void showPermissions(TextView textView, int titleRes, List<String> permissions) {
        List<PermissionGroupEntity> groups = analyseAppsUtil.getPermissionGroups(permissions);
        StringBuilder text = new StringBuilder(getString(titleRes));
        for (PermissionGroupEntity group : groups) {
            text.append("\n• ").append(group.prettyName);
        }
        textView.setText(text);
        textView.setVisibility(groups.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_uninstall)
    void onClickUninstall() {
        startActivityForResult(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)), UNINSTALL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The uninstaller's result code is unreliable, so the package manager decides.
        if (requestCode == UNINSTALL) {
            try {
                getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                setResult(RESULT_OK, new Intent().putExtra("app_delete", true).putExtra("app_delete_package", packageName));
                finish();
            }
        }
    }

    @Override
    public void showAdsByType(String adsType) {
        // initAds shows the interstitial once it has loaded (openAppAd).
        if (RemoteConfigUtil.getInstance().showAds(adsType)) {
            initAds();
        }
    }

    @Override
    public void openFAQ(int position) {
    }

    @Override
    public void showTopShadow() {
    }

    @Override
    public void hideTopShadow() {
    }
}
