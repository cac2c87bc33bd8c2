package com.syrorio.shell;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorio.TaigaApp;
import com.syrorio.service.AnalyzeService;
import com.syrorio.taiga.R;
import com.syrorio.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.syrorio.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VersionCheckTest extends ShellTest {

    @Test
    public void mainScreenForcesUpdateThroughStore() throws Exception {
        server.needUpdate = true;
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.check_version_title), dialog.getContentView().getText().toString());

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=" + TaigaApp.getPackage(), store.getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void analyzeServiceNotifiesNeedToUpdate() throws Exception {
        server.needUpdate = true;
        ServiceController<AnalyzeService> service = Robolectric.buildService(AnalyzeService.class).create();
        final ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        waitFor(() -> notifications.size() > 0);
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.check_version_notify), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        service.destroy();
    }
}
