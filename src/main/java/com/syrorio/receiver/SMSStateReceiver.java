/*
 * Runs anti-theft SMS commands. Once the license agreement is approved, and only while anti-theft
 * is on and the user is logged in, an incoming SMS is rebuilt from its PDUs into one text and
 * passed to AntiTheftUtils.executeSMS. Parsing errors are logged and swallowed. In the same case,
 * every broadcast also starts the analysis, app-lock, anti-spam and backup services, whatever its
 * action.
 */
package com.syrorio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.syrorio.service.AnalyzeService;
import com.syrorio.service.AntiSpamService;
import com.syrorio.service.AppLockService;
import com.syrorio.service.BackupService;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;

/**
 * Reception of Intent SMS RECEIVED
 */

public class SMSStateReceiver extends BroadcastReceiver {
    private static final String TAG = SMSStateReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "onReceive");
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(context)) {
            return;
        }
        AntiTheftUtils antiTheftUtils = AntiTheftUtils.getInstance(context);
        boolean antiTheftIsOn = antiTheftUtils.isOn();
        boolean isLogin = TaigaUtil.getInstance(context).isLogin();
        String action = intent.getAction();
        Logger.d(TAG, "onReceive", "action=[" + action + "] antiTheftIsOn=[" + antiTheftIsOn + "] isLogin=[" + isLogin + "]");
        if (antiTheftIsOn && isLogin) {
            if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
                try {
                    Bundle bundle = intent.getExtras();
                    // pdus is the standard extra of SMS_RECEIVED and holds one raw byte array per
                    // message segment.
                    Object[] messages = (Object[]) bundle.get("pdus");
                    SmsMessage[] smsMessage = new SmsMessage[messages.length];
                    for (int i = 0; i < messages.length; i++) {
                        smsMessage[i] = SmsMessage.createFromPdu((byte[]) messages[i]);
                        Logger.d(TAG, "onReceive", "smsMessage[" + i + "]=" + smsMessage[i]);
                    }
                    // A long command comes in several parts.
                    StringBuilder message = new StringBuilder();
                    // Segments are joined in array order with no separator, e.g. parts "ab" and
                    // "cd" give "abcd".
                    for (SmsMessage part : smsMessage) {
                        message.append(part.getMessageBody());
                    }
                    // No filtering happens here: every received body goes to executeSMS.
                    antiTheftUtils.executeSMS(message.toString());
                } catch (Exception ex) {
                    // Any failure, such as a missing bundle or pdus extra, is only logged, so the
                    // services below still start.
                    Logger.e(TAG, "onReceive", ex);
                }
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
}
