/*
 * Reports the package name of the app most recently in the foreground. On Lollipop and later, it
 * takes daily usage stats for the past day and picks the entry with the latest last-used time. On
 * older versions, it reads the top activity of the first running task. Both system services are
 * cached in static fields on first use, and isGrantedAppLockAccess reuses the usage query as an
 * access check.
 */
package com.syrorio.taigautil;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

public class RunningTopAppUtil {

    private static final String TAG = RunningTopAppUtil.class.getSimpleName();
    private static UsageStatsManager usageStatsManager;
    private static ActivityManager activityManager;
    /**
     * Works out to 86,400,000 ms, which fits in int before the widening to long.
     */
    private static final long ONE_DAY = 1000 * 60 * 60 * 24;

    /**
     * Returns null when the query finds nothing or any exception is thrown.
     */
    public static String getProcess(Context context) {
        String process = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                process = getProcessNew(context);
            } else {
                process = getProcessOld(context);
            }
        } catch (Exception e) { e.printStackTrace(); }

        return process;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static String getProcessNew(Context context) throws Exception{
        String process = null;

        SortedMap<Long, UsageStats> runningTasks = getLastUsageStats(context);
        if (!runningTasks.isEmpty()) {
            UsageStats mostRecentUsageStats = runningTasks.get(runningTasks.lastKey());
            process = mostRecentUsageStats.getPackageName();
        }

        return process;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static SortedMap<Long, UsageStats> getLastUsageStats(Context context) {
        if (usageStatsManager == null) {
            usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        }
        // The TreeMap is keyed by last-used time, so lastKey is the most recent entry. Entries
        // with equal times overwrite, and the later one in list order wins.
        SortedMap<Long, UsageStats> runningTasks = new TreeMap<>();
        long currentTime = System.currentTimeMillis();
        List<UsageStats> appList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, currentTime - ONE_DAY, currentTime);
        if (appList != null && appList.size() > 0) {
            for (UsageStats usageStats : appList) {
               runningTasks.put(usageStats.getLastTimeUsed(), usageStats);
            }
        }
        return runningTasks;
    }

    /**
     * On Lollipop and later, an empty usage query reads as false. That covers missing usage access
     * and a day with no recorded use. Older versions always report true.
     */
    public static boolean isGrantedAppLockAccess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return !getLastUsageStats(context).isEmpty();
        } else {
            return true;
        }
    }


    private static String getProcessOld(Context context) throws Exception{
        String process = null;

        if (activityManager == null) {
            activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        // Asking for one task means element 0 is the task in front.
        final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (runningTasks != null) {
            ActivityManager.RunningTaskInfo taskTop = runningTasks.get(0);
            ComponentName componentTop = taskTop.topActivity;
            process = componentTop.getPackageName();
        }

        return process;
    }
}
