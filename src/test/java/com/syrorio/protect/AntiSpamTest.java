package com.syrorio.protect;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.syrorio.database.AntiSpamDB;
import com.syrorio.entity.AntiSpamPhoneEntity;
import com.syrorio.service.AntiSpamService;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.antispam.AddNumberToAntiSpamActivity;
import com.syrorio.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import de.greenrobot.event.EventBus;

import java.util.List;

import stub.server.AppServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiSpamTest {
    private Application app;
    private AppServer server;
    private AntiSpamDB db;

    /** Contacts holding one number. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.PhoneLookup._ID});
            if ("+12025550111".equals(uri.getLastPathSegment())) cursor.addRow(new Object[]{1});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues v) { return null; }

        @Override public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        app = Protect.app();
        server = Protect.server();
        Protect.login(server);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG);
        db = AntiSpamDB.getInstance(app);
        for (AntiSpamPhoneEntity phone : db.getAll()) phone.delete();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private MainActivity antiSpam() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.showScreen(MainActivity.SCREEN_HOME_ANTISPAM);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private void add(String phone, boolean on) {
        AntiSpamPhoneEntity entity = new AntiSpamPhoneEntity();
        entity.setPhone(phone);
        entity.setInternationalPhone(AntiSpamPhoneEntity.getInternationalPhone(phone));
        entity.setOn(on);
        db.insertOrReplace(entity);
    }

    private MaterialDialog typeNumber(MainActivity main, String phone) {
        Protect.click(main.findViewById(R.id.fab1));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (dialog.getInputEditText() != null) {
            dialog.getInputEditText().setText(phone);
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        return dialog;
    }

    @Test
    public void manualNumberIsListedAndOn() {
        MainActivity main = antiSpam();
        typeNumber(main, "1 (202) 555-0123");
        List<AntiSpamPhoneEntity> all = db.getAll();
        assertEquals(1, all.size());
        assertEquals("12025550123", all.get(0).getPhone());
        assertEquals("+12025550123", all.get(0).getInternationalPhone());
        assertTrue(all.get(0).isOn());
        assertEquals(1, ((RecyclerView) main.findViewById(R.id.rv_black_list)).getAdapter().getItemCount());
    }

    @Test
    public void freeListHoldsFiveOnNumbers() {
        for (int i = 0; i < 5; i++) add("+120255501" + i + "0", true);
        MainActivity main = antiSpam();
        MaterialDialog dialog = typeNumber(main, "+12025550199");
        assertNull(dialog.getInputEditText());
        assertEquals(main.getString(R.string.premium_dialog_message), dialog.getContentView().getText().toString());
        assertEquals(5, db.getPhonesOnCount());

        server.premium = true;
        TaigaUtil.getInstance(RuntimeEnvironment.getApplication()).getPremium();
        typeNumber(main, "+12025550199");
        assertEquals(6, db.getPhonesOnCount());
    }

    @Test
    public void sharedTextOffersItsNumberForBlocking() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Spam again from 202-555-0188 today");
        AddNumberToAntiSpamActivity activity = Robolectric.buildActivity(AddNumberToAntiSpamActivity.class, share).setup().get();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(MainActivity.class, next).setup();
        ShadowLooper.idleMainLooper();
        List<AntiSpamPhoneEntity> all = db.getAll();
        assertEquals(1, all.size());
        assertEquals("2025550188", all.get(0).getPhone());
    }

    /** A call rings: the receiver's start of AntiSpamService is carried out. */
    private void ring(String number) {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        ShadowLooper.idleMainLooper();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.hasExtra(TelephonyManager.EXTRA_INCOMING_NUMBER)) {
                Robolectric.buildService(AntiSpamService.class, i).create().startCommand(0, 1);
            }
        }
    }

    @Test
    public void listedNumberCallIsCountedAsBlocked() {
        add("12025550123", true);
        add("12025550124", false);
        Protect.Events events = new Protect.Events();
        EventBus.getDefault().register(events);
        ring("+12025550123");
        ring("+12025550124");
        assertEquals(1, db.getAntiSpamEntity("12025550123").getCalls());
        assertEquals(0, db.getAntiSpamEntity("12025550124").getCalls());
        assertEquals(1, db.getBlockCalls());
        assertEquals(1, events.got.size());
        assertTrue(Protect.prefs().getAntispamLastTime() > 0);
    }

    @Test
    public void unknownAndMaskedNumbersAreBlockedWhenAsked() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Protect.prefs().setAntispamBlockUnknowns(true);
        ring("+12025550111");
        ring("+12025550999");
        assertNull(db.getAntiSpamEntity("+12025550111"));
        assertEquals(AntiSpamPhoneEntity.FROM_UNKNOWNS, db.getAntiSpamEntity("+12025550999").getFrom());

        Protect.prefs().setAntispamBlockUnknowns(false);
        Protect.prefs().setAntispamBlockMask(true);
        Protect.prefs().setAntispamBlockMaskValue("+1 800");
        ring("+12025550100");
        ring("+18005550100");
        assertNull(db.getAntiSpamEntity("+12025550100"));
        AntiSpamPhoneEntity masked = db.getAntiSpamEntity("+18005550100");
        assertEquals(AntiSpamPhoneEntity.FROM_MASK, masked.getFrom());
        assertEquals(1, masked.getCalls());
    }
}
