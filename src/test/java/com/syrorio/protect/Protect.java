package com.syrorio.protect;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;

import com.syrorio.AppState;
import com.syrorio.event.AntiSpamEvent;
import com.syrorio.event.ReportSendedEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.receiver.DeviceAdminReceiver;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the protect tests: a fresh app state, a logged-in user, anti-theft fully set up. */
public final class Protect {
    static final String USER = "u1", TAIGA_ID = "t1";

    /** Received events; registered on a fresh default EventBus. */
    public static class Events {
        public final List<Object> got = new CopyOnWriteArrayList<>();

        public void onEvent(ReportSendedEvent e) { got.add(e); }

        public void onEvent(AntiSpamEvent e) { got.add(e); }
    }

    /** The app's singletons and stored prefs outlive a test: drop them, approve the licence, stop location fixes. */
    static Application app() throws Exception {
        AppState.reset();
        Application app = RuntimeEnvironment.getApplication();
        Field store = ApplicationPreferences.class.getDeclaredField("prefs");
        store.setAccessible(true);
        ((SharedPreferences) store.get(prefs())).edit().clear().commit();
        AppState.agreeLicence();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return app;
    }

    static ApplicationPreferences prefs() {
        return ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    static AppServer server() throws Exception {
        AppServer server = new AppServer();
        prefs().setServerUrl(server.url());
        return server;
    }

    static void login(AppServer server) {
        server.addUser(USER, TAIGA_ID);
        prefs().setUserId(USER);
        prefs().setTaigaId(TAIGA_ID);
        prefs().setGoogleToken("g");
    }

    /** Every wizard step done: device admin, permissions, overlay, SIM control chosen. */
    static void antiTheftReady(Application app) {
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, DeviceAdminReceiver.class));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE);
        ShadowSettings.setCanDrawOverlays(true);
        prefs().setAntitheftTurnOn(true);
        prefs().setAntitheftSimControlSet(true);
    }

    /** ButterKnife takes one click per main-looper turn. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }
}
