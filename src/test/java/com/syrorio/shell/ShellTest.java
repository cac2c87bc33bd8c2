package com.syrorio.shell;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.common.BaseActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stub.server.TaigaServer;

import static org.junit.Assert.assertTrue;

/** Shared setup: fresh app singletons, licence approved, the app pointed at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    TaigaServer server;
    Application app;
    ApplicationPreferences prefs;
    TaigaUtil taiga;

    @Before
    public void setUpShell() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
        server = new TaigaServer();
        prefs = ApplicationPreferences.getInstance(app);
        prefs.setServerUrl(server.url());
        taiga = TaigaUtil.getInstance(app);
        LicenseAgreementUtils.setLicenseAgreementApprove(app, true);
    }

    @After
    public void tearDownShell() throws Exception {
        server.stop();
        reset();
    }

    /**
     * The app's singletons keep the first test's context, stale screens stay on the event bus, restartApp
     * exits the JVM while a screen is active, and ButterKnife drops clicks until its re-enable post has run.
     */
    static void reset() throws Exception {
        BaseActivity.isActive = false;
        Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        for (String name : new String[]{"prefs.ApplicationPreferences", "taigautil.TaigaUtil", "taigautil.AntiTheftUtils",
                "taigautil.AnalyseAppsUtil", "taigautil.AdminSupportUtil", "taigautil.DriveUtil", "utils.ConnectionManager",
                "ads.RemoteConfigUtil", "database.AppsDB", "database.AntiSpamDB", "de.greenrobot.event.EventBus"}) {
            Class<?> type = Class.forName(name.startsWith("de.") ? name : "com.syrorio." + name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }

    void login(String userId, String taigaId) {
        server.addUser(userId, taigaId);
        taiga.setUserId(userId);
        taiga.setDeviceId(taigaId);
        taiga.setGoogleToken("token");
    }

    static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
