/*
 * Shows the app-analysis result as a four-slice pie chart (not analysed, bad, medium, neutral)
 * with a round button in its hole that starts an analysis and shows its progress. onViewCreated
 * sizes and styles the chart from the screen width and draws the current percentages. onResume
 * calls updateUI, which combines the analysed count from appsDB with the last AnalyzeStatusEvent
 * stored by setAnalyzeStatus to pick the button text, its enabled state and any dialog. Tapping a
 * slice, or clearing the selection, sets the parent fragment's app filter unless an analysis is
 * judged to be running. The options menu builds toggles for the block, notify and sound prefs.
 */
package com.syrorio.ui.analyseapps.section;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.syrorio.ads.RemoteConfigUtil;
import com.syrorio.event.AnalyzeEvent;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.ga.AnalHelper;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.RunningTopAppUtil;
import com.syrorio.ui.analyseapps.AnalyseAppsMainFragment;
import com.syrorio.ui.analyseapps.apps.adapter.AppsAdapter;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.ui.common.BaseFragment;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;
import com.syrorio.utils.ViewUtil;
import com.syrorio.view.AnalyseButton;
import com.yalantis.contextmenu.lib.MenuObject;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registers itself as the chart's value listener in onViewCreated, so slice taps come back to
 * onValueSelected and onNothingSelected.
 */
public class TabDiagramFragment extends BaseFragment implements OnChartValueSelectedListener {

    /**
     * These three fields are filled by the generated injector and nulled by its reset, so they are
     * null outside the view's lifetime. The delayed runnable in onViewCreated checks for that.
     */
    @InjectView(R.id.piechart)
    PieChart pieChart;
    @InjectView(R.id.btn_analyse)
    AnalyseButton analyseButton;
    @InjectView(R.id.tv_analyse_apps)
    TextView analyseAppsTextView;

    /**
     * Supplied by newInstance or recovered from the parent in onCreate. It is used for action bar
     * colours and for setting the app filter.
     */
    private AnalyseAppsMainFragment mainFragment;
    /**
     * Holds the last status handed in through setAnalyzeStatus. It stays null until then, and
     * updateUI treats null like a status that is neither analysing nor ended.
     */
    private AnalyzeStatusEvent analyzeStatus;

    /**
     * True while the analysis-complete dialog is on screen, so repeated updateUI passes don't
     * stack copies. The dialog's dismiss listener clears it.
     */
    private boolean showAdsDialog = false;
    /**
     * True while the usage-access dialog is showing. It plays the same anti-stacking role as
     * showAdsDialog and is cleared on dismiss.
     */
    private boolean showAppStatsAccessDialog = false;
    /**
     * Set when the user chooses to open usage-access settings. It suppresses the access dialog for
     * exactly one later pass of showAccessDialogOrAdsDialog, which then clears it.
     */
    private boolean requestForAppStatsAccess = false;

