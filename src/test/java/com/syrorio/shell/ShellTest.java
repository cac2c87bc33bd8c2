package com.syrorio.shell;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.syrorio.AppState;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taigautil.TaigaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Predicate;

import stub.server.TaigaServer;

/** Shared setup: fresh app singletons, licence approved, the app pointed at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    TaigaServer server;
    Application app;
    ApplicationPreferences prefs;
    TaigaUtil taiga;

    @Before
    public void setUpShell() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        server = new TaigaServer();
        prefs = ApplicationPreferences.getInstance(app);
        prefs.setServerUrl(server.url());
        taiga = TaigaUtil.getInstance(app);
        AppState.agreeLicence();
    }

    @After
    public void tearDownShell() throws Exception {
        server.stop();
        AppState.reset();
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
}
