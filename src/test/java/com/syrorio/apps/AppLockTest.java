package com.syrorio.apps;

import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.widget.TextView;

import com.syrorio.AppState;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.service.AppLockService;
import com.syrorio.taiga.R;
import com.syrorio.ui.analyseapps.AppLockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowUsageStatsManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private ServiceController<AppLockService> service;

    @After
    public void tearDown() {
        service.destroy();
    }

    @Test
    public void repackInFrontIsLockedUntilOpenedAnyway() throws Exception {
        ApplicationPreferences prefs = Apps.prefs();
        prefs.setBlockBadApp(true);
        prefs.setShowNotificationForBadApp(true);
        prefs.closeBadApp();
        Apps.install("com.repack", "Repack", false);
        Apps.row("com.repack", "Repack", "ugly", "wrong", "android.permission.ACCESS_SUPERUSER");
        long now = System.currentTimeMillis();
        shadowOf(Apps.app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.repack")
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());

        service = Robolectric.buildService(AppLockService.class).create().startCommand(0, 1);
        Intent[] lock = new Intent[1];
        AppState.waitFor(() -> (lock[0] = shadowOf(Apps.app()).getNextStartedActivity()) != null);
        assertEquals(AppLockActivity.class.getName(), lock[0].getComponent().getClassName());
        assertEquals("com.repack", lock[0].getStringExtra("process_name"));
        Intent detail = shadowOf(shadowOf(Apps.app().getSystemService(NotificationManager.class))
                .getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("com.repack", detail.getStringExtra("extra_app_package_name"));

        AppLockActivity activity = Robolectric.buildActivity(AppLockActivity.class, lock[0]).setup().get();
        assertEquals("Repack", ((TextView) activity.findViewById(R.id.tv_app_lock_title)).getText().toString());
        activity.findViewById(R.id.btn_app_lock_open).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.isOpenBadApp("com.repack"));
        assertEquals("com.repack", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }
}
