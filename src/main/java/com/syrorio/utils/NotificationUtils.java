/*
 * Posts and cancels the app's status-bar notifications through NotificationManager. Each kind has
 * a fixed notification id, so posting it again replaces the one already shown, and its close
 * method cancels by that same id. The show methods build content and a PendingIntent in the same
 * way: app icon, a title, and expandable big-text style. Tapping opens the splash screen, the main
 * screen with extras, or the store page. Bad-app notifications are the exception, since the caller
 * supplies a ready builder.
 */
package com.syrorio.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.securepreferences.R;
import com.syrorio.TaigaApp;
import com.syrorio.ui.common.ToolbarBaseActivity;
import com.syrorio.ui.main.MainActivity;
import com.syrorio.ui.splash.SplashActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class NotificationUtils {

    /**
     * Fixed notification ids; a new notify under one of these replaces what is shown under it, and
     * each close method cancels the id its show method posted under.
     */
    private static final int NOTIFICATION_ID_NEW_APP = 16421602;
    private static final int NOTIFICATION_ID_BAD_APP = 16421676;
    private static final int NOTIFICATION_BAD_APP = 847756124;
    private static final int NOTIFICATION_ID_ANALYSE = 16421675;
    private static final int NOTIFICATION_ID_ALERT = 16421680;
    private static final int NOTIFICATION_ID_NEED_TO_UPDATE = 16421681;



    /**
     * Shared counter behind getID; it starts at zero, so the first call returns 1, and it lasts as
     * long as the process.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);
    /**
     * Request codes for PendingIntent.getActivity. Intents that differ only in extras match the
     * same PendingIntent, so the distinct codes for the new-app and analyse notifications, which
     * both open MainActivity, keep FLAG_UPDATE_CURRENT on one from rewriting the other's extras.
     */
    private static final int NOTIFICATION_PENDING_ID = 847758324;
    private static final int NOTIFICATION_PENDING_ID_2 = 847758325;
    private static final int NOTIFICATION_PENDING_ID_3 = 847758326;
    private static final int NOTIFICATION_PENDING_ID_4 = 847758327;

    /**
     * Increments atomically, so concurrent callers each get a distinct value: 1, 2, 3 and so on.
     */
    public static int getID()
    {
        return idCounter.incrementAndGet();
    }

    /**
     * Builds the alert without posting it: a tap opens SplashActivity and, with auto-cancel,
     * removes the notification, and BigTextStyle lets long text show in full when expanded.
     */
    public static Notification createAlertNotification(final @NonNull Context context,
                                                       final @NonNull String text)
    {
        Intent intent = new Intent(context, SplashActivity.class);
        PendingIntent pendingIntent
                = PendingIntent.getActivity(context, NOTIFICATION_PENDING_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        com.syrorio.taiga.R.drawable.icon_new_app))
                .setSmallIcon(com.syrorio.taiga.R.drawable.icon_new_app)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        return builder.build();
    }

    public static void showAlertNotification(final @NonNull Context context,
                                             final @NonNull String text)
    {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every alert reuses NOTIFICATION_ID_ALERT, so a new alert replaces the previous one.
        notificationManager.notify(NOTIFICATION_ID_ALERT, createAlertNotification(context, text));

    }

    public static void closeAlert(@NonNull Context context)
    {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels NOTIFICATION_ID_ALERT, the id that showAlertNotification posts under.
        notificationManager.cancel(NOTIFICATION_ID_ALERT);
    }

    /**
     * Unlike the other builders, this one uses the caller's title. A tap opens MainActivity with
     * key_extra_open_analyse_apps set to true, and a later call replaces the notification shown
     * under NOTIFICATION_ID_NEW_APP.
     */
    public static void showNewAppNotification(final @NonNull Context context,
                                              final @NonNull String title,
                                              final @NonNull String text)
    {
        Logger.e("DEBUG", "showNewAppNotification");
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("key_extra_open_analyse_apps", true);
        final PendingIntent pendingIntent
                = PendingIntent.getActivity(context, NOTIFICATION_PENDING_ID_2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        com.syrorio.taiga.R.drawable.icon_new_app))
                .setSmallIcon(com.syrorio.taiga.R.drawable.icon_new_app)
                .setContentTitle(title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID_NEW_APP, builder.build());
    }

    public static void closesNewAppNotification(@NonNull Context context)
    {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID_NEW_APP);
    }

    /**
     * Shorthand with openList and badApps false, so the tap intent carries no
     * key_extra_open_bad_apps extra.
     */
    public static void showAnalyseApps(final @NonNull Context context,
                                        final @NonNull String text,
                                       final boolean autocancel)
    {
        showAnalyseApps(context, text, autocancel, false, false);
    }

    /**
     * Nothing is posted while ToolbarBaseActivity.isActive() returns true. badApps is sent only
     * when openList is true: openList=true with badApps=false adds key_extra_open_bad_apps=false,
     * while openList=false leaves the extra out.
     */
    public static void showAnalyseApps(final @NonNull Context context,
                                       final @NonNull String text,
                                       final boolean autocancel,
                                       final boolean openList,
                                       final boolean badApps)
    {
        if (!ToolbarBaseActivity.isActive()) {
            NotificationManager notificationManager
                    = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            final Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_extra_open_analyse_apps", true);

            if (openList) {
                intent.putExtra("key_extra_open_bad_apps", badApps);
            }

            Logger.e("DEBUG", "showAnalyseApps", "openList=" + openList + " badApps=" + badApps);

            // If a MainActivity instance already runs in the task, the activities above it are
            // finished and that instance receives the intent through onNewIntent instead of being
            // recreated.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            final PendingIntent pendingIntent
                    = PendingIntent.getActivity(context, NOTIFICATION_PENDING_ID_3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder builder
                    = new NotificationCompat.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                            com.syrorio.taiga.R.drawable.icon_new_app))
                    .setSmallIcon(com.syrorio.taiga.R.drawable.icon_new_app)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setContentText(text);
            builder.setContentIntent(pendingIntent);
            // With autocancel false the notification stays after a tap until closeAnalyseApps
            // cancels it or a new call replaces it.
            builder.setAutoCancel(autocancel);
            notificationManager.notify(NOTIFICATION_ID_ANALYSE, builder.build());
        }
    }

    public static void closeAnalyseApps(@NonNull Context context)
    {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID_ANALYSE);
    }

    /**
     * Posts a builder prepared by the caller, so all content and tap behaviour come from it; it
     * replaces any earlier notification under NOTIFICATION_ID_BAD_APP.
     */
    public static void showBadAppNotification(Context context, NotificationCompat.Builder builder)
    {
        Logger.e("DEBUG", "showBadAppNotification");
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID_BAD_APP, builder.build());
    }

    public static void closesBadAppNotification(@NonNull Context context)
    {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID_BAD_APP);
    }

    public static void showNeedToUpdateNotification(@NonNull Context context)
    {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String packageName = TaigaApp.getPackage();
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent in = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY keeps the store screen out of the back stack, and NEW_DOCUMENT with
        // MULTIPLE_TASK launches it in a new, separate task on each tap.
        in.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        PendingIntent pendingIntent
                = PendingIntent.getActivity(context, NOTIFICATION_PENDING_ID, in,
                PendingIntent.FLAG_UPDATE_CURRENT);
        final String text = context.getString(com.syrorio.taiga.R.string.check_version_notify);
        NotificationCompat.Builder builder
                = new NotificationCompat.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        com.syrorio.taiga.R.drawable.icon_new_app))
                .setSmallIcon(com.syrorio.taiga.R.drawable.icon_new_app)
                .setContentTitle(context.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID_NEED_TO_UPDATE, builder.build());
    }

    public static void closeNeedToUpdateNotification(@NonNull Context context)
    {
        NotificationManager notificationManager
                = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID_NEED_TO_UPDATE);
    }
}
