package com.syrorio.ui.common;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.InjectView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.syrorio.taiga.R;

/**
 * Base for screens with a toolbar: sets it as the support action bar, colours it and the status
 * bar, and hosts the interstitial ad.
 */
public abstract class ToolbarBaseActivity extends BaseActivity implements ActivityCallback {

    @InjectView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Set by subclasses after super.onCreate, so it is only read later (the Up button).
     */
    protected boolean isHomeActivity;

    /**
     * Shows the first interstitial as soon as it loads; read when the ad arrives, after initAds.
     */
    protected boolean openAppAd = true;

    protected SystemBarTintManager mTintManager;

    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
    }

    public static boolean isActive() {
        return isActive;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts as Back everywhere except on the home screen, whose drawer owns that button.
        if (item.getItemId() == android.R.id.home && !isHomeActivity) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void initAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (openAppAd) {
                    openAppAd = false;
                    showAds();
                }
            }

            @Override
            public void onAdClosed() {
                // Loads the next one so a later showAds has an ad ready.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    protected void showAds() {
        if (interstitialAd != null && interstitialAd.isLoaded() && !prefs.isPremiumActive() && !prefs.isNoAdsActive()) {
            interstitialAd.show();
        }
    }

    public void changeColor(int colorPrimary, int colorDark, int titleColor) {
        toolbar.setBackgroundColor(colorPrimary);
        toolbar.setTitleTextColor(titleColor);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colorDark);
        }
    }

    /**
     * Same palette as the fragments use: back_level_N for the bar, its darker text_level_N_dark for
     * the status bar, and a black title only on yellow.
     */
    @Override
    public void onChangeColor(ActionBarColor color) {
        int primary = R.color.back_level_0;
        int dark = R.color.text_level_0_dark;
        int title = R.color.white;
        switch (color) {
            case RED:
                primary = R.color.back_level_1;
                dark = R.color.text_level_1_dark;
                break;
            case YELLOW:
                primary = R.color.back_level_2;
                dark = R.color.text_level_2_dark;
                title = R.color.black;
                break;
            case GREEN:
                primary = R.color.back_level_3;
                dark = R.color.text_level_3_dark;
                break;
        }
        changeColor(getResources().getColor(primary), getResources().getColor(dark), getResources().getColor(title));
    }

    /**
     * Shows or hides the toolbar's navigation button (the drawer toggle on the home screen).
     */
    @Override
    public void setShowMenuButton(boolean showMenuButton) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(showMenuButton);
    }
}
