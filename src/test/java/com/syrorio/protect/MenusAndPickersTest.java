package com.syrorio.protect;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorio.AppState;
import com.syrorio.database.AntiSpamDB;
import com.syrorio.event.ChangeSyncPeriodEvent;
import com.syrorio.service.AnalyzeService;
import com.syrorio.taiga.R;
import com.syrorio.ui.main.MainActivity;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stub.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenusAndPickersTest {
    static final CountDownLatch RINGTONES = new CountDownLatch(1);
    private Application app;
    private AppServer server;

    /** Ringtones (held back until released), contacts and the call log. */
    public static class Store extends AntiSpamTest.Contacts {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(p);
            String u = uri.toString();
            if (u.contains("internal/audio")) {
                try {
                    RINGTONES.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                c.addRow(new Object[]{1, "Bell", "Bell", "bell"});
                c.addRow(new Object[]{2, "Chime", "Chime", "chime"});
            } else if (u.endsWith("phones")) {
                c.addRow(new Object[]{7, "+12025550141"});
                c.addRow(new Object[]{8, "+12025550142"});
            } else if (u.endsWith("data")) {
                c.addRow(new Object[]{8, "Ann", null, "Lee"});
            } else if (u.contains(CallLog.AUTHORITY)) {
                c.addRow(new Object[]{null, 100L, "+12025550151"});
                c.addRow(new Object[]{"Bob", 200L, "+12025550152"});
            }
            return c;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = Protect.app();
        server = Protect.server();
        Protect.login(server);
        for (String authority : new String[]{MediaStore.AUTHORITY, ContactsContract.AUTHORITY, CallLog.AUTHORITY})
            Robolectric.setupContentProvider(Store.class, authority);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static MainActivity screen(int screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showScreen(screen);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static void menu(MainActivity main, int row) {
        shadowOf(main).clickMenuItem(R.id.more);
        ShadowLooper.idleMainLooper();
        ViewGroup rows = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag(ContextMenuDialogFragment.TAG).getView();
        Protect.click(rows.getChildAt(row));
    }

    private static ListView rows() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? ((MaterialDialog) d).getListView() : null;
    }

    /** Taps row i of the list dialog once it opens, and confirms it. */
    private static void pick(int i) throws Exception {
        AppState.waitFor(() -> rows() != null);
        ListView rows = rows();
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (dialog.isShowing()) dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private long alarmIn() {
        return shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().triggerAtTime
                - Protect.prefs().getAntiTheftSyncLastTime();
    }

    @Test
    public void antiTheftMenuSetsSoundAndSyncPeriod() throws Exception {
        Protect.antiTheftReady(app);
        Protect.prefs().setAntiTheftSyncLastTime(System.currentTimeMillis() - 600000);
        Robolectric.buildService(AnalyzeService.class).create();
        MainActivity main = screen(MainActivity.SCREEN_HOME_ANTITHEFT);
        menu(main, 2);
        RINGTONES.countDown();
        pick(1);
        assertEquals("Chime", Protect.prefs().getAntiTheftSoundTitle());
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/2", Protect.prefs().getAntiTheftSoundUri());

        menu(main, 1);
        pick(1);
        assertEquals(1800000, Protect.prefs().getAntiTheftSyncPeriod());
        assertEquals(1800000, alarmIn(), 1000);
        Protect.prefs().setAntiTheftSyncPeriod(300000);
        EventBus.getDefault().post(new ChangeSyncPeriodEvent());
        assertEquals(900000, Protect.prefs().getAntiTheftSyncPeriod());
        assertEquals(900000, alarmIn(), 1000);
    }

    @Test
    public void antiSpamAddsFromContactsAndCallLog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        MainActivity main = screen(MainActivity.SCREEN_HOME_ANTISPAM);
        Protect.click(main.findViewById(R.id.fab2));
        pick(1);
        Protect.click(main.findViewById(R.id.fab3));
        pick(1);
        AntiSpamDB db = AntiSpamDB.getInstance(app);
        assertEquals(2, db.getAll().size());
        assertNotNull(db.getAntiSpamEntity("+12025550142"));
        assertNotNull(db.getAntiSpamEntity("+12025550151"));
    }
}
