package com.syrorio.shell;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.syrorio.database.AppsDB;
import com.syrorio.receiver.BootScreenReceiver;
import com.syrorio.receiver.InstallReceiver;
import com.syrorio.service.AnalyzeService;
import com.syrorio.service.AntiSpamService;
import com.syrorio.service.AppLockService;
import com.syrorio.service.BackupService;
import com.syrorio.taiga.R;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ReceiversTest extends ShellTest {

    @Test
    public void bootStartsServices() {
        new BootScreenReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        for (Class<?> service : Arrays.asList(AppLockService.class, AntiSpamService.class, BackupService.class)) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
    }

    @Test
    public void newPackageIsMarkedForAnalysisAndNotified() {
        LicenseAgreementUtils.setAccessToAppListApprove(app, true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.newapp";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "New App";
        shadowOf(app.getPackageManager()).installPackage(info);

        new InstallReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newapp")));
        assertEquals(Arrays.asList("com.example.newapp"), AppsDB.getInstance().getAppsForAnalyse());
        assertEquals("New App", AppsDB.getInstance().getApp("com.example.newapp").getTitle());
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.analyze_application), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("New App", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(AnalyzeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
