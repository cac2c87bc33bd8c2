package com.syrorio.ads;

import com.syrorio.utils.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad settings per screen. There is no remote config service, so the values are fixed defaults:
 * "<type>" says whether that ad type may show, "<type>_count" how many actions go between two ads.
 */
public class RemoteConfigUtil {
    private static final String TAG = RemoteConfigUtil.class.getSimpleName();

    private static RemoteConfigUtil instance = null;

    private final Map<String, String> values = new HashMap<>();

    private RemoteConfigUtil() {
        values.put("analyse_apps", "true");
        values.put("anti_theft_gps", "true");
        values.put("anti_theft_on", "true");
        values.put("anti_theft_sirena", "true");
        values.put("anti_spam", "true");
        values.put("analyse_apps_count", "3");
        values.put("anti_spam_count", "3");
    }

    public static synchronized RemoteConfigUtil getInstance() {
        if (instance == null) {
            instance = new RemoteConfigUtil();
        }
        return instance;
    }

    public void showConfig() {
        Logger.d(TAG, "showConfig", values.toString());
    }

    public boolean showAds(String type) {
        return Boolean.parseBoolean(values.get(type));
    }

    // Unknown keys give 0.
    public int getInt(String key) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
