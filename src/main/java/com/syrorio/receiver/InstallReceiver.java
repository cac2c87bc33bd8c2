/*
 * Keeps the app database in step with package installs and removals, once the license agreement is
 * approved. An added package has its "package:" prefix stripped and its label looked up, falling
 * back to the package name. Unless TaigaApp.isTMS matches it, it is stored through setAnalyse and
 * the app-changes flag is set. Non-premium users who approved app-list access also get a new-app
 * notification. A removed package is deleted from the database. For any action that passes those
 * checks, an install/delete event is posted and AnalyzeService is started. Premium users who are
 * online and approved app-list access also get an AnalyzeEvent.
 */
package com.syrorio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.syrorio.TaigaApp;
import com.syrorio.database.AppsDB;
import com.syrorio.event.AnalyzeEvent;
import com.syrorio.event.AppInstallDeleteEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.service.AnalyzeService;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;
import com.syrorio.utils.NotificationUtils;

import de.greenrobot.event.EventBus;

/**
 * Reception of Intent INSTALL APP /DELETE APP
 */
public class InstallReceiver extends BroadcastReceiver {

    private static final String TAG = InstallReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(context)) {
            return;
        }
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        AppsDB db = AppsDB.getInstance();
        String action = intent.getAction();
        Logger.e(TAG, "onReceive", "action=" + action);
        String packageName = null;
        if (action.equals(Intent.ACTION_PACKAGE_INSTALL)
                || action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Package broadcasts carry a URI such as package:com.example.app, which becomes
            // com.example.app after the prefix is removed.
            packageName = intent.getData().toString();
            if (packageName.startsWith("package:")) {
                packageName = packageName.replace("package:", "");
            }
            // Stays the package name if the package manager cannot find the package.
            String label = packageName;
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                label = applicationInfo.loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                // Do nothing
            }
            // Returns before any database write, event or service start, so a matching package
            // changes nothing here.
            if (TaigaApp.isTMS(packageName)) {
                return;
            }
            Logger.d(TAG, "onReceive", "UPDATE APP !!!!!! packageName=" + packageName);
            db.setAnalyse(packageName, label, false);
            prefs.setAnalyseAppsChanges(true);
            if (LicenseAgreementUtils.isAccessToAppListApprove(context)) {
                if (!TaigaUtil.getInstance(context).isPremiumActive()) {
                    String title = context.getString(R.string.analyze_application);
                    NotificationUtils.showNewAppNotification(context, title, label);
                }
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            packageName = intent.getData().toString();
            if (packageName.startsWith("package:")) {
                packageName = packageName.replace("package:", "");
            }
            db.delete(packageName);
        }
        // Also posted for actions that are neither add nor remove, with packageName left null.
        EventBus.getDefault().post(new AppInstallDeleteEvent());
        Logger.d(TAG, "onReceive", "action=" + action + " packageName=" + packageName);

        Intent i = new Intent(context, AnalyzeService.class);
        context.startService(i);

        // All three conditions must hold; unlike the notification above, this branch is for
        // premium users only.
        if (TaigaUtil.getInstance(context).isPremiumActive()
                && LicenseAgreementUtils.isAccessToAppListApprove(context)
                && ConnectionManager.getInstance(context).isOnline()) {
            AnalyzeEvent event = new AnalyzeEvent(true);
            EventBus.getDefault().post(event);
        }
    }
}
