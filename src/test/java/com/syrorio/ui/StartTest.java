package com.syrorio.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.syrorio.TaigaApp;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.StartActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementActivity;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stub.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsThroughLicenceAndSplashToHome() throws Exception {
        assertTrue(TaigaApp.getInstance() != null);
        AppServer server = new AppServer();
        ApplicationPreferences.getInstance(RuntimeEnvironment.getApplication()).setServerUrl(server.url());
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(LicenseAgreementActivity.class.getName(), next.getComponent().getClassName());

        LicenseAgreementActivity licence = Robolectric.buildActivity(LicenseAgreementActivity.class, next).setup().get();
        show(licence);
        licence.findViewById(R.id.btn_agree).performClick();
        next = Shadows.shadowOf(licence).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.get().findViewById(R.id.ll_analyse_apps));
        show(main.get());
        server.stop();
    }

    /** Prints the texts a person sees on the screen: `mvn -B test -Dtest=StartTest` starts the app. */
    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof WebView) {
            texts.append("\n  [page ").append(((WebView) view).getUrl()).append("]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
