package com.syrorio.shell;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrorio.AppState;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.Predicate;

import stub.server.AppServer;

/** Shared setup: fresh app singletons, licence approved, the app pointed at the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShellTest {

    AppServer server;
    Application app;
    ApplicationPreferences prefs;
    TaigaUtil taigaUtil;

    @Before
    public void setUpShell() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
        server = new AppServer();
        prefs = ApplicationPreferences.getInstance(app);
        prefs.setServerUrl(server.url());
        taigaUtil = TaigaUtil.getInstance(app);
        AppState.agreeLicence();
    }

    @After
    public void tearDownShell() throws Exception {
        server.stop();
        AppState.reset();
    }

    void login(String userId, String taigaId) {
        server.addUser(userId, taigaId);
        taigaUtil.setUserId(userId);
        taigaUtil.setDeviceId(taigaId);
        taigaUtil.setGoogleToken("token");
    }

    /** Opens the account list from the drawer's header and clicks the row with this name. */
    static void clickProfile(Activity main, int name) {
        ((View) main.findViewById(R.id.material_drawer_account_header).getParent()).performClick();
        ShadowLooper.idleMainLooper();
        String text = main.getString(name);
        View view = find(main.getWindow().getDecorView(), v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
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
