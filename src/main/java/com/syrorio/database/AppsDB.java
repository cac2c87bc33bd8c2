/*
 * Tracks installed apps and their analysis results in the AppVariantInfo table, looked up by
 * packageName, behind a lazily created single instance. setApps adds unseen packages as not
 * analysed, and getApps and getAppsForAnalyse hand out the packages still waiting. setAnalyse and
 * the save methods record results. The count and percentage methods then summarise the table by
 * the analyse flag, mark and signatureStatus, with each read and write going straight through
 * DBFlow.
 */
package com.syrorio.database;

import android.database.Cursor;

import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.syrorio.rest.request.AppInfoRequest;
import com.syrorio.rest.response.AppVariantInfo;
import com.syrorio.rest.response.AppVariantInfo_Table;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsDB extends DataBase {

    /**
     * Shared instance, created by the first getInstance call and reused by later ones.
     */
    private static AppsDB oSelf = null;

    private AppsDB() {
    }

    /**
     * If construction throws, null is returned and the next call tries again.
     */
    public static AppsDB getInstance() {
        Logger.d("AppsDB", "getInstance");
        if (oSelf == null) {
            try {
                oSelf = new AppsDB();
                Logger.d("AppsDB", "getInstance new AppCollectorDB");
            } catch (Exception e) {
                oSelf = null;
            }
        }
        return oSelf;
    }

    /**
     * COUNT over packageName, so rows whose packageName is null are not counted.
     */
    public int getTotalAppsCount() {
        long count = SQLite.select(Method.count(AppVariantInfo_Table.packageName))
                .from(AppVariantInfo.class).count();
        Logger.e(TAG, "getTotalAppsCount", "count=" + count);
        return (int) count;
    }

    public int getAnalyzedAppCount() {
        long count = SQLite.select(Method.count(AppVariantInfo_Table.packageName))
                .from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.analyse.is(true)).count();
        Logger.e(TAG, "getAnalyzedAppCount", "count=" + count);
        return (int) count;
    }

    public int getNotAnalyzedAppCount() {
        long count = SQLite.select(Method.count(AppVariantInfo_Table.packageName))
                .from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.analyse.is(false)).count();
        Logger.e(TAG, "getNotAnalyzedAppCount", "count=" + count);
        return (int) count;
    }

    /**
     * LIKE with no wildcards matches the whole text, ignoring ASCII case in SQLite. A row counts
     * only when its mark is ugly and its signatureStatus is wrong.
     */
    public int getRepackAppsCount() {
        long count = SQLite.select(Method.count(AppVariantInfo_Table.packageName))
                .from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.mark.like("ugly"))
                .and(AppVariantInfo_Table.signatureStatus.like("wrong"))
                .count();
        Logger.e(TAG, "getRepackAppsCount", "count=" + count);
        return (int) count;
    }

    public int getBadAppsCount() {
        long count = SQLite.select(Method.count(AppVariantInfo_Table.packageName))
                .from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.mark.like("bad"))
                .count();
        Logger.e(TAG, "getBadAppsCount", "count=" + count);
        return (int) count;
    }

    /**
     * All four marks start at 0, so callers always find these keys; an empty table reports 100 for
     * unknown.
     */
    public Map<String, Float> getPercentsByMark() {
        HashMap<String, Float> percents = new HashMap<>();
        percents.put("good", 0f);
        percents.put("bad", 0f);
        percents.put("ugly", 0f);
        percents.put("unknown", 0f);
        String PERCENT = "percent";

        // The divisor is every row, analysed or not, so the mark shares and the unknown share
        // together add up to 100.
        int count = (int) SQLite.select(Method.count())
                .from(AppVariantInfo.class)
                .count();
        if (count == 0) {
            percents.put("unknown", 100f);
            percents.put("ugly", 0f);
            percents.put("bad", 0f);
            percents.put("good", 0f);
        } else {
            // Counts analysed rows per mark, and each mark's count becomes its share of all rows.
            // A mark outside the four defaults, or a null mark, adds its own key to the map.
            Cursor cursor = SQLite.select(AppVariantInfo_Table.mark,
                    Method.count().as(PERCENT)).
                    from(AppVariantInfo.class)
                    .where(AppVariantInfo_Table.analyse
                            .is(true))
                    .groupBy(AppVariantInfo_Table.mark)
                    .query();


            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String mark = cursor.getString
                                (cursor.getColumnIndex(AppVariantInfo_Table.mark.getContainerKey()));
                        float percent = cursor.getFloat(cursor.getColumnIndex(PERCENT));
                        percents.put(mark, percent * 100f / count);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            // Unanalysed rows are added to unknown on top of any analysed rows marked unknown.
            // Example: 10 rows with 4 analysed good, 2 analysed bad and 4 unanalysed gives good
            // 40, bad 20, ugly 0 and unknown 40.
            long countUnknown = SQLite.select(Method.count(AppVariantInfo_Table.packageName))
                    .from(AppVariantInfo.class)
                    .where(AppVariantInfo_Table.analyse.is(false)).count();

            // 100L keeps the product in long before the float division, so fractions survive; 1
            // unanalysed row out of 3 gives about 33.33.
            float percent = (float) (100L * countUnknown) / count;

            Logger.e(TAG, "getPercentsByMark", "percent Unknown=" + percent +
                    " countUnknown=" + countUnknown + " count=" + count);

            percents.put("unknown", percents.get("unknown") + percent);
        }
        return percents;
    }


    /**
     * Deletes every row with this package name; nothing happens if none matches.
     */
    public void delete(String deletePackage) {
        SQLite.delete().from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.packageName.is(deletePackage)).execute();

    }


    public List<AppVariantInfo> getAnalysedApps() {
        List<AppVariantInfo> apps = SQLite.select().from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.analyse.is(true)).queryList();
        return apps;
    }

    public List<AppVariantInfo> getAll() {
        return SQLite.select().from(AppVariantInfo.class).queryList();
    }


    /**
     * Only packages with no stored row are added, as not analysed with the given title, while
     * existing rows keep their title and analysis. A package listed twice is stored once, because
     * the second lookup finds the row just saved.
     */
    public void setApps(List<AppInfoRequest> allAppPackages) {
        for (AppInfoRequest appInfo : allAppPackages) {
            AppVariantInfo app = getApp(appInfo.getPackageName());
            if (app == null) {
                app = new AppVariantInfo();
                app.setPackageName(appInfo.getPackageName());
                app.setTitle(appInfo.getTitle());
                app.setAnalyse(false);
                app.save();
            }
        }
    }

    /**
     * Appends to the caller's lists without clearing them. Every stored package goes to the first
     * list, and those not yet analysed also go to the second. Only packageName and analyse are
     * selected, so the other fields of the loaded objects are not filled.
     */
    public void getApps(List<String> allAppPackages, List<String> appsForAnalyse) {
        List<AppVariantInfo> apps = SQLite.select(AppVariantInfo_Table.packageName, AppVariantInfo_Table.analyse)
                .from(AppVariantInfo.class)
                .queryList();

        for (AppVariantInfo app : apps) {
            allAppPackages.add(app.getPackageName());
            if (!app.isAnalyse()) {
                appsForAnalyse.add(app.getPackageName());
            }
        }
    }

    /**
     * Returns a new list of the package names whose analyse flag is false, selecting only the two
     * columns it needs.
     */
    public List<String> getAppsForAnalyse() {
        List<String> appsForAnalyse = new ArrayList<>();
        List<AppVariantInfo> apps = SQLite.select(AppVariantInfo_Table.packageName, AppVariantInfo_Table.analyse)
                .from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.analyse.is(false))
                .queryList();

        for (AppVariantInfo app : apps) {
            appsForAnalyse.add(app.getPackageName());
        }

        return appsForAnalyse;
    }

    public int getCountAnalysedApps() {
        long count = SQLite.select(Method.count(AppVariantInfo_Table.packageName))
                .from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.analyse.is(true)).count();
        return (int) count;
    }

    public void saveAnalysedApp(AppVariantInfo app) {
        app.save();
    }

    /**
     * Returns the first row with this package name, or null if none exists.
     */
    public AppVariantInfo getApp(String packageName) {
        AppVariantInfo app = SQLite.select().from(AppVariantInfo.class)
                .where(AppVariantInfo_Table.packageName.is(packageName)).querySingle();
        return app;
    }

    /**
     * Updates the analyse flag of an existing row or creates a new row; the title is used only
     * when the row is new.
     */
    public void setAnalyse(String packageName, String title, boolean analyse) {
        Logger.e(TAG, "setAnalyse", "packageName=" + packageName + " analyse=" + analyse);
        AppVariantInfo app = getApp(packageName);
        Logger.e(TAG, "setAnalyse", "app=" + (app == null ? "null" : app));
        if (app != null) {
            app.setAnalyse(analyse);
            app.save();
        } else {
            app = new AppVariantInfo();
            app.setPackageName(packageName);
            app.setTitle(title);
            app.setAnalyse(analyse);
            app.save();
        }
    }

    public void saveApp(AppVariantInfo app) {
        app.save();
    }


    public void updateApp(AppVariantInfo app) {
        app.save();
    }

    /**
     * Removes every row. Afterwards the counts return 0 and getPercentsByMark reports 100 for
     * unknown.
     */
    public void clearAllData() {
        SQLite.delete().from(AppVariantInfo.class)
                .execute();
    }
}
