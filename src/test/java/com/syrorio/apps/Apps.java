package com.syrorio.apps;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.syrorio.AppState;
import com.syrorio.database.AppsDB;
import com.syrorio.event.AnalyseEndEvent;
import com.syrorio.event.AnalyzeStatusEvent;
import com.syrorio.event.ChangeAppEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.response.AppVariantInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.FileInputStream;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the apps area: installed packages, stored verdicts, events, bounded waits. */
public class Apps {

    public final List<Object> events = new CopyOnWriteArrayList<>();

    public void onEvent(AnalyzeStatusEvent e) {
        events.add(e);
    }

    public void onEvent(AnalyseEndEvent e) {
        events.add(e);
    }

    public void onEvent(ChangeAppEvent e) {
        events.add(e);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static ApplicationPreferences prefs() {
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(app());
        if (!prefs.isLicenseAgreementApprove()) {
            AppState.agreeLicence();
        }
        prefs.setAccessToAppListApprove(true);
        return prefs;
    }

    static void install(String pkg, String label, boolean system, String... permissions) throws Exception {
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        store.load(new FileInputStream(System.getProperty("java.home") + "/lib/security/cacerts"), null);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.signatures = new Signature[]{new Signature(store.getCertificate(store.aliases().nextElement()).getEncoded())};
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** An analysed row as AnalyzeService stores it. */
    static AppVariantInfo row(String pkg, String title, String mark, String signature, String denied) {
        AppVariantInfo app = new AppVariantInfo();
        app.setPackageName(pkg);
        app.setTitle(title);
        app.setAnalyse(mark != null);
        if (mark != null) {
            app.setMark(mark);
        }
        app.setSignatureStatus(signature);
        app.setDeniedPermissionsString(denied);
        AppsDB.getInstance().saveAnalysedApp(app);
        return app;
    }
}
