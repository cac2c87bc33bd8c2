/*
 * Checks whether the anti-theft feature may run and turns remote commands into actions for
 * ActionsService. isOn combines sign-in state, device-admin state, runtime permissions, overlay
 * access and the SIM-control flags. getPendingRequests fetches server requests on a background
 * executor, and executeReport checks isOn again before running each one. Commands sent by SMS go
 * through parseSMS into an SMSActionsEntity. The lock-screen checks decide whether
 * checkLockPassword and createLockPassword generate a random 8-character SIM-control password.
 */
package com.syrorio.taigautil;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.syrorio.entity.PendingRequestEntity;
import com.syrorio.entity.SMSActionDataEntity;
import com.syrorio.entity.SMSActionsEntity;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.service.ActionsService;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;
import com.syrorio.utils.RandomString;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Suppresses lint's API-level warnings for the whole class; the calls that need API 23 sit behind
 * SDK_INT checks.
 */
@SuppressLint("NewApi")
public class AntiTheftUtils {

    private static final String TAG = AntiTheftUtils.class.getSimpleName();

    private Context context;

    /**
     * Holds the one shared instance; it keeps the Context from the first getInstance call.
     */
    private static AntiTheftUtils instanse;

    private ApplicationPreferences prefs;

    /**
     * Created lazily by execute, so no thread exists until the first background task.
     */
    private ExecutorService executor;

    /**
     * Builds the instance on first use only, so a Context passed in a later call is ignored.
     */
    public static AntiTheftUtils getInstance(Context context) {
        if (instanse == null) {
            instanse = new AntiTheftUtils(context);
        }
        return instanse;
    }

    private AntiTheftUtils(Context context) {
        this.context = context;
        prefs = ApplicationPreferences.getInstance(context);
    }

