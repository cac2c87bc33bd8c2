package com.syrorio.protect;

import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syrorio.AppState;
import com.syrorio.event.ReportSendedEvent;
import com.syrorio.event.SendReportEvent;
import com.syrorio.fcm.MyFirebaseMessagingService;
import com.syrorio.service.AnalyzeService;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.ui.antitheft.LockScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDevicePolicyManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSmsManager;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import stub.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemoteCommandTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        app = Protect.app();
        server = Protect.server();
        Protect.login(server);
        Protect.antiTheftReady(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A GSM SMS-DELIVER PDU from +100 with a UCS-2 body. */
    private static byte[] pdu(String text) {
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(new byte[]{0, 4, 3, (byte) 0x91, 1, (byte) 0xF0, 0, 8, 0x42, 0x21, 0x31, 0, 0, 0, 0, (byte) body.length}, 0, 16);
        pdu.write(body, 0, body.length);
        return pdu.toByteArray();
    }

    private void sms(String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) pdus[i] = pdu(parts[i]);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus).putExtra("format", "3gpp"));
        ShadowLooper.idleMainLooper();
    }

    private static ShadowSmsManager.TextSmsParams reply() {
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private JsonObject report() throws Exception {
        AppState.waitFor(() -> !server.calls("/anti-theft/api/report").isEmpty());
        AppServer.Call call = server.calls("/anti-theft/api/report").get(0);
        assertEquals("Token " + Protect.USER, call.auth);
        return new JsonParser().parse(call.body).getAsJsonObject();
    }

    private void awaitLockScreen() throws Exception {
        AppState.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Protect.prefs().getAntitheftLockMode());
    }

    private String lastPassword() {
        return shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE)).getLastSetPassword();
    }

    @Test
    public void syncSendsTheReportWithLocationAndWifi() throws Exception {
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("Home", "00:11:22:33:44:55", "[WPA2]", -50, 2437)));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(55.75);
        fix.setLongitude(37.62);
        Robolectric.buildService(AnalyzeService.class).create();
        Protect.Events events = new Protect.Events();
        EventBus.getDefault().register(events);

        EventBus.getDefault().post(new SendReportEvent());
        AppState.waitFor(() -> {
            shadowOf(lm).simulateLocation(fix);
            return events.got.contains(new ReportSendedEvent(true));
        });
        JsonObject report = report();
        assertEquals(55.75, report.get("latitude").getAsDouble(), 1e-9);
        assertEquals("Home", report.getAsJsonArray("wifi_list").get(0).getAsJsonObject().get("ssid").getAsString());
        assertTrue(Protect.prefs().getAntiTheftSyncLastTime() > 0);
        assertEquals(55.75, Protect.prefs().getAntitheftLastLocationLat(), 1e-9);
    }

    @Test
    public void pushPullsAPendingLockRequest() throws Exception {
        push("{\"uid\":\"r1\",\"type\":1,\"action_data\":{\"password\":\"4321\",\"message\":\"Call me\",\"number\":\"+15550100\"}}");

        awaitLockScreen();
        assertEquals("Call me", Protect.prefs().getAntitheftMessage());
        assertEquals("+15550100", Protect.prefs().getAntitheftPhoneNumber());
        assertEquals("4321", lastPassword());
        assertEquals("r1", report().get("request_uid").getAsString());
    }

    private void push(String request) {
        server.pending.put(Protect.TAIGA_ID, new ArrayList<>(Collections.singletonList(request)));
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage(Collections.singletonMap("json", "{\"pending_request\":true}")));
    }

    @Test
    public void pushedWipeErasesWhatItsFlagsName() throws Exception {
        ShadowDevicePolicyManager admin = shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE));
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.jpg");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        push("{\"uid\":\"w1\",\"type\":5,\"action_data\":{\"wipeSDcard\":true}}");
        AppState.waitFor(() -> !photo.exists());

        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        push("{\"uid\":\"w2\",\"type\":5,\"action_data\":{\"wipeDevice\":true}}");
        AppState.waitFor(() -> admin.getWipeCalledTimes() > 0);
        assertEquals(1, admin.getWipeCalledTimes());
        assertTrue(photo.exists());
    }

    @Test
    public void smsCommandLocksAndAnswersTheSender() throws Exception {
        sms("tm>t1>+15550100>r2:1:[{\"m\":\"Found?", "\",\"n\":\"+15550199\"}]");
        awaitLockScreen();
        assertEquals("Found?", Protect.prefs().getAntitheftMessage());
        assertEquals("+15550199", Protect.prefs().getAntitheftPhoneNumber());
        assertEquals("+15550100", reply().getDestinationAddress());
        assertEquals("tm>t1>r2", reply().getText());
    }

    @Test
    public void smsCommandFormats() {
        AntiTheftUtils sms = AntiTheftUtils.getInstance(app);
        sms.executeSMS("tm>t1>>a:3:[{}]|b:x:[{}]|c:9:[{}]");
        assertEquals("123", reply().getDestinationAddress());
        assertEquals("tm>t1>a", reply().getText());
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        for (String other : new String[]{"tm>t9>+1555>a:3:[{}]", "tm>t1>a:3:[{}]", "hello", ""}) {
            sms.executeSMS(other);
        }
        assertNull(reply());
    }

    @Test
    public void simSwapLocksWithTheSimPasswordUntilTheOwnSimIsBack() throws Exception {
        Protect.prefs().setAntitheftSimControl(true);
        Protect.prefs().setAntitheftSimControlId("111");
        Protect.prefs().setAntitheftSimControlPassword("pw12");
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "ABSENT"));
        ShadowLooper.idleMainLooper();
        awaitLockScreen();
        assertEquals(app.getString(R.string.locked_by_changed_sim_message), Protect.prefs().getAntitheftMessage());
        assertEquals("pw12", lastPassword());

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("111");
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", "LOADED"));
        ShadowLooper.idleMainLooper();
        assertFalse(Protect.prefs().getAntitheftLockMode());
    }
}
