/*
 * Premium subscription intro screen. It shows a looping pager of feature steps built from two
 * string arrays and five icons, and reports start, page, click and back events to analytics. The
 * buy button leads either to the purchase list or to login. The base-class callbacks for FAQ, ads
 * and top shadow do nothing here.
 */
package com.syrorio.ui.premium;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Toast;

import butterknife.InjectView;
import butterknife.OnClick;

import com.gigamole.infinitecycleviewpager.HorizontalInfiniteCycleViewPager;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.ToolbarBaseActivity;
import com.syrorio.ui.login.LoginActivity;
import com.syrorio.ui.premium.adapter.PremiumStepAdapter;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;

public class PremiumActivity extends ToolbarBaseActivity {
    /**
     * Extra key put on the login intent, with value true, when a signed-out user taps buy.
     */
    public static final String KEY_EXTRA_OPEN_PREMIUM = "key_extra_open_premium";

    @InjectView(R.id.hicvp)
    HorizontalInfiniteCycleViewPager horizontalInfiniteCycleViewPager;

    @Override
    public int getContentViewId() {
        return R.layout.activity_premium;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalHelper.sendEvent("premium", "start");
        onChangeColor(ActivityCallback.ActionBarColor.GREY);
        setTitle(getString(R.string.premium_subs));
        Logger.e(TAG, "onCreate");
        // The adapter takes its page count from TITLES, so DESCRIPTIONS and the icon array need at
        // least that many entries, matched by index.
        final String[] TITLES = getResources().getStringArray(R.array.premium_screen_titles);
        final String[] DESCRIPTIONS = getResources().getStringArray(R.array.premium_screen_descriptions);

        // The icon order here sets which drawable goes with each title. For example, page 0 shows
        // icon_4.
        PremiumStepAdapter premiumStepAdapter = new PremiumStepAdapter(this, TITLES, DESCRIPTIONS
                , new int[]{R.drawable.icon_4, R.drawable.icon_1, R.drawable.icon_2, R.drawable.icon_3, R.drawable.icon_5}
        );
        horizontalInfiniteCycleViewPager.setAdapter(premiumStepAdapter);
        horizontalInfiniteCycleViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position is turned into text by string concatenation, so selecting page 2
                // sends "2".
                AnalHelper.sendEvent("premium", "page_change_position", position + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @OnClick(R.id.btn_buy_premium)
    void onBuyPremium() {
        Logger.e(TAG, "onBuyPremium");
        // taigaUtil comes from the base activity. Signed-out users are sent to login with the
        // premium extra instead of to purchase.
        if (taigaUtil.isLogin()) {
            AnalHelper.sendEvent("premium", "click", "get_premium");
            // Connectivity is checked only for logged-in users, after the click event is sent, so
            // the event is recorded even when offline.
            if (ConnectionManager.getInstance(this).isOnline()) {
                startActivity(new Intent(this, PremiumListActivity.class));
            } else {
                Toast.makeText(this, R.string.no_network_connected, Toast.LENGTH_SHORT).show();
            }
        } else {
            final Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(KEY_EXTRA_OPEN_PREMIUM, true);
            startActivity(intent);

        }
    }

    @Override
    public void onBackPressed() {
        AnalHelper.sendEvent("premium", "back");
        super.onBackPressed();
    }

    @Override
    public void openFAQ(int position) {

    }

    @Override
    public void showAdsByType(String adsType) {

    }

    @Override
    public void showTopShadow() {

    }

    @Override
    public void hideTopShadow() {

    }
}
