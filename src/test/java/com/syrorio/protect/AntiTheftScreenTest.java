package com.syrorio.protect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.syrorio.AppState;
import com.syrorio.service.LockScreenService;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.antitheft.LockScreenActivity;
import com.syrorio.ui.antitheft.PinCodeActivity;
import com.syrorio.ui.common.BaseActivity;
import com.syrorio.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stub.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiTheftScreenTest {
    private Application app;
    private AppServer server;

    @Before
    public void setUp() throws Exception {
        app = Protect.app();
        server = Protect.server();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private ActivityController<MainActivity> antiTheft() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().showScreen(MainActivity.SCREEN_HOME_ANTITHEFT);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private List<View> pages(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.hicvp);
        List<View> pages = new ArrayList<>();
        FrameLayout box = new FrameLayout(main);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pages.add((View) pager.getAdapter().instantiateItem(box, i));
        }
        return pages;
    }

    private static String text(View page) {
        TextView text = (TextView) page.findViewById(R.id.tv_text);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "SIM";
    }

    @Test
    public void turnOnShowsOnlyTheMissingSteps() {
        ActivityController<MainActivity> controller = antiTheft();
        MainActivity main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_anti_theft_off).getVisibility());

        Protect.click(main.findViewById(R.id.btn_turn_on));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_anti_theft_steps).getVisibility());
        List<View> pages = pages(main);
        assertEquals(5, pages.size());
        assertEquals(main.getString(R.string.anti_theft_step_3_need_admin), text(pages.get(0)));
        assertTrue(text(pages.get(1)).contains(main.getString(R.string.anti_theft_step_4)));
        assertEquals(main.getString(R.string.anti_theft_step_8), text(pages.get(2)));
        assertEquals(main.getString(R.string.anti_theft_step_7), text(pages.get(3)));
        assertEquals("SIM", text(pages.get(4)));
        Protect.click(pages.get(0).findViewById(R.id.btn_next));
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(main).getNextStartedActivity().getAction());

        Protect.antiTheftReady(app);
        shadowOf(app).denyPermissions(Manifest.permission.SEND_SMS);
        Protect.prefs().setAntitheftSimControlSet(false);
        controller.pause().resume();
        pages = pages(main);
        assertEquals(2, pages.size());
        Protect.click(pages.get(1).findViewById(R.id.btn_next));
        assertEquals(1, pages(main).size());

        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS);
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_anti_theft_on).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_demo_mode).getVisibility());
    }

    @Test
    public void demoModeRegistersTheDevice() throws Exception {
        Protect.antiTheftReady(app);
        MainActivity main = antiTheft().get();
        Protect.click(main.findViewById(R.id.btn_demo_mode));
        AppState.waitFor(() -> Protect.prefs().isAntitheftDemoMode());
        assertEquals(1, server.calls("/api/register/").size());
        String taigaId = Protect.prefs().getTaigaId();
        assertEquals("demo-" + taigaId, Protect.prefs().getUserId());
        assertEquals("h" + taigaId, ((TextView) main.findViewById(R.id.tv_demo_code)).getText().toString());

        // restartApp would end the JVM while a screen is active
        BaseActivity.isActive = false;
        TaigaUtil.getInstance(app).sendStatusReport();
        assertEquals("Token demo-" + taigaId, server.calls("/anti-theft/api/statuses/").get(0).auth);
        assertEquals(1, server.calls("/anti-theft/api/statuses/").size());
        assertEquals("demo-" + taigaId, Protect.prefs().getUserId());
    }

    @Test
    public void pinCodeIsSetCheckedAndRemoved() {
        PinCodeActivity set = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        EditText pin = (EditText) set.findViewById(R.id.et_pin_code);
        pin.setText("1234");
        Protect.click(set.findViewById(R.id.btn_pin_code_next));
        pin.setText("1243");
        Protect.click(set.findViewById(R.id.btn_pin_code_ok));
        assertNull(Protect.prefs().getTaigaPinCode());
        pin.setText("1234");
        Protect.click(set.findViewById(R.id.btn_pin_code_ok));
        assertEquals("1234", Protect.prefs().getTaigaPinCode());
        assertTrue(set.isFinishing());

        Intent intent = new Intent(app, PinCodeActivity.class).putExtra(PinCodeActivity.EXTRA_CHECK_PIN, true);
        PinCodeActivity check = Robolectric.buildActivity(PinCodeActivity.class, intent).setup().get();
        pin = (EditText) check.findViewById(R.id.et_pin_code);
        pin.setText("0000");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(check.isFinishing());
        pin.setText("1234");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());

        PinCodeActivity remove = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
        pin = (EditText) remove.findViewById(R.id.et_pin_code);
        pin.setText("1234");
        pin.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(Protect.prefs().getTaigaPinCode());
        assertTrue(remove.isFinishing());
    }

    @Test
    public void lockScreenShowsTheOwnerMessageUntilUnlocked() {
        Protect.prefs().setAntitheftMessage("Please return");
        Protect.prefs().setAntitheftPhoneNumber("+15550100");
        Protect.prefs().setAntitheftLockMode(true);
        ActivityController<LockScreenActivity> lock = Robolectric.buildActivity(LockScreenActivity.class).setup();
        assertEquals("Please return", ((TextView) lock.get().findViewById(R.id.tv_message)).getText().toString());
        assertEquals("+15550100", ((TextView) lock.get().findViewById(R.id.tv_number)).getText().toString());
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        lock.get().onBackPressed();
        assertFalse(lock.get().isFinishing());

        lock.pause().stop();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        ShadowLooper.idleMainLooper();
        assertFalse(Protect.prefs().getAntitheftLockMode());
        assertTrue(lock.get().isFinishing());
    }
}
