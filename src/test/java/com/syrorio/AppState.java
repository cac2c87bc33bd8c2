package com.syrorio;

import com.syrorio.ads.RemoteConfigUtil;
import com.syrorio.database.AntiSpamDB;
import com.syrorio.database.AppsDB;
import com.syrorio.database.BackupCalendarDB;
import com.syrorio.database.BackupCallLogsDB;
import com.syrorio.database.BackupContactsDB;
import com.syrorio.database.BackupDictionaryDB;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.taigautil.AdminSupportUtil;
import com.syrorio.taigautil.AnalyseAppsUtil;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.CalendarUtil;
import com.syrorio.taigautil.CallLogUtil;
import com.syrorio.taigautil.ContactsUtil;
import com.syrorio.taigautil.DictionaryUtil;
import com.syrorio.taigautil.DriveUtil;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.common.BaseActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementActivity;
import com.syrorio.utils.ConnectionManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertTrue;

/** The app keeps its state in static singletons that outlive a Robolectric test, and works on its own threads. */
public final class AppState {

    /**
     * Drops the singletons (they hold an earlier test's context), the event bus with its stale screens, the
     * active-screen flag (restartApp exits the JVM while it is set) and ButterKnife's click lock, which stays
     * shut until a main-looper post has run.
     */
    public static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{ApplicationPreferences.class, TaigaUtil.class, AntiTheftUtils.class,
                AnalyseAppsUtil.class, AdminSupportUtil.class, DriveUtil.class, ConnectionManager.class,
                RemoteConfigUtil.class, AppsDB.class, AntiSpamDB.class, ContactsUtil.class, CallLogUtil.class,
                CalendarUtil.class, DictionaryUtil.class, BackupContactsDB.class, BackupCallLogsDB.class,
                BackupCalendarDB.class, BackupDictionaryDB.class, EventBus.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        BaseActivity.isActive = false;
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    /** Tests begin behind the licence agreement: they pass it as a user does, with its Agree button. */
    public static void agreeLicence() {
        LicenseAgreementActivity licence = Robolectric.buildActivity(LicenseAgreementActivity.class).setup().get();
        licence.findViewById(R.id.btn_agree).performClick();
        ShadowLooper.idleMainLooper();
        // The splash it starts is not the test's business.
        Shadows.shadowOf(licence).getNextStartedActivity();
    }

    /** Waits up to 20 s for the app's background work, running the main looper meanwhile. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }
}
