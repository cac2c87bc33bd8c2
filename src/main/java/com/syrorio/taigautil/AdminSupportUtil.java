/*
 * Wraps the system DevicePolicyManager for this app's device-admin receiver, so callers can check
 * or drop admin rights, build the intent that asks the user to grant them, lock the screen, reset
 * the lock password and wipe the device. One lazily created instance holds the manager and the
 * receiver component. Each lock, reset, wipe and settings call first checks isAdminActive; if
 * admin is not active it does nothing, returns false or returns null. checkLockPassword reads the
 * admin's password policy through getLockSettings before judging a password, and
 * changePasswordAndLock records its attempt in the static changedPassword flag.
 */
package com.syrorio.taigautil;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.syrorio.entity.LockSettingsEntity;
import com.syrorio.receiver.DeviceAdminReceiver;
import com.syrorio.utils.Logger;

/*****************************************************************************
 * Admin support                                                             *
 ****************************************************************************/
public class AdminSupportUtil {

    /**
     * Created on the first getInstance call and then reused, so the context passed first is the
     * one kept.
     */
    private static AdminSupportUtil instance;
    private static final String TAG = AdminSupportUtil.class.getSimpleName();
    private DevicePolicyManager policyManager;
    /**
     * Cleared at the start of each changePasswordAndLock call and set just before the reset
     * request, so true means the last call got as far as asking the system to reset the password.
     */
    public static boolean changedPassword = false;
    /**
     * Component for DeviceAdminReceiver, passed to every policy call to say which admin is acting.
     */
    ComponentName deviceAdmin;
    private Context context;

