package com.syrorio.apps;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.taiga.R;
import com.syrorio.ui.analyseapps.AnalyseAppsMainFragment;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.ui.main.MainFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisScreenTest {
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void open() {
        Apps.prefs();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.showScreen(MainActivity.SCREEN_HOME_ANALYSE_APPS);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof AnalyseAppsMainFragment);
    }

    @Test
    public void diagramSlicesOpenTheListFilteredAndSearchable() {
        Apps.row("a.new", "New", null, null, null);
        Apps.row("a.repack", "Repack", "ugly", "wrong", "");
        Apps.row("a.bad", "Bad", "bad", "ok", "");
        Apps.row("a.good", "Good", "good", "ok", "");
        open();
        PieChart chart = (PieChart) main.findViewById(R.id.piechart);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rv_apps);
        float d = chart.getRadius() * 0.55f, x = chart.getWidth() / 2f, y = chart.getHeight() / 2f;
        // Quarters clockwise from the top: not analysed, repack, bad, good.
        assertEquals("New", tap(chart, list, x + d, y - d));
        assertEquals("Repack", tap(chart, list, x + d, y + d));
        assertEquals("Bad", tap(chart, list, x - d, y + d));
        assertEquals("Good", tap(chart, list, x - d, y - d));
        assertEquals("New Repack Bad Good", tap(chart, list, x, y));

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        ((SearchView) toolbar.getMenu().findItem(R.id.search).getActionView()).setQuery("epa", false);
        assertEquals("Repack", titles(list));
    }

    @Test
    public void usageAccessPromptReturnsAfterDismiss() {
        Apps.row("a.good", "Good", "good", "ok", "");
        open();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        prompt.dismiss();
        ShadowLooper.idleMainLooper();
        AnalyzeStatusEvent end = new AnalyzeStatusEvent();
        end.setEndAnalyze(true);
        EventBus.getDefault().post(end);
        ShadowLooper.idleMainLooper();
        assertNotSame(prompt, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void decliningAppListAccessFromANotificationOpensHome() {
        Apps.prefs().setAccessToAppListApprove(false);
        Intent open = new Intent(Apps.app(), MainActivity.class).putExtra(MainActivity.KEY_EXTRA_OPEN_ANALYSE_APPS, true);
        controller = Robolectric.buildActivity(MainActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MainFragment);
    }

    @Test
    public void diagramSliceFiltersTheListAfterRotation() {
        Apps.row("a.bad", "Bad", "bad", "ok", "");
        Apps.row("a.good", "Good", "good", "ok", "");
        open();
        main = controller.recreate().get();
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.analyse_apps), main.getTitle().toString());
        PieChart chart = (PieChart) main.findViewById(R.id.piechart);
        float d = chart.getRadius() * 0.55f;
        assertEquals("Bad", tap(chart, (RecyclerView) main.findViewById(R.id.rv_apps), chart.getWidth() / 2f + d, chart.getHeight() / 2f + d));
    }

    private String tap(PieChart chart, RecyclerView list, float x, float y) {
        chart.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        return titles(list);
    }

    @SuppressWarnings("unchecked")
    private String titles(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.append(' ').append(((TextView) holder.itemView.findViewById(R.id.tv_app_title)).getText());
        }
        return titles.toString().trim();
    }
}
