/*
 * Analysis screen with two tabs, a diagram and an app list, shown in a ViewPager under a sliding
 * tab strip. The tab adapter keeps the fragment fields pointing at the live child instances.
 * updateUI pushes the latest analysis status into both tabs and then recolours the tab strip.
 * EventBus main-thread events for analysis status changes and app installs or removals both lead
 * to updateUI. The colour comes from the analysis status when one is known, and otherwise from how
 * many apps have been analysed.
 */
package com.syrorio.ui.analyseapps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.InjectView;

import com.astuetz.PagerSlidingTabStrip;
import com.syrorio.event.AnalyzeEvent;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.event.AppInstallDeleteEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.ui.analyseapps.apps.adapter.AppsAdapter;
import com.syrorio.ui.analyseapps.section.TabDiagramFragment;
import com.syrorio.ui.analyseapps.section.TabListAppsFragment;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;
import com.syrorio.utils.NotificationUtils;
import com.viewpagerindicator.IconPagerAdapter;

import de.greenrobot.event.EventBus;

/**
 * Основной табпейджер фрагмент Анализатора Приложений
 */
public class AnalyseAppsMainFragment extends BaseFragment {
    @InjectView(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @InjectView(R.id.pager)
    ViewPager pager;

    private TabDiagramFragment tabDiagramFragment;
    private TabListAppsFragment tabListAppsFragment;

    /**
     * Latest status received from AnalyzeStatusEvent; it stays null until the first event, and the
     * tabs and the colour choice both read it.
     */
    private AnalyzeStatusEvent analyzeStatus;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_analyse_apps_main;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AnalHelper.sendEvent("analyse_apps", "start");

        // Hidden while this screen's view exists and shown again in onDestroyView.
        activityCallback.hideTopShadow();

        // The adapter constructor also assigns tabDiagramFragment and tabListAppsFragment, so
        // setFilterApps below can use them.
        final AnalyseTabsAdapter adapter = new AnalyseTabsAdapter(getChildFragmentManager());

        pager.setAdapter(adapter);

        tabs.setViewPager(pager);

        Logger.e(TAG, "onViewCreated", "openListApps=" + prefs.isAnalyseOpenListApps() + " openBadApps=" + prefs.isAnalyseOpenBadApps());

        // One-shot request stored in prefs to open the list tab with a filter: BAD if requested,
        // otherwise MEDIUM. Both flags are cleared so the request applies only once.
        if (prefs.isAnalyseOpenListApps()) {
            if (prefs.isAnalyseOpenBadApps()) {
                setFilterApps(AppsAdapter.FilterApps.BAD);
            } else {
                setFilterApps(AppsAdapter.FilterApps.MEDIUM);
            }
            prefs.setAnalyseOpenListApps(false);
            prefs.setAnalyseOpenBadApps(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        activityCallback.showTopShadow();
    }

    @Override
    public void onResume() {
        super.onResume();

        NotificationUtils.closesNewAppNotification(getActivity());

        Logger.e(TAG, "onResume");
        updateUI();
        // The meaning of the false argument is defined by AnalyzeEvent and its subscribers.
        EventBus.getDefault().post(new AnalyzeEvent(false));
    }

    class AnalyseTabsAdapter extends FragmentStatePagerAdapter
            implements IconPagerAdapter {
        String[] titles;
        Fragment[] fragments;

        /**
         * Creates both tab fragments up front; index 0 is the diagram and index 1 is the list,
         * which setFilterApps relies on.
         */
        AnalyseTabsAdapter(FragmentManager fm) {
            super(fm);
            titles = new String[2];
            titles[0] = getString(R.string.diagram);
            titles[1] = getString(R.string.list);

            fragments = new Fragment[titles.length];
            tabDiagramFragment = TabDiagramFragment.newInstance(AnalyseAppsMainFragment.this);
            fragments[0] = tabDiagramFragment;
            tabListAppsFragment = TabListAppsFragment.newInstance(AnalyseAppsMainFragment.this);
            fragments[1] = tabListAppsFragment;

        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        /**
         * FragmentStatePagerAdapter can restore a saved fragment without calling getItem. The
         * array and the outer fields are therefore updated to the instance actually shown, so that
         * updateUI and setFilterApps reach the live tab.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            if (fragment instanceof TabDiagramFragment) {
                tabDiagramFragment = (TabDiagramFragment) fragment;
            } else if (fragment instanceof TabListAppsFragment) {
                tabListAppsFragment = (TabListAppsFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getIconResId(int index) {
            // Returns 0 for every index, so no tab gets an icon.
            return 0;
        }

        @Override
        public int getCount() {
            return titles.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

    }

    /**
     * Each tab is checked for null before it is updated; the colour is refreshed last, after the
     * tabs have the new status.
     */
    private void updateUI() {
        if (tabDiagramFragment != null) {
            tabDiagramFragment.setAnalyzeStatus(analyzeStatus);
            tabDiagramFragment.updateUI();
        }
        if (tabListAppsFragment != null) {
            tabListAppsFragment.setAnalyzeStatus(analyzeStatus);
            tabListAppsFragment.updateUI();
        }
        updateActionBar();
    }

    public void updateActionBar() {
        updateActionBarColor();
        setTaigaViewColor();
    }

    // Прочитать на событие: пользователь установил или удалил приложения
    public void onEventMainThread(AppInstallDeleteEvent event) {
        Logger.e(TAG, "AppInstallDeleteEvent");
        updateUI();
    }

    // Смена статуса анализа
    public void onEventMainThread(AnalyzeStatusEvent event) {
        Logger.e(TAG, "AnalyzeStatusEvent");

        // Nothing happens when both are null. An update follows when exactly one is null or when
        // they differ by equals; an equal status is ignored to avoid redrawing.
        if (event != null || analyzeStatus != null) {
            if (event == null || analyzeStatus == null || !analyzeStatus.equals(event)) {
                analyzeStatus = event;
                updateUI();
            }
        }
    }

    @Override
    public ActivityCallback.ActionBarColor getCurrentActionBarColor() {
        if (prefs == null) {
            return ActivityCallback.ActionBarColor.GREY;
        }
        // Grey until access to the app list has been approved, whatever the analysis state.
        if (!LicenseAgreementUtils.isAccessToAppListApprove(getActivity())) {
            return ActivityCallback.ActionBarColor.GREY;
        }

        int totalAppCount = appsDB.getTotalAppsCount();

        int appAnalyzedPercent = 0;
        if (totalAppCount > 0) {
            int appAnalyzedCount = appsDB.getAnalyzedAppCount();

            // Integer percentage rounded down, for example 37 of 50 analysed gives 3700 / 50 = 74.
            // It is then clamped to 0..100.
            appAnalyzedPercent = appAnalyzedCount * 100 / totalAppCount;
            if (appAnalyzedPercent < 0) {
                appAnalyzedPercent = 0;
            }
            if (appAnalyzedPercent > 100) {
                appAnalyzedPercent = 100;
            }
        }

        float appPercentNoAnalyse = analyseAppsUtil.getAppPercents()[0];

        // A known status takes priority over the percentage. Not started is red, and an error or a
        // run in progress is yellow. A finished run is red if repacked apps were found, yellow if
        // prefs records changes, and green otherwise.
        if (analyzeStatus != null) {
            if (analyzeStatus.isNotYet()) {
                return ActivityCallback.ActionBarColor.RED;
            }

            if (analyzeStatus.isErrorAnalyze()) {
                return ActivityCallback.ActionBarColor.YELLOW;
            }

            if (analyzeStatus.isAnalyzing()) {
                return ActivityCallback.ActionBarColor.YELLOW;
            }
            if (analyzeStatus.isEndAnalyze()) {
                int findRepackACount = analyseAppsUtil.getRepackAppCount();
                if (findRepackACount > 0) {
                    return ActivityCallback.ActionBarColor.RED;
                }
                if (prefs.haveAnalyseAppsChanges()) {
                    return ActivityCallback.ActionBarColor.YELLOW;
                }
                return ActivityCallback.ActionBarColor.GREEN;
            }
        }

        // Without a status: nothing analysed is grey, partly analysed is yellow, and fully
        // analysed is green unless the first share from getAppPercents is above 0.01.
        if (appAnalyzedPercent == 0) {
            return ActivityCallback.ActionBarColor.GREY;
        } else if (appAnalyzedPercent < 100) {
            return ActivityCallback.ActionBarColor.YELLOW;
        } else {
            // appAnalyzedPercent == 100
            if (appPercentNoAnalyse > 0.01F) {
                return ActivityCallback.ActionBarColor.YELLOW;
            } else {
                return ActivityCallback.ActionBarColor.GREEN;
            }

        }

    }

    private void setTaigaViewColor() {
        ActivityCallback.ActionBarColor actionBarColor = getCurrentActionBarColor();

        // Defaults that any branch not set in the switch keeps; only YELLOW switches the indicator
        // and text to black.
        int currentColor = getResources().getColor(R.color.back_level_1);
        int currentTitleColor = getResources().getColor(R.color.white);

        switch (actionBarColor) {
            case GREY:
                currentColor = getResources().getColor(R.color.back_level_0);
                break;
            case RED:
                currentColor = getResources().getColor(R.color.back_level_1);
                break;
            case YELLOW:
                currentColor = getResources().getColor(R.color.back_level_2);
                currentTitleColor = getResources().getColor(R.color.black);
                break;
            case GREEN:
                currentColor = getResources().getColor(R.color.back_level_3);
                break;
        }

        tabs.setBackgroundColor(currentColor);
        tabs.setIndicatorColor(currentTitleColor);
        tabs.setTextColor(currentTitleColor);
    }

    /**
     * Needs tabListAppsFragment set, which the adapter constructor does; it then moves the pager
     * to index 1, the list tab.
     */
    public void setFilterApps(AppsAdapter.FilterApps filterApps) {
        tabListAppsFragment.setFilterApps(filterApps);
        pager.setCurrentItem(1);
    }
}