    /**
     * The parent fragment is kept only in this field and is not saved in arguments; a fragment
     * recreated by the system takes it from its parent fragment in onCreate.
     */
    public static TabDiagramFragment newInstance(AnalyseAppsMainFragment mainFragment) {
        TabDiagramFragment fragment = new TabDiagramFragment();
        fragment.mainFragment = mainFragment;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the parent fragment only when newInstance did not supply one, as happens after the
        // system recreates this fragment.
        if (mainFragment == null && getParentFragment() instanceof AnalyseAppsMainFragment) {
            mainFragment = (AnalyseAppsMainFragment) getParentFragment();
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_analyse_apps_diagram;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.e(TAG, "onViewCreated");

        // Sizes come from the screen width. The chart is full width and 1.13 times as tall, and
        // the button is a square of 0.5666 times the width. For example, width 1080 gives a chart
        // height of (int)1220.4 = 1220 and a button side of (int)611.9 = 611.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = (int) ((float) width * 1.13f);
        int widthButton = (int) ((float) width * 0.5666f);

        // Both casts assume the layout places the chart and button directly in a RelativeLayout;
        // any other parent throws ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pieChart.getLayoutParams();
        params.width = width;
        params.height = height;
        pieChart.setLayoutParams(params);

        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) analyseButton.getLayoutParams();
        btnParams.width = widthButton;
        btnParams.height = widthButton;
        analyseButton.setLayoutParams(btnParams);

        // Zero-valued categories draw no slice. With percent values on, each slice shows its share
        // of the sum rather than its raw value.
        pieChart.getRenderer().setShowZeroValues(false);
        pieChart.setUsePercentValues(true);
        pieChart.setDescription(null);
        // The bottom extra offset leaves room for the legend, which is drawn inside the chart area
        // at the bottom left.
        pieChart.setExtraOffsets(4, 4, 4, 30);


        pieChart.setDrawEntryLabels(false);


        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        // The hole spans 60% of the chart radius, with a faint ring out to 63%. The button radius
        // set in the delayed runnable is derived from this 60.
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(63f);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // Clearing highlights here means no slice starts selected, so no filter is applied until
        // the user taps.
        pieChart.setRotationAngle(-90);
        pieChart.setRotationEnabled(true);
        pieChart.highlightValues(null);
        pieChart.setOnChartValueSelectedListener(this);


        Legend l = pieChart.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setTextSize(12f);
        l.setDrawInside(true);
        l.setXEntrySpace(5);
        l.setYEntrySpace(0);
        l.setYOffset(-14f);

        // Draws the stored percentages straight away, before any status is known. updateUI redraws
        // them only in its non-error status branch.
        setAnalysedData(analyseAppsUtil.getAppPercents());
        pieChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        // The delay pushes the radius read past layout, since the chart radius depends on the
        // laid-out size. The button radius becomes chartRadius × 60 / 100; for example, a chart
        // radius of 400 gives 240. The null check covers a view that was already reset.
        pieChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (analyseButton != null) {
                    analyseButton.setRadius(pieChart.getRadius() * (pieChart.getHoleRadius() / 100));
                }
            }
        }, 50);
    }

    /**
     * Refreshes the screen through updateUI. onResume calls this every time the fragment resumes.
     */
    public void onSelected() {
        Logger.d(TAG, "onSelected");
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        onSelected();
    }

    @Override
    public ActivityCallback.ActionBarColor getCurrentActionBarColor() {
        return mainFragment.getCurrentActionBarColor();
    }

    /**
     * Applies defaults once: on the first pass after app-lock access is granted, it turns on
     * blocking, notification and sound, then clears the first-time flag so later user choices are
     * not overwritten.
     */
    private void updatePermissionsAndSettings(){
        if(prefs.isFirstSetBlockApp() && RunningTopAppUtil.isGrantedAppLockAccess(getActivity())){
            prefs.setBlockBadApp(true);
            prefs.setShowNotificationForBadApp(true);
            prefs.setNotificationSound(true);
            prefs.setFirstSetBlockApp(false);
        }
    }

    /**
     * Exits early while the fragment is not visible, which includes before the view exists, so
     * injected views are touched only when shown.
     */
    public void updateUI() {
        if (!isVisible()) {
            return;
        }

        updatePermissionsAndSettings();

        // Resets to a baseline of hidden text and an enabled button; each branch below then turns
        // on only what it needs.
        analyseAppsTextView.setVisibility(View.INVISIBLE);
        analyseButton.setEnabled(true);


        // Uses integer percent of analysed apps, clamped to 0..100 and left at 0 when the database
        // has no apps. For example, 7 of 9 analysed gives 700 / 9 = 77.
        int analyzedPercent = 0;
        int totalAppsCount = appsDB.getTotalAppsCount();
        if (totalAppsCount > 0) {
            analyzedPercent = appsDB.getAnalyzedAppCount() * 100 / totalAppsCount;
            if (analyzedPercent < 0) {
                analyzedPercent = 0;
            }
            if (analyzedPercent > 100) {
                analyzedPercent = 100;
            }
        }
        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "totalAppsCount=" + totalAppsCount);
        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "analyzedPercent=" + analyzedPercent);

        // The index order is grey (not analysed), red, yellow, green. It matches the slice order
        // in setAnalysedData and the highlight indices in onValueSelected.
        int[] percents = analyseAppsUtil.getAppPercents();
        int greyAppsPercent = percents[0];
        int redAppsPercent = percents[1];
        int yellowAppsPercent = percents[2];
        int greenAppsPercent = percents[3];

        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "greyAppsPercent=" + greyAppsPercent);
        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "redAppsPercent=" + redAppsPercent);
        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "yellowAppsPercent=" + yellowAppsPercent);
        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "greenAppsPercent=" + greenAppsPercent);

        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "analyzeStatus?=" + (analyzeStatus == null ? "null" : analyzeStatus));
        // Status drives the branches: not-yet and error return early without redrawing the chart.
        // Other statuses split into analysing, ended, or neither, and "neither" follows the same
        // rules as a null status.
        if (analyzeStatus != null) {
            if (analyzeStatus.isNotYet()) {
                Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_1");
                analyseAppsTextView.setVisibility(View.VISIBLE);
                analyseAppsTextView.setText(R.string.analyse_your_apps);
                analyseAppsTextView.setTextColor(Color.BLACK);
                analyseButton.setText(R.string.start);
                return;
            } else if (analyzeStatus.isErrorAnalyze()) {
                Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_2");
                analyseAppsTextView.setVisibility(View.VISIBLE);
                analyseAppsTextView.setText(R.string.analyse_your_apps);
                analyseAppsTextView.setTextColor(Color.BLACK);
                // Counts as complete only when the clamped percent is 100 and no app percent is
                // grey. Because grey is an int, > 0.01 means at least 1. For example, 100%
                // analysed with grey 2 still shows "analyse changes".
                if (analyzedPercent >= 100 && !(analyzedPercent == 100 && greyAppsPercent > 0.01f)) {
                    Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_2_2");
                    analyseButton.setText(R.string.start);
                } else {
                    Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_2_1");
                    analyseButton.setText(R.string.analyse_changes);
                }
                // Fills the server error code into the localized message and shows it as an info
                // dialog on every pass in this state.
                showInfoDialog(String.format(getString(R.string.problem_connect_to_server), analyzeStatus.getErrorCode()));
                return;
            } else {
                Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_3");
                setAnalysedData(percents);
                if (analyzeStatus.isAnalyzing()) {
                    Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_3_1");
                    // While analysing, the button shows progress such as "77%" and is disabled, so
                    // clicks cannot post another start.
                    analyseButton.setText(analyzedPercent + "%");
                    analyseButton.setEnabled(false);
                    analyseAppsTextView.setVisibility(View.VISIBLE);
                    analyseAppsTextView.setText(R.string.apps_is_analysing);
                    analyseAppsTextView.setTextColor(Color.BLACK);

                    //next ads
                    prefs.setAdsAnalyseApps(true);
                    return;
                } else if (analyzeStatus.isEndAnalyze()) {
                    if (analyzedPercent >= 100 && !(analyzedPercent == 100 && greyAppsPercent > 0.01f)) {
                        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_3_3");
                        // Besides being shown, the "checked" text is compared against in
                        // onClickAnalyse to ignore clicks.
                        analyseButton.setText(R.string.checked);
                        analyseButton.setEnabled(false);

                        showAccessDialogOrAdsDialog();
                    } else {
                        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_3_2");
                        analyseButton.setText(R.string.analyse_changes);
                    }
                    return;
                } else {
                    // Neither analysing nor ended: zero progress invites a start, full progress
                    // with no grey counts as done, and anything else offers to analyse changes.
                    if (analyzedPercent == 0) {
                        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_4_1");
                        analyseAppsTextView.setVisibility(View.VISIBLE);
                        analyseAppsTextView.setText(R.string.analyse_your_apps);
                        analyseAppsTextView.setTextColor(Color.BLACK);
                        analyseButton.setText(R.string.start);
                    } else if (analyzedPercent >= 100 && !(analyzedPercent == 100 && greyAppsPercent > 0.01f)) {
                        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_4_3");
                        analyseButton.setText(R.string.checked);
                        analyseButton.setEnabled(false);

                        showAccessDialogOrAdsDialog();
                    } else {
                        Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_4_2");
                        analyseButton.setText(R.string.analyse_changes);
                    }
                }
            }
        } else {
            if (analyzedPercent == 0) {
                Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_4_1");
                analyseAppsTextView.setVisibility(View.VISIBLE);
                analyseAppsTextView.setText(R.string.analyse_your_apps);
                analyseAppsTextView.setTextColor(Color.BLACK);
                analyseButton.setText(R.string.start);
            } else if (analyzedPercent >= 100 && !(analyzedPercent == 100 && greyAppsPercent > 0.01f)) {
                Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_4_3");
                analyseButton.setText(R.string.checked);
                analyseButton.setEnabled(false);

                showAccessDialogOrAdsDialog();
            } else {
                Logger.e(TAG, "DEBIG_GOOGLE_PLAY_SERVICES updateUI", "case_4_2");
                analyseButton.setText(R.string.analyse_changes);
            }
        }

        Logger.e(TAG, "DEBUG_APPS", "20_updateUI");
    }

    /**
     * With app-lock access, shows the completion dialog only when armed and not already showing.
     * The flag is cleared before showing, so later passes skip it, and OK runs showAnalAppsAds.
     * Without access, it asks the user to open usage-access settings instead.
     */
    private void showAccessDialogOrAdsDialog(){
        if (RunningTopAppUtil.isGrantedAppLockAccess(getActivity())) {
            Logger.e(TAG, "DEBUG", "AnalyzeStatusEvent showAdsDialog=" + showAdsDialog + " prefs.isAdsAnalyseApps()=" + prefs.isAdsAnalyseApps());
            if (!showAdsDialog && prefs.isAdsAnalyseApps()) {
                showAdsDialog = true;
                prefs.setAdsAnalyseApps(false);

                Logger.e(TAG, "DEBUG", "show getQuestionDialog");
                ViewUtil.getQuestionDialog(getActivity(), R.string.analyse_apps_success_end, android.R.string.ok, new Runnable() {
                    @Override
                    public void run() {
                        showAnalAppsAds();
                    }
                }).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        showAdsDialog = false;
                    }
                }).show();
            }
        } else {
            Logger.e(TAG, "DEBUG", "AnalyzeStatusEvent showAppStatsAccessDialog=" + showAppStatsAccessDialog);
            if (!showAppStatsAccessDialog && !requestForAppStatsAccess) {
                showAppStatsAccessDialog = true;

                ViewUtil.getQuestionDialog(getActivity(), R.string.message_usage_stats_access, android.R.string.ok, new Runnable() {
                    @Override
                    public void run() {
                        requestForAppStatsAccess = true;
                        // Opens the system usage-access settings screen; returning from it resumes
                        // the fragment and runs updateUI again.
                        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                    }
                }, android.R.string.cancel, null).dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        showAppStatsAccessDialog = false;
                    }
                }).show();
            }

            // Clearing the flag after the check means the access prompt is skipped exactly once,
            // on the first pass after the user went to settings.
            if (requestForAppStatsAccess) {
                requestForAppStatsAccess = false;
            }
        }
    }

    /**
     * Needs at least four values, in grey, red, yellow, green order. Entries and colours pair by
     * index, so reordering one list requires reordering the other.
     */
    private void setAnalysedData(int[] percents) {
        Logger.e(TAG, "DEBUG", "setAnalysedData percents=\n" + percents[0] + "\n" + percents[1] + "\n" + percents[2] + "\n" + percents[3]);
        List<PieEntry> entries = Arrays.asList(
                new PieEntry(percents[0], getString(R.string.apps_not_analysed)),
                new PieEntry(percents[1], getString(R.string.apps_bad)),
                new PieEntry(percents[2], getString(R.string.apps_medium)),
                new PieEntry(percents[3], getString(R.string.apps_neutral))
        );
        // The data set label is null, so legend text comes from each entry's label.
        PieDataSet dataSet = new PieDataSet(entries, null);


        List<Integer> colors = Arrays.asList(
                Color.LTGRAY,
                getResources().getColor(R.color.text_level_1_alpha),
                getResources().getColor(R.color.text_level_2_alpha),
                getResources().getColor(R.color.text_level_3_alpha)
        );
        dataSet.setColors(colors);


        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(4f);

        PieData data = new PieData(dataSet);
        // Because the chart uses percent values, slices show their share of the sum. For example,
        // [1, 1, 2, 0] displays 25%, 25% and 50%, and the zero slice is hidden. The pattern prints
        // whole numbers.
        data.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0")));
        data.setValueTextSize(12f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);

        // invalidate forces a redraw, so new data replaces the old chart immediately.
        pieChart.invalidate();
    }

    @OnClick(R.id.btn_analyse)
    void onClickAnalyse() {
        // Ignores clicks while the button reads "checked". Otherwise an offline device gets a
        // dialog, and an online one logs an analytics event and posts AnalyzeEvent(true) on the
        // default EventBus.
        if(!analyseButton.getText().equals(getString(R.string.checked))) {
            boolean isOnline = ConnectionManager.getInstance(getActivity()).isOnline();
            if (!isOnline) {
                ViewUtil.getQuestionDialog(getActivity(), R.string.no_network_connected).show();
            } else {
                AnalHelper.sendEvent("analyse_apps", "click", "analyse");
                EventBus.getDefault().post(new AnalyzeEvent(true));
            }
        }
    }

    private void showAnalAppsAds(){
        Logger.e(TAG, "DEBUG", "showAnalAppsAds prefs.isAdsAnalyseApps()=" + prefs.isAdsAnalyseApps());

        // Each confirmed completion increments the stored counter, and reaching the remote
        // analyse_apps_count shows an ad and resets it to 0. With a count of 3, the first two
        // calls store 1 and 2 and the third shows an ad and stores 0. A remote value of 0 or less
        // shows an ad on every call.
        int analyseAppsCount = RemoteConfigUtil.getInstance().getInt("analyse_apps_count");
        int adsAnalyseAppsCount = prefs.getAdsAnalyseAppsCount();
        adsAnalyseAppsCount++;
        if(adsAnalyseAppsCount >= analyseAppsCount) {
            adsAnalyseAppsCount = 0;
            activityCallback.showAdsByType("analyse_apps");
        }

        Logger.e(TAG, "DEBUG", "showAnalAppsAds prefs.setAdsAnalyseApps(false)");
        prefs.setAdsAnalyseAppsCount(adsAnalyseAppsCount);
    }

    /**
     * Reports analysis as running when the status says so. Otherwise it recomputes the percent the
     * same way updateUI does and treats below 100 as running unless the button reads "analyse
     * changes". For example, 50% with "Start" shown is true, while 50% with "analyse changes" is
     * false.
     */
    private boolean isAnalyzing() {
        boolean isAnalyzing = false;
        if (analyzeStatus != null && analyzeStatus.isAnalyzing()) {
            Logger.e(TAG, "DEBUG_DIAGRAMM", "analyzeStatus.isAnalyzing()");
            isAnalyzing = true;
        } else {
            int analyzedPercent = 0;
            int totalAppsCount = appsDB.getTotalAppsCount();
            if (totalAppsCount > 0) {
                analyzedPercent = appsDB.getAnalyzedAppCount() * 100 / totalAppsCount;
                if (analyzedPercent < 0) {
                    analyzedPercent = 0;
                }
                if (analyzedPercent > 100) {
                    analyzedPercent = 100;
                }
            }

            if (analyzedPercent < 100 && !analyseButton.getText().equals(getString(R.string.analyse_changes))) {
                Logger.e(TAG, "DEBUG_DIAGRAMM", "analyzedPercent < 100");
                isAnalyzing = true;
            }
        }
        return isAnalyzing;
    }

    //OnChartValueSelectedListener
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        Logger.e(TAG, "DEBUG_DIAGRAMM", "onValueSelected e=" + e + " h=" + h);
        Logger.e(TAG, "DEBUG_DIAGRAMM", "onValueSelected e=" + e + " h=" + h);

        if (!isAnalyzing()) {
            // The highlight x is the slice index, in the same 0..3 order as the percents array;
            // each index logs an event and maps to one adapter filter.
            if (h.getX() == 0) {
                AnalHelper.sendEvent("analyse_apps", "click", "all_apps");
                mainFragment.setFilterApps(AppsAdapter.FilterApps.NOT_ANALYSED);
            } else if (h.getX() == 1) {
                AnalHelper.sendEvent("analyse_apps", "click", "red_apps");
                mainFragment.setFilterApps(AppsAdapter.FilterApps.BAD);
            } else if (h.getX() == 2) {
                AnalHelper.sendEvent("analyse_apps", "click", "yellow_apps");
                mainFragment.setFilterApps(AppsAdapter.FilterApps.MEDIUM);
            } else if (h.getX() == 3) {
                AnalHelper.sendEvent("analyse_apps", "click", "green_apps");
                mainFragment.setFilterApps(AppsAdapter.FilterApps.GOOD);
            }
        }
    }

    @Override
    public void onNothingSelected() {

        Logger.e(TAG, "DEBUG_DIAGRAMM", "onNothingSelected");

        // Clearing the selection returns the list to the unfiltered ALL view, unless analysis is
        // judged to be running.
        if (!isAnalyzing()) {
            AnalHelper.sendEvent("analyse_apps", "click", "all_apps");
            mainFragment.setFilterApps(AppsAdapter.FilterApps.ALL);
        }
    }

    /**
     * Only stores the status; the screen reflects it on the next updateUI, for example through
     * onSelected.
     */
    public void setAnalyzeStatus(AnalyzeStatusEvent analyzeStatus) {
        this.analyzeStatus = analyzeStatus;
    }

    //Override Setting menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_more, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The overflow icon is white by default and black only when the parent reports a YELLOW
        // action bar.
        int iconColor = getResources().getColor(R.color.white);
        ActivityCallback.ActionBarColor actionBarColor = mainFragment.getCurrentActionBarColor();
        Logger.e(TAG, "DEBUG_COLOR onPrepareOptionsMenu", "actionBarColor=" + actionBarColor);
        switch (actionBarColor) {
            case YELLOW:
                iconColor = getResources().getColor(R.color.black);
                break;
            default:
                break;
        }

        // Expects menu_more to contain R.id.more, since the item is used without a null check.
        MenuItem itemMore = menu.findItem(R.id.more);

        itemMore.setIcon(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_more_vert)
                .color(iconColor)
                .sizeDp(18));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the overflow item here by opening the menu dialog and consuming the event; other
        // items go to the superclass.
        if (item.getItemId() == R.id.more) {
            showMenuDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public List<MenuObject> getMenuObjects() {
        // Builds five items in a fixed order: close, block, notify, sound, FAQ. Positions 0..4
        // must stay aligned with the switch in onMenuItemClick.
        List<MenuObject> menuObjects = new ArrayList<>();

        int textColorIcon = getResources().getColor(R.color.black);
        int menuBgColor = getResources().getColor(R.color.back_level_1);
        int textViewStyleID = R.style.TextViewStyleRed;
        ActivityCallback.ActionBarColor actionBarColor = mainFragment.getCurrentActionBarColor();
        // Background colour and text style follow the action bar colour. RED and the default both
        // use level 1 with the red style.
        switch (actionBarColor) {
            case YELLOW:
                menuBgColor = getResources().getColor(R.color.back_level_2);
                textViewStyleID = R.style.TextViewStyleYellow;
                break;
            case RED:
                menuBgColor = getResources().getColor(R.color.back_level_1);
                textViewStyleID = R.style.TextViewStyleRed;
                break;
            case GREEN:
                menuBgColor = getResources().getColor(R.color.back_level_3);
                textViewStyleID = R.style.TextViewStyleGreen;
                break;
            default:
                break;
        }

        MenuObject close = new MenuObject(getString(R.string.close));
        close.setBgColor(menuBgColor);
        close.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_close)
                .color(textColorIcon)
                .sizeDp(22)
                .toBitmap());
        close.setMenuTextAppearanceStyle(textViewStyleID);

        boolean isBlockBadApp = prefs.isBlockBadApp();
        MenuObject blockUglyApps = new MenuObject(isBlockBadApp ? getString(R.string.menu_block_apps_on) : getString(R.string.menu_block_apps_off));
        blockUglyApps.setBgColor(menuBgColor);
        blockUglyApps.setBitmap(new IconicsDrawable(getActivity())
                .icon(isBlockBadApp ? FontAwesome.Icon.faw_lock : FontAwesome.Icon.faw_unlock)
                .color(textColorIcon)
                .sizeDp(24)
                .toBitmap());
        blockUglyApps.setMenuTextAppearanceStyle(textViewStyleID);
        // With app-lock access, the item keeps the menu open and carries a second title and icon
        // for the opposite state, showing the toggle that onMenuItemClick applies. Without access,
        // it is a plain item.
        if (RunningTopAppUtil.isGrantedAppLockAccess(getActivity())) {
            blockUglyApps.setDontClose(true);
            blockUglyApps.setTitle2(!isBlockBadApp ? getString(R.string.menu_block_apps_on) : getString(R.string.menu_block_apps_off));
            blockUglyApps.setBitmap2(new IconicsDrawable(getActivity())
                    .icon(!isBlockBadApp ? FontAwesome.Icon.faw_lock : FontAwesome.Icon.faw_unlock)
                    .color(textColorIcon)
                    .sizeDp(24)
                    .toBitmap());
        }


        boolean isShowNotification = prefs.isShowNotificationForBadApp();
        MenuObject showNotify = new MenuObject(isShowNotification ? getString(R.string.menu_notify_on) : getString(R.string.menu_notify_off));
        showNotify.setBgColor(menuBgColor);
        showNotify.setBitmap(new IconicsDrawable(getActivity())
                .icon(isShowNotification ? GoogleMaterial.Icon.gmd_perm_device_information : GoogleMaterial.Icon.gmd_smartphone)
                .color(textColorIcon)
                .sizeDp(24)
                .toBitmap());
        showNotify.setMenuTextAppearanceStyle(textViewStyleID);
        // Follows the same two-state pattern as the block item, for the bad-app notification pref.
        if (RunningTopAppUtil.isGrantedAppLockAccess(getActivity())) {
            showNotify.setDontClose(true);
            showNotify.setTitle2(!isShowNotification ? getString(R.string.menu_notify_on) : getString(R.string.menu_notify_off));
            showNotify.setBitmap2(new IconicsDrawable(getActivity())
                    .icon(!isShowNotification ? GoogleMaterial.Icon.gmd_perm_device_information : GoogleMaterial.Icon.gmd_smartphone)
                    .color(textColorIcon)
                    .sizeDp(24)
                    .toBitmap());
        }

        boolean isNotificationSound = prefs.isNotificationSound();
        MenuObject soundNotify = new MenuObject(isNotificationSound ? getString(R.string.menu_notify_sound_on) : getString(R.string.menu_notify_sound_off));
        soundNotify.setBgColor(menuBgColor);
        soundNotify.setBitmap(new IconicsDrawable(getActivity())
                .icon(isNotificationSound ? GoogleMaterial.Icon.gmd_notifications_active : GoogleMaterial.Icon.gmd_notifications_off)
                .color(textColorIcon)
                .sizeDp(24)
                .toBitmap());
        soundNotify.setMenuTextAppearanceStyle(textViewStyleID);
        // Follows the same two-state pattern, for the notification sound pref.
        if (RunningTopAppUtil.isGrantedAppLockAccess(getActivity())) {
            soundNotify.setDontClose(true);
            soundNotify.setTitle2(!isNotificationSound ? getString(R.string.menu_notify_sound_on) : getString(R.string.menu_notify_sound_off));
            soundNotify.setBitmap2(new IconicsDrawable(getActivity())
                    .icon(!isNotificationSound ? GoogleMaterial.Icon.gmd_notifications_active : GoogleMaterial.Icon.gmd_notifications_off)
                    .color(textColorIcon)
                    .sizeDp(24)
                    .toBitmap());
        }

        MenuObject faq = new MenuObject(getString(R.string.faq));
        faq.setBgColor(menuBgColor);
        faq.setBitmap(new IconicsDrawable(getActivity())
                .icon(GoogleMaterial.Icon.gmd_help)
                .color(textColorIcon)
                .sizeDp(24)
                .toBitmap());
        faq.setMenuTextAppearanceStyle(textViewStyleID);


        menuObjects.add(close);
        menuObjects.add(blockUglyApps);
        menuObjects.add(showNotify);
        menuObjects.add(soundNotify);
        menuObjects.add(faq);
        return menuObjects;
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        super.onMenuItemClick(clickedView, position);

        // Each toggle flips its pref only when app-lock access is granted. Without access, it
        // forces the pref off and asks for access, so these features stay off until access is
        // given.
        switch (position) {
            case 0:
                AnalHelper.sendEvent("analyse_apps", "click_menu", "close");
                break;
            case 1: {
                AnalHelper.sendEvent("analyse_apps", "click_menu", "bloack_bad_app");
                if (RunningTopAppUtil.isGrantedAppLockAccess(getActivity())) {
                    boolean isBlockBadApp = prefs.isBlockBadApp();
                    // Equivalent to negating the stored value, which flips block-bad-app.
                    isBlockBadApp = !isBlockBadApp ? true : false;
                    prefs.setBlockBadApp(isBlockBadApp);

                } else {
                    prefs.setBlockBadApp(false);

                    showDialogForAppLockAccess();
                }
                break;
            }
            case 2: {
                AnalHelper.sendEvent("analyse_apps", "click_menu", "notification_bad_app");
                if (RunningTopAppUtil.isGrantedAppLockAccess(getActivity())) {
                    boolean isShowNotification = prefs.isShowNotificationForBadApp();
                    isShowNotification = !isShowNotification ? true : false;
                    prefs.setShowNotificationForBadApp(isShowNotification);

                } else {
                    prefs.setShowNotificationForBadApp(false);

                    showDialogForAppLockAccess();
                }
                break;
            }
            case 3: {
                AnalHelper.sendEvent("analyse_apps", "click_menu", "notification_sound");
                if (RunningTopAppUtil.isGrantedAppLockAccess(getActivity())) {
                    boolean isNotificationSound = prefs.isNotificationSound();
                    isNotificationSound = !isNotificationSound ? true : false;
                    prefs.setNotificationSound(isNotificationSound);
                } else {
                    prefs.setNotificationSound(false);

                    showDialogForAppLockAccess();
                }
                break;
            }
            case 4: {
                AnalHelper.sendEvent("analyse_apps", "click_menu", "faq");
                onClickMenuFAQ();
                break;
            }
            default:
                break;
        }

    }

    @Override
    protected void onClickMenuFAQ() {
        super.onClickMenuFAQ();
        activityCallback.openFAQ(12);
    }
}