    protected void execute(Runnable runnable) {
        // A single-thread pool runs submitted tasks one at a time in order; a new pool is made
        // only before first use or once the old one has terminated.
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newScheduledThreadPool(1);
        }
        executor.submit(runnable);
    }

    public boolean isAndroid6orNeedPermissions() {
        return Build.VERSION.SDK_INT >= 23 ? true : false;
    }

    public boolean canDrawOverlays() {
        // Overlay access needs a runtime grant only from API 23, so older versions are treated as
        // allowed.
        return Build.VERSION.SDK_INT >= 23 ? Settings.canDrawOverlays(context) : true;
    }

    public boolean isOn() {
        boolean isSignIn = false;
        String userId = prefs.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            isSignIn = true;
        }
        boolean adminActive = AdminSupportUtil.getInstance(context).isAdminActive();
        // A result of 0 equals PackageManager.PERMISSION_GRANTED, so each flag is true only when
        // that permission is granted.
        boolean permissionCameraGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0;
        boolean permissionWriteStorageGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0;
        boolean permissionFineLocationGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == 0;
        boolean permissionSMSGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.SEND_SMS) == 0;
        boolean canDrawOverlays = canDrawOverlays();
        boolean permissionPhone = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == 0;

        boolean simControl = prefs.isAntitheftSimControlSet();
        // If SIM control is enabled but READ_PHONE_STATE has been revoked, both stored flags are
        // reset, and this call and later calls report the feature as off until SIM control is set
        // up again.
        if (simControl && prefs.isAntitheftSimControl()) {
            if (!permissionPhone) {
                prefs.setAntitheftSimControlSet(false);
                prefs.setAntitheftSimControl(false);
                simControl = false;
            }
        }

        // Every listed condition must hold; READ_PHONE_STATE is not required here and only affects
        // the SIM-control reset above.
        return isSignIn && adminActive && canDrawOverlays && simControl && permissionCameraGranted && permissionWriteStorageGranted && permissionFineLocationGranted && permissionSMSGranted;
    }

    public void getPendingRequests() {
        // if device is online and if is antitheft On
        boolean isOnline = ConnectionManager.getInstance(context).isOnline();
        boolean antiTheftIsOn = isOn();

        Logger.e(TAG, "getPendingRequests", "isOnline=" + isOnline + " antiTheftIsOn=" + antiTheftIsOn);

        // Nothing is fetched while offline or while isOn is false, and the attempt is not retried
        // here.
        if (isOnline && antiTheftIsOn) {
            final TaigaUtil taigaUtil = TaigaUtil.getInstance(context);
            final String deviceId = taigaUtil.getDeviceId();
            Logger.e(TAG, "getPendingRequests", "deviceId=" + deviceId);
            if (!TextUtils.isEmpty(deviceId)) {
                // The network fetch runs on the single-thread executor, so overlapping calls queue
                // up rather than running in parallel.
                execute(new Runnable() {
                    @Override
                    public void run() {
                        taigaUtil.getPendingActions(deviceId, new TaigaUtil.GetActionCallback() {
                            @Override
                            public void receiveActions(List<PendingRequestEntity> requests) {
                                Logger.e(TAG, "getPendingRequests", "requests=" + (requests == null ? "null" : requests.size()));
                                if (requests != null) {
                                    for (PendingRequestEntity request : requests) {
                                        // Requests are handled in list order, and each one checks
                                        // isOn again, so a batch stops taking effect as soon as a
                                        // permission or admin right is lost.
                                        executeReport(request);
                                    }
                                }
                            }
                        });
                    }
                });
            } else {
                Logger.e(TAG, "getPendingRequests", "deviceId=NULL");
            }
        }
    }

    private void executeReport(PendingRequestEntity request) {
        boolean antiTheftIsOn = isOn();
        Logger.d(TAG, "executeReport isAntiTheft? " + antiTheftIsOn + " " + request);
        if (antiTheftIsOn) {
            ActionsService.doActions(context, request);
        }
    }

    /**
     * Returns true when the device has a secure lock screen. It returns false when it cannot tell,
     * because every exception falls through to the final return.
     */
    @SuppressLint("NewApi")
    public boolean isLockDevice() {
        Logger.d(TAG, "isLockDevice");

        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                try {


                    KeyguardManager keyuard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

                    // These keyguard states are only logged; the result depends only on
                    // isDeviceSecure.
                    Logger.d(TAG, "isLockDevice", "isDeviceLocked = "+keyuard.isDeviceLocked());
                    Logger.d(TAG, "isLockDevice", "isDeviceSecure = "+keyuard.isDeviceSecure());
                    Logger.d(TAG, "isLockDevice", "isKeyguardLocked = "+keyuard.isKeyguardLocked());
                    Logger.d(TAG, "isLockDevice", "isKeyguardSecure = "+keyuard.isKeyguardSecure());
                    Logger.d(TAG, "isLockDevice", "inKeyguardRestrictedInputMode = "+keyuard.inKeyguardRestrictedInputMode());
                    return keyuard.isDeviceSecure();
                } catch (Exception e) {
                    Logger.e(TAG, "isLockDevice_1", e);
                }

            } else {
                // Below API 23 the code first asks LockPatternUtils through reflection, then falls
                // back to LockType.
                boolean isDeviceSecured = isDeviceSecured(context);
                Logger.d(TAG, "isLockDevice", "isDeviceSecured=[" + isDeviceSecured + "]");
                if (isDeviceSecured) {
                    return true;
                } else {

                    ContentResolver contentResolver = context.getContentResolver();
                    try {
                        int lockType = LockType.getCurrent(contentResolver);
                        Logger.d(TAG, "isLockDevice", "lockType=[" + lockType + "]");
                        // Any lock type other than 1 counts as locked.
                        switch (lockType) {
                            case 1: {
                                return false; // NONE
                            }

                            default: {
                                return true;
                            }

                        }
                    } catch (Exception e) {
                        Logger.e(TAG, "isLockDevice_2", e);
                    }
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, "isLockDevice", e);
        }

        return false;
    }


    /**
     * Reads the password quality through reflection on a hidden framework class; if the class or
     * method is missing, or the call fails, the exception is logged and false is returned.
     */
    private boolean isDeviceSecured(Context context) {
        boolean lockThere = false;

        final String LOCKSCREEN_UTILS = "com.android.internal.widget.LockPatternUtils";
        try {
            Class<?> lockUtilsClass = Class.forName(LOCKSCREEN_UTILS);
            Object lockUtils = lockUtilsClass.getConstructor(Context.class).newInstance(
                    context);

            Method method = lockUtilsClass.getMethod("getActivePasswordQuality");
            int lockProtectionLevel = (Integer) method.invoke(lockUtils);


            // numeric quality or stronger
            if (lockProtectionLevel >= 131072) {
                lockThere = true;
            }
        } catch (Exception ex) {
            Logger.e("isDeviceSecured", "ex:" + ex);
        }
        return lockThere;
    }


    /**
     * Generates a password only when the device has no secure lock and none is stored yet. An
     * existing password is kept, so repeated calls do not change it.
     */
    public void checkLockPassword() {
        // isLockDevice is evaluated again for the check below, so the logged value and the value
        // used come from separate calls.
        Logger.e(TAG, "checkLockPassword", "isLockDevice=" + isLockDevice());
        if (!isLockDevice()) {
            String password = prefs.getAntitheftSimControlPassword();
            Logger.e(TAG, "checkLockPassword", "password set=[" + !TextUtils.isEmpty(password) + "]");
            if (TextUtils.isEmpty(password)) {
                password = new RandomString(8).nextString();
                prefs.setAntitheftSimControlPassword(password);
            }

        }
        Logger.e(TAG, "checkLockPassword", "password set=[" + !TextUtils.isEmpty(prefs.getAntitheftSimControlPassword()) + "]");
    }

    /**
     * Unlike checkLockPassword, this always overwrites the stored password: a fresh random one
     * when the device has no secure lock, otherwise null.
     */
    public void createLockPassword() {
        Logger.e(TAG, "createLockPassword", "isLockDevice=" + isLockDevice());
        String password = null;
        if (!isLockDevice()) {

            password = new RandomString(8).nextString();
        }
        prefs.setAntitheftSimControlPassword(password);
    }


    /**
     * Expects "tm>lastTaigaId>phone>action|action|..." and returns null for empty input, a missing
     * "tm>" prefix or a bad header.
     */
    private SMSActionsEntity parseSMS(String message) {
        SMSActionsEntity smsActionsEntity = null;

        List<PendingRequestEntity> requestEntityList = new ArrayList<PendingRequestEntity>();
        if (TextUtils.isEmpty(message)) {
            Logger.d(TAG, "parseSMS", "isEmpty");
        } else {
            Logger.d(TAG, "parseSMS", "message=[" + message + "]");
            if (!message.startsWith("tm>")) {
                Logger.d(TAG, "parseSMS", "!startsWith(\"tm>\")");
            } else {
                // The pipe splits off the actions. The first piece still holds the header plus the
                // first action, so it is split again on ">".
                String[] split = message.split("\\|");
                for (int i = 0; i < split.length; i++) {
                    Logger.d(TAG, "parseSMS", "split[" + i + "]=[" + split[i] + "]");
                }
                String[] split2 = split[0].split(">");
                for (int i = 0; i < split2.length; i++) {
                    Logger.d(TAG, "parseSMS", "split2[" + i + "]=[" + split2[i] + "]");
                }
                // For example, "tm>42>>a1:3:{}" gives split2 = ["tm","42","","a1:3:{}"], and the
                // empty phone passes this check. "tm>42>555>" gives only 3 pieces because split
                // drops trailing empty strings, so it is rejected.
                if (split2.length != 4) {
                    Logger.d(TAG, "parseSMS", "split2.length != 3");
                } else {
                    String lastTaigaId = split2[1];
                    String phoneNumber = split2[2];
                    if (TextUtils.isEmpty(phoneNumber)) {
                        // An empty phone field is replaced by this fixed value rather than
                        // rejecting the message.
                        phoneNumber = "123";
                    }

                    // The first slot gets the action split off the header, and the rest are copied
                    // from the pipe pieces. For "tm>1>5>a:2:{}|b:3:{}", actions =
                    // ["a:2:{}","b:3:{}"].
                    String[] actions = new String[split.length];
                    actions[0] = split2[3];

                    System.arraycopy(split, 1, actions, 1, split.length - 1);

                    Logger.d(TAG, "parseSMS", "\nlastTaigaId=[" + lastTaigaId + "]\nphoneNumber=[" + phoneNumber + "]");

                    for (int i = 0; i < actions.length; i++) {
                        Logger.d(TAG, "parseSMS", "actions[" + i + "]=[" + actions[i] + "]");
                        String action = actions[i];
                        // The limit of 3 keeps any colons inside the JSON body in the third piece.
                        String[] actionSplit = action.split(":", 3);
                        for (int j = 0; j < actionSplit.length; j++) {
                            Logger.d(TAG, "parseSMS", "actionSplit[" + j + "]=[" + actionSplit[j] + "]");
                        }
                        // If an action has fewer than three pieces, a type that is not a number or
                        // a body that fails to parse, the exception is logged and only that action
                        // is skipped. The message still produces an entity.
                        try {
                            String actionId = actionSplit[0];
                            int actionType = Integer.parseInt(actionSplit[1]);
                            String actionBody = actionSplit[2];
                            // Every square bracket is removed, including any inside the JSON, so
                            // "[{...}]" is parsed as a single object.
                            actionBody = actionBody.replace("[", "");
                            actionBody = actionBody.replace("]", "");

                            SMSActionDataEntity smsActionDataEntity = GsonHelper.fromJson(actionBody, SMSActionDataEntity.class);

                            PendingRequestEntity entity = new PendingRequestEntity();
                            entity.setUid(actionId);
                            entity.setType(actionType);
                            entity.setSmsActionData(smsActionDataEntity);

                            Logger.d(TAG, "parseSMS", "requestEntity=[" + entity + "]");

                            requestEntityList.add(entity);

                        } catch (Exception e) {
                            Logger.e(TAG, "parseSMS", e);
                        }
                    }

                    // Created whenever the header is valid, even if every action failed and the
                    // list is empty.
                    smsActionsEntity = new SMSActionsEntity();
                    smsActionsEntity.setLastTaigaId(lastTaigaId);
                    smsActionsEntity.setPhoneNumber(phoneNumber);
                    smsActionsEntity.setActions(requestEntityList);
                }

            }
        }

        return smsActionsEntity;
    }

    /**
     * Messages that parseSMS rejects are only logged. Any accepted message goes to
     * ActionsService.doSmsActions, without the isOn check used for server requests.
     */
    public void executeSMS(String message) {
        SMSActionsEntity smsActionsEntity = parseSMS(message);
        if (smsActionsEntity == null) {
            Logger.d(TAG, "executeSMS", "smsActionsEntity is NULL!!!");
        } else {
            ActionsService.doSmsActions(context, smsActionsEntity);
        }
    }
}
