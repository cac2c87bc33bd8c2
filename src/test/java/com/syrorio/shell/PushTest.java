package com.syrorio.shell;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.syrorio.antitheft.actions.AlarmThread;
import com.syrorio.fcm.MyFirebaseMessagingService;
import com.syrorio.receiver.DeviceAdminReceiver;
import com.syrorio.service.AnalyzeService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSettings;

import java.util.Collections;

import static com.syrorio.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends ShellTest {

    @Test
    public void stopAlarmPushSilencesAlarmAndWakesServices() {
        AlarmThread.playMusic = true;
        push("{\"command\":\"stop-alarm\"}");
        assertFalse(AlarmThread.playMusic);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AnalyzeService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("EXTRA_SEND_REPORT", false));
    }

    @Test
    public void pendingRequestPushPullsUncompletedRequests() throws Exception {
        login("u1", "t1");
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
        ShadowSettings.setCanDrawOverlays(true);
        prefs.setAntitheftSimControlSet(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS);

        push("{\"pending_request\":true}");
        waitFor(() -> !server.calls("/anti-theft/device/t1/uncompleted").isEmpty());
        assertEquals("Token u1", server.calls("/anti-theft/device/t1/uncompleted").get(0).auth);
    }

    private static void push(String json) {
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("json", json)));
    }
}
