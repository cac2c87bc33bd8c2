package com.syrorio.taigautil;

import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The screen lock in use, read from the secure settings of older Android versions.
 */
public class LockType {
    private static final int NONE_OR_SLIDER = 1;
    private static final int PATTERN = 2;
    private static final int PASSWORD = 3;

    // Settings.Secure key (hidden in the SDK) holding the DevicePolicyManager password quality.
    private static final String PASSWORD_TYPE_KEY = "lockscreen.password_type";

    @SuppressWarnings("deprecation")
    public static int getCurrent(ContentResolver contentResolver) {
        long quality = Settings.Secure.getLong(contentResolver, PASSWORD_TYPE_KEY,
                DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED);
        if (quality >= DevicePolicyManager.PASSWORD_QUALITY_NUMERIC) {
            return PASSWORD;
        }
        if (quality == DevicePolicyManager.PASSWORD_QUALITY_SOMETHING
                || Settings.Secure.getInt(contentResolver, Settings.Secure.LOCK_PATTERN_ENABLED, 0) == 1) {
            return PATTERN;
        }
        return NONE_OR_SLIDER;
    }
}
