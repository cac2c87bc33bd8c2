/*
 * Serves the app-analysis screens. It reads stored results and counts from AppsDB and groups an
 * app's requested permissions by platform permission group for display. It also turns the
 * per-verdict shares into four whole percents that add up to 100, and maps an app's verdict to a
 * list color or an action-bar color. One lazily created instance keeps the first context, which
 * supplies the package manager and the root-access label.
 */
package com.syrorio.taigautil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;

import com.syrorio.database.AppsDB;
import com.syrorio.entity.PermissionGroupEntity;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.taiga.R;
import com.syrorio.ui.common.ActivityCallback;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnalyseAppsUtil {
    private static AnalyseAppsUtil instance;
    private static final String TAG = AnalyseAppsUtil.class.getSimpleName();
    private AppsDB appsDB;
    private Context context;
    private static final String ACCESS_SUPERUSER_GROUP = "android.permission-group.ACCESS_SUPERUSER";
    private static final String ACCESS_SUPERUSER = "android.permission.ACCESS_SUPERUSER";
    private String rootPermissionDescription;

    private AnalyseAppsUtil(Context context) {
        this.context = context;
        appsDB = AppsDB.getInstance();
        rootPermissionDescription = context.getString(R.string.root_access);
    }

    public static AnalyseAppsUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyseAppsUtil(context);
        }
        return instance;
    }


    public List<AppVariantInfo> getAll() {
        return appsDB.getAll();
    }

    public List<AppVariantInfo> getAnalysedApps() {
        return appsDB.getAnalysedApps();
    }

    /***
     * возвращает список разрешений, разделенных по группам для удобного отображения
     */

    public List<PermissionGroupEntity> getPermissionGroups(List<String> permissions) {
        List<PermissionGroupEntity> permissionGroups = new ArrayList<PermissionGroupEntity>();

        // Null or empty input yields an empty list.
        if (permissions != null && !permissions.isEmpty()) {
            PackageManager packageManager = context.getPackageManager();
            for (String permission : permissions) {
                PermissionGroupEntity permissionGroup = new PermissionGroupEntity();
                try {
                    // The superuser permission is not looked up in the package manager; it gets a
                    // made-up group with the root_access text and icon 0.
                    if (ACCESS_SUPERUSER.equals(permission)) {
                        permissionGroup.name = ACCESS_SUPERUSER_GROUP;
                        permissionGroup.prettyName = rootPermissionDescription;
                        permissionGroup.icon = 0;
                        permissionGroup.addPermission(permission);
                    } else {
                        // Throws for a permission the package manager does not know. The catch
                        // below then drops that permission silently, as it does for any failure
                        // while resolving its group.
                        PermissionInfo permissionInfo = packageManager.getPermissionInfo(permission, 0);
                        PermissionGroupInfo groupInfo = packageManager.getPermissionGroupInfo(permissionInfo.group, 0);
                        permissionGroup.name = permissionInfo.group;
                        permissionGroup.prettyName = groupInfo.loadDescription(packageManager).toString();
                        permissionGroup.icon = groupInfo.icon;
                        permissionGroup.addPermission(permission);
                    }

                    // Both contains and the loop below match on PermissionGroupEntity.equals. On a
                    // match, the new entity is dropped and only the permission name joins the
                    // existing group, so groups keep first-seen order.
                    if (!permissionGroups.contains(permissionGroup)) {
                        permissionGroups.add(permissionGroup);
                    } else {
                        // добавляем разрешение в существующую группу
                        for (PermissionGroupEntity group : permissionGroups) {
                            if (group.equals(permissionGroup)) {
                                group.addPermission(permission);
                                break;
                            }
                        }
                    }
                } catch (Exception exp) {
                }
            }
        }
        return permissionGroups;
    }

    // Кол-во напакеров
    public int getRepackAppCount() {

        return appsDB.getRepackAppsCount();
    }

    // Кол-во плохих
    public int getBadAppCount() {

        return appsDB.getBadAppsCount();
    }

    /**
     * Returns grey, red, yellow and green percents, in that order, from the unknown, ugly, bad and
     * good shares. All four keys must be in the map, because a missing one fails when its Float is
     * unboxed.
     */
    public int[] getAppPercents() {

        // Получаем проценты вредоносных, плохих, хороших, неизвестных
        Map<String, Float> appPercents = appsDB.getPercentsByMark();


        for (String s : appPercents.keySet()) {
            Logger.e(TAG, "getAppPercents", "key["+s+"]=" + appPercents.get(s));
        }

        int greyAppsPercent = Math.round(appPercents.get("unknown"));
        int redAppsPercent = Math.round(appPercents.get("ugly"));
        int yellowAppsPercent = Math.round(appPercents.get("bad"));
        int greenAppsPercent = Math.round(appPercents.get("good"));

        // A share above 0.01 that rounds to 0 is raised to 1, so a non-empty category is not shown
        // as 0.
        if (greyAppsPercent == 0 && appPercents.get("unknown") > 0.01f) {
            greyAppsPercent = 1;
        }
        if (redAppsPercent == 0 && appPercents.get("ugly") > 0.01f) {
            redAppsPercent = 1;
        }
        if (greenAppsPercent == 0 && appPercents.get("good") > 0.01f) {
            greenAppsPercent = 1;
        }
        // Yellow replaces the rounded bad share with the remainder, so rounding error lands in it.
        // Example: unknown 0.3, ugly 10.4 and good 59.3 give 1, 10 and 59, which leaves yellow at
        // 30. If unknown 50.5 and good 49.5 round to 51 and 50, yellow is clamped to 0 and the
        // total becomes 101.
        yellowAppsPercent = 100 - greyAppsPercent - redAppsPercent - greenAppsPercent;

        if (yellowAppsPercent < 0) {
            yellowAppsPercent = 0;
        }

        Logger.e(TAG, "getAppPercents", "greyAppsPercent=" + greyAppsPercent);
        Logger.e(TAG, "getAppPercents", "redAppsPercent=" + redAppsPercent);
        Logger.e(TAG, "getAppPercents", "yellowAppsPercent=" + yellowAppsPercent);
        Logger.e(TAG, "getAppPercents", "greenAppsPercent=" + greenAppsPercent);

        return new int[]{greyAppsPercent, redAppsPercent, yellowAppsPercent, greenAppsPercent};
    }

    // Цвет в зависимости от уровня угрозы
    public int getAppColor(Context context, AppVariantInfo appVariantInfo) {
        // Checks run in the order not analysed, good, bad, ugly, and the first true check picks
        // the color. An analysed app with none of the three verdicts gets the unanalysed color.
        // The context argument, not the field, supplies the resources.
        if (!appVariantInfo.isAnalyse()) return context.getResources().getColor(R.color.back_level_0);
        if (appVariantInfo.isGood())
            return context.getResources().getColor(R.color.text_level_3_alpha);
        if (appVariantInfo.isBad())
            return context.getResources().getColor(R.color.text_level_2_alpha);
        if (appVariantInfo.isUgly())
            return context.getResources().getColor(R.color.text_level_1_alpha);
        return context.getResources().getColor(R.color.back_level_0);
    }

    public ActivityCallback.ActionBarColor getActionBarColor(AppVariantInfo appVariantInfo) {
        // Uses the same order and fallback as getAppColor.
        if (!appVariantInfo.isAnalyse()) return ActivityCallback.ActionBarColor.GREY;
        if (appVariantInfo.isGood()) return ActivityCallback.ActionBarColor.GREEN;
        if (appVariantInfo.isBad()) return ActivityCallback.ActionBarColor.YELLOW;
        if (appVariantInfo.isUgly()) return ActivityCallback.ActionBarColor.RED;
        return ActivityCallback.ActionBarColor.GREY;
    }

    /**
     * Ordered protection levels, from MIN 1 to MAX 3.
     */
    public interface ProtectLevel {

        public final static int MAX = 3;
        public final static int MID = 2;
        public final static int MIN = 1;

    }
}
