/*
 * Receives cloud push messages from Firebase and turns them into local actions. Each message first
 * wakes the app's services. If its data map holds a "json" entry, that JSON is parsed into a
 * PushResponse. A "stop-alarm" command sets AlarmThread's static playMusic flag to false, and a
 * pending-request flag makes AntiTheftUtils fetch pending requests. Exceptions in both steps are
 * caught, so none leaves onMessageReceived.
 */
package com.syrorio.fcm;

import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syrorio.antitheft.actions.AlarmThread;
import com.syrorio.rest.gson.GsonHelper;
import com.syrorio.rest.response.PushResponse;
import com.syrorio.taigautil.AntiTheftUtils;
import com.syrorio.taigautil.TaigaUtil;
import com.syrorio.utils.Logger;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Сервис для получения запросов из облака
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM_DEBUG";
    private static final String KEY_PUSH_DATA = "json";

    private ExecutorService executor;

    public void execute(Runnable runnable) {
        // Builds a new two-thread pool when none exists yet or the previous one has fully
        // terminated; otherwise the existing pool is reused.
        if (executor == null || executor.isTerminated()) {
            executor = Executors.newScheduledThreadPool(2);
        }
        executor.submit(runnable);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Map<String, String> data = remoteMessage.getData();
            Logger.d(TAG, "onMessageReceived", "remoteMessage.data=" + data);
            // Services are woken before the payload is inspected, so even a message without a
            // "json" entry starts them.
            wakeApp();
            if (data.containsKey(KEY_PUSH_DATA)) {
                String pushData = data.get(KEY_PUSH_DATA);
                parseMessage(pushData);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Обработка запроса из облака
     *
     * @param data
     */
    private void parseMessage(String data) {
        Logger.d(TAG, "parseMessage", "push " + data);
        try {
            PushResponse pushResponse = GsonHelper.fromJson(data, PushResponse.class);
            Logger.e(TAG, "parseMessage", "pushResponse!=null?=" + (pushResponse != null));
            if (pushResponse != null) {
                Logger.e(TAG, "parseMessage", "pushResponse=" + pushResponse);
                // isEmpty also covers a null command before equals is called; the match is exact
                // and case-sensitive.
                if (!TextUtils.isEmpty(pushResponse.getCommand())
                        && pushResponse.getCommand().equals("stop-alarm")) {
                    AlarmThread.playMusic = false;
                }
                // Checked independently of the command, so one push can both stop the alarm and
                // trigger fetching pending requests.
                if (pushResponse.isPendingRequest()) {
                    AntiTheftUtils.getInstance(this).getPendingRequests();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Пробуждение приложения
     */
    private void wakeApp() {
        Logger.d(TAG, "wakeApp");
        TaigaUtil.getInstance(MyFirebaseMessagingService.this).openServices(true);
    }
}
