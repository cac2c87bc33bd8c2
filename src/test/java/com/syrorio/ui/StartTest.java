package com.syrorio.ui;

import android.content.Intent;

import com.syrorio.TaigaApp;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.StartActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementActivity;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherLeadsThroughLicenceAndSplashToHome() {
        assertTrue(TaigaApp.getInstance() != null);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        assertEquals(LicenseAgreementActivity.class.getName(), next.getComponent().getClassName());

        LicenseAgreementActivity licence = Robolectric.buildActivity(LicenseAgreementActivity.class, next).setup().get();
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
    }
}
