/*
 * Reacts to phone-state broadcasts once the license agreement is approved. When the phone rings,
 * the incoming number is passed to AntiSpamService in an intent extra; idle and off-hook states
 * are only logged. Whatever the action or state, the analysis, app-lock, anti-spam and backup
 * services are then started.
 */
package com.syrorio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.syrorio.service.AnalyzeService;
import com.syrorio.service.AntiSpamService;
import com.syrorio.service.AppLockService;
import com.syrorio.service.BackupService;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;

/**
 * Reception of Intent PHONE STATE
 */
public class PhoneStateReceiver extends BroadcastReceiver {

    private static final String TAG = PhoneStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(context)) {
            return;
        }
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            // The EXTRA_STATE value must be present, since equals is called on it directly.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Logger.d(TAG, "Call State=" + state);
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                Logger.d(TAG, "Idle");
            } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                String incomingNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Logger.d(TAG, "Incoming call " + incomingNumber);
                Intent spam = new Intent(context, AntiSpamService.class);
                spam.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, incomingNumber);
                // On ringing, AntiSpamService is started twice: once here with the number and once
                // below without it.
                context.startService(spam);
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                Logger.d(TAG, "Offhook");
            }// Answered
        }
        Intent i = new Intent(context, AnalyzeService.class);
        context.startService(i);

        Intent ii = new Intent(context, AppLockService.class);
        context.startService(ii);

        Intent iSpam = new Intent(context, AntiSpamService.class);
        context.startService(iSpam);
        Intent iBackup = new Intent(context, BackupService.class);
        context.startService(iBackup);
    }
}
