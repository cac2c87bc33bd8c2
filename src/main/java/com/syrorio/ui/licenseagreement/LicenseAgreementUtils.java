/*
 * Static helpers that read and write two approval flags. Each call fetches the
 * ApplicationPreferences instance for the given context and hands the read or write to it, so no
 * state is kept in this class.
 */
package com.syrorio.ui.licenseagreement;

import android.content.Context;

import com.syrorio.prefs.ApplicationPreferences;

public class LicenseAgreementUtils {
    @SuppressWarnings("unused")
    private static final String TAG = LicenseAgreementUtils.class.getSimpleName();

    public static boolean isLicenseAgreementApprove(Context context) {
        ApplicationPreferences value = ApplicationPreferences.getInstance(context);
        return value.isLicenseAgreementApprove();
    }

    /**
     * Writes happen immediately on each call, and callers such as the agree button pass true.
     */
    public static void setLicenseAgreementApprove(Context context, boolean approve) {
        ApplicationPreferences old = ApplicationPreferences.getInstance(context);
        old.setLicenseAgreementApprove(approve);
    }

    public static boolean isAccessToAppListApprove(Context context) {
        ApplicationPreferences value = ApplicationPreferences.getInstance(context);
        return value.isAccessToAppListApprove();
    }

    /**
     * The agree screen calls this with false right after recording license approval.
     */
    public static void setAccessToAppListApprove(Context context, boolean approve) {
        ApplicationPreferences old = ApplicationPreferences.getInstance(context);
        old.setAccessToAppListApprove(approve);
    }

}
