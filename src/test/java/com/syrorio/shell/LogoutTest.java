package com.syrorio.shell;

import android.app.Activity;
import android.content.Intent;

import com.syrorio.taiga.R;
import com.syrorio.ui.antitheft.PinCodeActivity;
import com.syrorio.ui.common.BaseActivity;
import com.syrorio.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.syrorio.AppState.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "h900dp")
public class LogoutTest extends ShellTest {

    @Test
    public void headerLogoutClearsAccount() throws Exception {
        login("u1", "t1");
        clickProfile(openMain(), R.string.logout);
        awaitLogout();
    }

    @Test
    public void logoutWithPinAsksForItFirst() throws Exception {
        login("u1", "t1");
        prefs.setTaigaPinCode("1234");
        MainActivity main = openMain();
        clickProfile(main, R.string.logout);
        Intent pin = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PinCodeActivity.class.getName(), pin.getComponent().getClassName());
        assertTrue(pin.getBooleanExtra("check_pin", false));
        assertTrue(taigaUtil.isLogin());
        shadowOf(main).receiveResult(pin, Activity.RESULT_OK, null);
        awaitLogout();
    }

    private MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // restartApp would end the JVM while a screen is active
        BaseActivity.isActive = false;
        return main;
    }

    /** The loading dialog closes right before restartApp, which must not run after this test. */
    private void awaitLogout() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(taigaUtil.isLogin());
    }
}
