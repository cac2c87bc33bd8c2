package com.syrorio.apps;

import android.app.usage.UsageStatsManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorio.AppState;
import com.syrorio.event.AnalyzeEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.service.AnalyzeService;
import com.syrorio.taiga.R;
import com.syrorio.ui.main.MainActivity;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import stub.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DiagramActionsTest {
    public final List<AnalyzeEvent> runs = new CopyOnWriteArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    public void onEvent(AnalyzeEvent e) {
        if (e.isRun()) {
            runs.add(e);
        }
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    private MainActivity open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        main.showScreen(MainActivity.SCREEN_HOME_ANALYSE_APPS);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String dialogText() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        String text = dialog.isShowing() ? dialog.getContentView().getText().toString() : "";
        dialog.dismiss();
        return text;
    }

    @Test
    public void analyseButtonRunsTheAnalysisOnlyOnline() throws Exception {
        AppServer server = new AppServer();
        ApplicationPreferences prefs = Apps.prefs();
        prefs.setServerUrl(server.url());
        prefs.setLastAnalyseAppsTime(1);
        Apps.install("com.good", "Good", false);
        server.marks.put("com.good", "good");
        AnalyzeService service = Robolectric.buildService(AnalyzeService.class).create().get();
        EventBus.getDefault().register(this);
        TextView button = (TextView) open().findViewById(R.id.btn_analyse);
        ConnectivityManager cm = Apps.app().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            button.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(main.getString(R.string.no_network_connected), dialogText());
            assertTrue(runs.isEmpty());

            shadowOf(cm).setActiveNetworkInfo(network);
            button.performClick();
            AppState.waitFor(() -> main.getString(R.string.checked).equals(button.getText().toString()));
            assertEquals(1, runs.size());
            assertEquals(1, server.calls("/analyze").size());
        } finally {
            service.onDestroy();
            server.stop();
        }
    }

    @Test
    public void menuTogglesNeedUsageAccess() throws Exception {
        ApplicationPreferences prefs = Apps.prefs();
        prefs.setBlockBadApp(true);
        open();
        assertEquals("", clickMenuRow(1));
        assertEquals(false, prefs.isBlockBadApp());
        assertEquals(main.getString(R.string.message_usage_stats_access), dialogText());

        long now = System.currentTimeMillis();
        shadowOf(Apps.app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.other")
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        assertEquals(main.getString(R.string.menu_block_apps_on), clickMenuRow(1));
        assertEquals(true, prefs.isBlockBadApp());
        boolean notify = prefs.isShowNotificationForBadApp(), sound = prefs.isNotificationSound();
        assertEquals(main.getString(notify ? R.string.menu_notify_off : R.string.menu_notify_on),
                clickMenuRow(2));
        assertEquals(main.getString(sound ? R.string.menu_notify_sound_off : R.string.menu_notify_sound_on),
                clickMenuRow(3));
        assertEquals(!notify, prefs.isShowNotificationForBadApp());
        assertEquals(!sound, prefs.isNotificationSound());
    }

    /** Opens the menu if closed, taps a row; returns the row's new title, or "" when the menu closed. */
    private String clickMenuRow(int row) {
        ContextMenuDialogFragment menu = (ContextMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG);
        if (menu == null) {
            ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.more, 0);
            ShadowLooper.idleMainLooper();
            menu = (ContextMenuDialogFragment) main.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG);
        }
        ViewGroup item = (ViewGroup) ((ViewGroup) menu.getView()).getChildAt(row);
        item.performClick();
        ShadowLooper.idleMainLooper();
        return menu.isAdded() ? ((TextView) item.getChildAt(0)).getText().toString() : "";
    }
}
