/*
 * Device administrator callbacks for the app. A static counter tracks failed unlock attempts in a
 * row. Enabling or disabling admin, changing the password or unlocking successfully each resets
 * it. The third failure in a row takes photos through ActionReportService when the license is
 * approved and premium is active. Disabling admin or changing the password sends a status report
 * on a background executor. A password change not flagged by AdminSupportUtil makes AntiTheftUtils
 * create a new lock password.
 */
package com.syrorio.receiver;

import android.content.Context;
import android.content.Intent;

import com.syrorio.service.ActionReportService;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AdminSupportUtil;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceAdminReceiver extends android.app.admin.DeviceAdminReceiver {

    private static final String TAG = DeviceAdminReceiver.class.getSimpleName();
    /**
     * Static, so the count is shared by every instance of this receiver within the process.
     */
    private static int countFailed = 0;
    protected ExecutorService executor;

    protected void execute(Runnable runnable) {
        // Builds a single-thread pool when none exists yet or the previous one has fully
        // terminated, so status reports run off the callback thread.
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newScheduledThreadPool(1);
        }
        executor.submit(runnable);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        Logger.d(TAG, "Device Admin enabled");
        countFailed = 0;
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        // Text shown to the user when they ask to deactivate the device administrator.
        return context.getString(R.string.preferences_admin_enabled_dialog_message);
    }

    @Override
    public void onDisabled(final Context context, Intent intent) {
        Logger.d(TAG, "Device Admin disabled");
        countFailed = 0;
        execute(new Runnable() {
            @Override
            public void run() {
                TaigaUtil.getInstance(context).sendStatusReport();
            }
        });
    }

    @Override
    public void onPasswordChanged(final Context context, Intent intent) {
        Logger.d(TAG, "Password was changed successfully", "AdminSupportUtil.changedPassword = "
                + AdminSupportUtil.changedPassword);
        countFailed = 0;
        // When AdminSupportUtil.changedPassword is set, the flag is reset and no new lock password
        // is created; otherwise createLockPassword runs.
        if (AdminSupportUtil.changedPassword) {
            AdminSupportUtil.changedPassword = false;
        } else {
            AntiTheftUtils.getInstance(context).createLockPassword();
        }
        execute(new Runnable() {
            @Override
            public void run() {
                TaigaUtil.getInstance(context).sendStatusReport();
            }
        });
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        // Pre-increment, so the logged value is the new count, e.g. 0 becomes 1 on the first
        // failure.
        Logger.d(TAG, "onPasswordFailed countFailed: " + ++countFailed);
        // The counter is reset on reaching 3, so in an unbroken run of failures the 3rd, 6th and
        // 9th each take photos.
        if (countFailed == 3) {
            countFailed = 0;
            createPhotos(context);
        }
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        Logger.d(TAG, "onPasswordSucceeded");
        countFailed = 0;
    }

    private void createPhotos(Context context) {
        Logger.d(TAG, "createPhotos");
        // Take pictures after repeated failed password attempts
        if (LicenseAgreementUtils.isLicenseAgreementApprove(context)
                && TaigaUtil.getInstance(context).isPremiumActive()) {
            ActionReportService.sendReport(context, null, true, true);
        }
    }
}
