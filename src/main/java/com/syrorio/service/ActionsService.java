package com.syrorio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.syrorio.antitheft.actions.AlarmThread;
import com.syrorio.antitheft.actions.LockThread;
import com.syrorio.entity.ActionDataEntity;
import com.syrorio.entity.PendingRequestEntity;
import com.syrorio.entity.SMSActionDataEntity;
import com.syrorio.entity.SMSActionsEntity;
import com.syrorio.taigautil.AdminSupportUtil;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries out remote commands, from the server's pending requests or from a "tm>" SMS.
 */
public class ActionsService extends Service {

    private static final String TAG = ActionsService.class.getSimpleName();

    // Request types: 0 is a report no request asked for (AnalyzeService), then lock, alarm, locate, photo, wipe.
    public static final int TYPE_LOCK = 1;
    public static final int TYPE_ALARM = 2;
    public static final int TYPE_LOCATE = 3;
    public static final int TYPE_PHOTO = 4;
    public static final int TYPE_WIPE = 5;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static void doActions(Context context, PendingRequestEntity request) {
        ActionDataEntity data = request.getActionData() == null ? new ActionDataEntity() : request.getActionData();
        doAction(context, request, data, data.isWipeDevice(), data.isWipeSDcard());
    }

    /**
     * Runs the SMS's commands only when it names this device, then answers the sending number
     * with the uids done: "tm>{taigaId}>{uid}|{uid}…".
     */
    public static void doSmsActions(Context context, SMSActionsEntity smsActions) {
        String taigaId = TaigaUtil.getInstance(context).getDeviceId();
        if (TextUtils.isEmpty(taigaId) || !taigaId.equals(smsActions.getLastTaigaId())) {
            Logger.e(TAG, "doSmsActions", "other device: " + smsActions.getLastTaigaId());
            return;
        }
        List<String> uids = new ArrayList<>();
        for (PendingRequestEntity request : smsActions.getActions()) {
            SMSActionDataEntity smsData = request.getSmsActionData();
            ActionDataEntity data = new ActionDataEntity();
            boolean wipeDevice = false;
            boolean wipeSDcard = false;
            if (smsData != null) {
                data.setPassword(smsData.getPassword());
                data.setNumber(smsData.getNumber());
                data.setMessage(smsData.getMessage());
                wipeDevice = smsData.isWipeDevice();
                wipeSDcard = smsData.isWipeSDcard();
            }
            if (doAction(context, request, data, wipeDevice, wipeSDcard)) {
                uids.add(request.getUid());
            }
        }
        try {
            SmsManager.getDefault().sendTextMessage(smsActions.getPhoneNumber(), null,
                    "tm>" + taigaId + ">" + TextUtils.join("|", uids), null, null);
        } catch (Exception e) {
            Logger.e(TAG, "doSmsActions", e);
        }
    }

    private static boolean doAction(final Context context, PendingRequestEntity request, ActionDataEntity data,
                                    final boolean wipeDevice, final boolean wipeSDcard) {
        Logger.d(TAG, "doAction", "request=" + request);
        switch (request.getType()) {
            case TYPE_LOCK:
                new LockThread(context, request, data, false).start();
                return true;
            case TYPE_ALARM:
                if (!AlarmThread.playMusic) {
                    new AlarmThread(context).start();
                }
                ActionReportService.sendReport(context, request, true, false);
                return true;
            case TYPE_LOCATE:
                ActionReportService.sendReport(context, request, true, false);
                return true;
            case TYPE_PHOTO:
                ActionReportService.sendReport(context, request, true, true);
                return true;
            case TYPE_WIPE:
                // Off the caller's thread: the SMS path runs on the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        if (wipeSDcard) {
                            erase(Environment.getExternalStorageDirectory());
                        }
                        if (wipeDevice) {
                            AdminSupportUtil.getInstance(context).wipe();
                        }
                    }
                }.start();
                return true;
            default:
                Logger.e(TAG, "doAction", "unknown type " + request.getType());
                return false;
        }
    }

    private static void erase(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                erase(child);
            }
        }
        file.delete();
    }
}
