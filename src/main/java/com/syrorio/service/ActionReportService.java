package com.syrorio.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.syrorio.antitheft.report.ReportUtil;
import com.syrorio.entity.PendingRequestEntity;
import com.syrorio.event.ReportSendedEvent;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.HttpHelper;
import com.syrorio.rest.request.ReportRequest;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.utils.Logger;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the anti-theft reports that commands and local triggers ask for, one at a time.
 */
public class ActionReportService extends Service {

    private static final String TAG = ActionReportService.class.getSimpleName();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Reports on request (null when none asked for it); on success stores the sync time and
     * drops the kept location, then sends the status report, as AnalyzeService does.
     */
    public static void sendReport(Context context, final PendingRequestEntity request, final boolean location,
                                  final boolean photos) {
        final Context appContext = context.getApplicationContext();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ReportRequest report = ReportUtil.createReport(appContext, new Handler(Looper.getMainLooper()),
                        location, photos, request == null ? 0 : request.getType(), request);
                HttpHelper.sendReport(appContext, report, TaigaUtil.getInstance(appContext).getUserId(),
                        new HttpHelper.SendReportCallback() {
                            @Override
                            public void sendReport(String response, int errorCode) {
                                Logger.e(TAG, "sendReport", "errorCode=" + errorCode);
                                boolean success = !TextUtils.isEmpty(response);
                                if (success) {
                                    ApplicationPreferences prefs = ApplicationPreferences.getInstance(appContext);
                                    prefs.setAntiTheftSyncLastTime(System.currentTimeMillis());
                                    prefs.setAntitheftReportLocation(null);
                                }
                                EventBus.getDefault().post(new ReportSendedEvent(success));
                                TaigaUtil.getInstance(appContext).sendStatusReport();
                            }
                        });
            }
        });
    }
}
