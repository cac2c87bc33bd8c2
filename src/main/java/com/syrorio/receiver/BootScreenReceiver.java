/*
 * Reacts to device unlock and to other broadcasts such as boot, but only once the license
 * agreement is approved. On USER_PRESENT it ends anti-theft lock mode if it was on: the flag is
 * cleared, AnalyzeService is started, and report and lock-mode events are posted on the default
 * EventBus. For any other action, boot also starts the app-lock, anti-spam and backup services,
 * and if lock mode is still set, the lock screen activity is opened.
 */
package com.syrorio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syrorio.event.LockModeEvent;
import com.syrorio.event.SendReportEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.service.AnalyzeService;
import com.syrorio.service.AntiSpamService;
import com.syrorio.service.AppLockService;
import com.syrorio.service.BackupService;
import com.syrorio.ui.antitheft.LockScreenActivity;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Event WAKEUP / BOOT_COMPLETED
 */
public class BootScreenReceiver extends BroadcastReceiver {

    private static final String TAG = BootScreenReceiver.class.getSimpleName();
    private ApplicationPreferences prefs;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(context)) {
            return;
        }
        prefs = ApplicationPreferences.getInstance(context);
        final String action = intent.getAction();
        Logger.d(TAG, "onReceive", "action=[" + action + "]");
        if (action.equals("android.intent.action.USER_PRESENT")) {
            if (prefs.getAntitheftLockMode()) {
                // Clearing the flag first means anything that reacts to the posted events reads
                // lock mode as already off.
                prefs.setAntitheftLockMode(false);

                Intent intent1 = new Intent(context, AnalyzeService.class);
                context.startService(intent1);

                EventBus.getDefault().post(new SendReportEvent());
                EventBus.getDefault().post(new LockModeEvent());
            }
        } else {
            if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                Intent i = new Intent(context, AppLockService.class);
                context.startService(i);

                Intent iSpam = new Intent(context, AntiSpamService.class);
                context.startService(iSpam);

                Intent iBackup = new Intent(context, BackupService.class);
                context.startService(iBackup);
            }
            // Checked for every action other than USER_PRESENT, so a reboot with lock mode still
            // on reopens the lock screen.
            if (prefs.getAntitheftLockMode()) {
                Intent lockAct = new Intent(context, LockScreenActivity.class);
                // NEW_TASK is required because a receiver's context is not an activity.
                lockAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockAct);
            }
        }
    }
}
