package com.syrorio.antitheft.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.syrorio.entity.ActionDataEntity;
import com.syrorio.entity.PendingRequestEntity;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.service.ActionReportService;
import com.syrorio.taigautil.AdminSupportUtil;
import com.syrorio.ui.antitheft.LockScreenActivity;
import com.syrorio.utils.Logger;

/**
 * Locks the device (with the given password when there is one), shows the lock screen with the
 * message and number, then reports on the request; photos says whether that report takes pictures.
 */
public class LockThread extends Thread {

    private static final String TAG = LockThread.class.getSimpleName();

    private final Context context;
    private final PendingRequestEntity request;
    private final ActionDataEntity actionData;
    private final boolean photos;

    public LockThread(Context context, PendingRequestEntity request, ActionDataEntity actionData, boolean photos) {
        this.context = context.getApplicationContext();
        this.request = request;
        this.actionData = actionData;
        this.photos = photos;
    }

    @Override
    public void run() {
        Logger.d(TAG, "run", "request=" + request + " photos=" + photos);
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        prefs.setAntitheftMessage(actionData.getMessage() == null ? "" : actionData.getMessage());
        prefs.setAntitheftPhoneNumber(actionData.getNumber());
        prefs.setAntitheftLockMode(true);

        AdminSupportUtil admin = AdminSupportUtil.getInstance(context);
        if (!TextUtils.isEmpty(actionData.getPassword())) {
            try {
                admin.changePasswordAndLock(actionData.getPassword());
            } catch (Exception e) {
                Logger.e(TAG, "run", e);
            }
        }
        admin.lockNow();

        Intent intent = new Intent(context, LockScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        ActionReportService.sendReport(context, request, true, photos);
    }
}
