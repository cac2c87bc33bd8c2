/*
 * Stand-in for Google Play services auth (not served): no Google server is asked. A token is the
 * URL-safe Base64 of "<account> <scope>"; there is no token cache, so invalidate/clear do nothing.
 */
package com.google.android.gms.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;
import java.nio.charset.Charset;

public class GoogleAuthUtil {

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        if (TextUtils.isEmpty(accountName)) {
            throw new GoogleAuthException("No account");
        }
        return Base64.encodeToString((accountName + " " + scope).getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static void invalidateToken(Context context, String token) {
    }

    public static void clearToken(Context context, String token) {
    }
}