    public static AdminSupportUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AdminSupportUtil(context);
        }
        return instance;
    }

    // Konstruktor
    private AdminSupportUtil(Context context) {
        policyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        deviceAdmin = new ComponentName(context, DeviceAdminReceiver.class);
        this.context = context;
    }



    public boolean isAdminActive() {

        return policyManager.isAdminActive(deviceAdmin);

    }

    public void removeAdminPrivileges() {
        policyManager.removeActiveAdmin(deviceAdmin);
    }

    public Intent getAskForAdminPrivilegesIntent() {
        // Launching this intent opens the system screen where the user grants admin rights to
        // deviceAdmin; isAdminActive stays false until the user accepts.
        Intent deviceAdminActivation = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);

        deviceAdminActivation.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
        deviceAdminActivation.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        return deviceAdminActivation;
    }

    /**
     * Change password and lock device
     * @param newPass Новый пароль
     * @return результат смены пароля
     */
    public boolean changePasswordAndLock(String newPass) throws Exception {
        boolean resultLocK = false;
        Logger.d(TAG, "changePasswordAndLock");
        changedPassword = false;
        if (isAdminActive()) {
            boolean checkLockPassword = checkLockPassword(newPass);
            Logger.d(TAG, "changePasswordAndLock", "checkLockPassword=" + checkLockPassword);
            // Lowering this admin's own quality requirement to unspecified first means that
            // requirement no longer constrains the new password.
            policyManager.setPasswordQuality(deviceAdmin, DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
            changedPassword = true;
            // RESET_PASSWORD_REQUIRE_ENTRY stops other admins from changing the password again
            // until the user has entered it.
            resultLocK = policyManager.resetPassword(newPass, DevicePolicyManager.RESET_PASSWORD_REQUIRE_ENTRY);
            Logger.d(TAG, "changePasswordAndLock", "resultLocK=" + resultLocK);
        }
        return resultLocK;
    }

    /**
     * Lock the device immediately.
     */
    public void lockNow() {
        if (isAdminActive()) {
            Logger.d(TAG, "lockNow");
            policyManager.lockNow();
        }
        else
        {
            Logger.e(TAG, "lockNow", "isAdminActive is FALSE");
        }
    }

    public boolean wipe() {
        boolean wiped = false;
        if (isAdminActive()) {
            Logger.e(TAG, "wipe", "DELETE ALL DATA !!!!!!!!");
            // Flags 0 asks for a plain reset with no extra wipe options. The method reports true
            // once the request is issued, because wipeData returns nothing.
            policyManager.wipeData(0);
            wiped = true;
        }
        return wiped;
    }


    /**
     * Accepts a password from 4 characters up to the policy maximum whose character counts meet
     * every minimum from getLockSettings. One character can count in several tallies: for Ab1! the
     * letters count is 2, and upper, lower, digits and symbols are each 1.
     */
    public boolean checkLockPassword(String newPass) {
        boolean result = false;
        LockSettingsEntity lockSettingsEntity = getLockSettings();
        //Проверяем длину пароля
        if (newPass.length() >= 4 && newPass.length() <= lockSettingsEntity.getMaxLength()) {
            //Проверяем состав пароля
            int countLetters = 0;
            int countUpperCase = 0;
            int countLowerCase = 0;
            int countNumeric = 0;
            int countSymbol = 0;
            char char_ch;
            for (int i = 0; i < newPass.length(); i++) {
                char_ch = newPass.charAt(i);
                if (Character.isLetter(char_ch)) {
                    countLetters++;
                }
                if (Character.isUpperCase(char_ch)) {
                    countUpperCase++;
                }
                if (Character.isLowerCase(char_ch)) {
                    countLowerCase++;
                }
                if (Character.isDigit(char_ch)) {
                    countNumeric++;
                }
                // Anything that is neither letter nor digit, including spaces, counts as a symbol.
                if (!Character.isLetterOrDigit(char_ch)) {
                    countSymbol++;
                }
            }

            if (countLetters >= lockSettingsEntity.getMinLetter() &&
                    countUpperCase >= lockSettingsEntity.getMinUpperCase() &&
                    countLowerCase >= lockSettingsEntity.getMinLowerCase() &&
                    countNumeric >= lockSettingsEntity.getMinNumeric() &&
                    countSymbol >= lockSettingsEntity.getMinSymbols()
                    ) {
                result = true;
            }
        }
        return result;
    }

    public LockSettingsEntity getLockSettings() {
        try {
            if (isAdminActive()) {
                LockSettingsEntity lockSettingsEntity = new LockSettingsEntity();
                // Unlike the other getters, this one takes a quality rather than the admin
                // component, so it gives the longest password the system supports for that
                // quality, not a limit set by this admin.
                int maxPassLength = policyManager.getPasswordMaximumLength(DevicePolicyManager.PASSWORD_QUALITY_SOMETHING);
                int minPassLength = policyManager.getPasswordMinimumLength(deviceAdmin);
                int minUpperCase = policyManager.getPasswordMinimumUpperCase(deviceAdmin);
                int minLowerCase = policyManager.getPasswordMinimumLowerCase(deviceAdmin);
                int minLetter = policyManager.getPasswordMinimumLetters(deviceAdmin);
                int minNonLetter = policyManager.getPasswordMinimumNonLetter(deviceAdmin);
                int minNumeric = policyManager.getPasswordMinimumNumeric(deviceAdmin);
                int minSymbols = policyManager.getPasswordMinimumSymbols(deviceAdmin);
                lockSettingsEntity.setMaxLength(maxPassLength);
                lockSettingsEntity.setMinLength(minPassLength);
                lockSettingsEntity.setMinLetter(minLetter);
                lockSettingsEntity.setMinLowerCase(minLowerCase);
                lockSettingsEntity.setMinUpperCase(minUpperCase);
                lockSettingsEntity.setMinNonLetter(minNonLetter);
                lockSettingsEntity.setMinNumeric(minNumeric);
                lockSettingsEntity.setMinSymbols(minSymbols);
                return lockSettingsEntity;
            }
        } catch (Exception e) {
            Logger.e(TAG, "This device couldn't be locked. Honeycomb bug?", e);
        }
        return null;
    }
}
