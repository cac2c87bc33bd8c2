/*
 * Locks the device when its SIM card changes or is removed, and lifts lock mode when the stored
 * SIM is seen again. It acts only when the license is approved, anti-theft is on, the user is
 * logged in, SIM control is enabled and READ_PHONE_STATE is granted. The SIM state comes from the
 * "ss" extra. On LOADED, the card's serial is compared with the stored one; on ABSENT, a lock is
 * chosen outright. Unlocking clears lock mode, starts analysis and posts report and lock-mode
 * events. Locking starts a LockThread with the SIM-control password and a changed-SIM message.
 */
package com.syrorio.receiver;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syrorio.antitheft.actions.LockThread;
import com.syrorio.entity.ActionDataEntity;
import com.syrorio.event.LockModeEvent;
import com.syrorio.event.SendReportEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.service.AnalyzeService;
import com.syrorio.taiga.R;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.ui.licenseagreement.LicenseAgreementUtils;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

/**
 * Reception of Intent SIM CHANGE
 */
public class SimChangeReceiver extends BroadcastReceiver {

    private static final String TAG = SimChangeReceiver.class.getSimpleName();
    /**
     * The two "ss" values this receiver acts on; any other SIM state is ignored.
     */
    private static final String SIM_STATE_LOADED = "LOADED";
    private static final String SIM_STATE_ABSENT = "ABSENT";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (!LicenseAgreementUtils.isLicenseAgreementApprove(context)) {
            return;
        }
        boolean antiTheftIsOn = AntiTheftUtils.getInstance(context).isOn();
        boolean isLogin = TaigaUtil.getInstance(context).isLogin();
        String action = intent.getAction();
        Logger.d(TAG, "onReceive", "action=[" + action + "] antiTheftIsOn=[" + antiTheftIsOn + "] isLogin=[" + isLogin + "]");
        if (antiTheftIsOn && isLogin) {
            ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
            Logger.d(TAG, "onReceive", "prefs.isAntitheftSimControl()=[" + prefs.isAntitheftSimControl() + "]");
            if (prefs.isAntitheftSimControl()) {
                // Reading the SIM serial needs this permission, so without it nothing is done.
                boolean permissionPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
                Logger.d(TAG, "onReceive", "permissionPhone=[" + permissionPhone + "]");
                if (permissionPhone) {
                    // A missing or empty "ss" value fails the check below, and nothing happens.
                    String state = intent.getExtras().getString("ss");
                    Logger.d(TAG, "onReceive", "state=[" + state + "]");
                    if (!TextUtils.isEmpty(state) && (state.equals(SIM_STATE_LOADED) || state.equals(SIM_STATE_ABSENT))) {
                        // At most one of these ends up true: the two serial tests below exclude
                        // each other, and ABSENT only sets lock.
                        boolean lock = false;
                        boolean unlock = false;
                        if (state.equals(SIM_STATE_LOADED)) {
                            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            String simID = tm.getSimSerialNumber();
                            Logger.d(TAG, "onReceive", "simID=[" + simID + "]");
                            String oldSimId = prefs.getAntitheftSimControlId();
                            // Both serials must be known, e.g. stored A and read B locks, stored A
                            // and read A unlocks, and an empty stored or read serial does nothing.
                            if (!TextUtils.isEmpty(oldSimId) && !TextUtils.isEmpty(simID) && !oldSimId.equals(simID)) {
                                // CHANGE SIM
                                Logger.e(TAG, "onReceive", "CHANGE SIM CARD !!!!!!!");
                                lock = true;
                            }
                            if (!TextUtils.isEmpty(oldSimId) && !TextUtils.isEmpty(simID) && oldSimId.equals(simID)) {
                                // MY SIM
                                Logger.e(TAG, "onReceive", "MY SIM CARD !!!!!!!");
                                unlock = true;
                            }
                        } else if (state.equals(SIM_STATE_ABSENT)) {
                            Logger.e(TAG, "onReceive", "OUT SIM CARD !!!!!!!");
                            // Removing the card always locks, with no serial comparison.
                            lock = true;
                        }
                        Logger.e(TAG, "onReceive", "lock=[" + lock + "] unlock=[" + unlock + "] lockMode=[" + prefs.getAntitheftLockMode() + "]");

                        // Unlock acts only while lock mode is on; a matching SIM with lock mode
                        // off does nothing.
                        if (unlock && prefs.getAntitheftLockMode()) {
                            prefs.setAntitheftLockMode(false);

                            Intent intent1 = new Intent(context, AnalyzeService.class);
                            context.startService(intent1);

                            EventBus.getDefault().post(new SendReportEvent());
                            EventBus.getDefault().post(new LockModeEvent());
                        } else if (lock) {
                            ActionDataEntity actionData = new ActionDataEntity();
                            // The password comes from the SIM-control preference and the message
                            // from a string resource.
                            actionData.setPassword(prefs.getAntitheftSimControlPassword());
                            actionData.setMessage(context.getString(R.string.locked_by_changed_sim_message));
                            actionData.setNumber(null);
                            Logger.d(TAG, "onReceive", "actionData=[" + actionData + "]");
                            new LockThread(context, null, actionData, true).start();
                        }

                    }
                }
            }
        }
    }
}
