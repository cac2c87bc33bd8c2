/*
 * Keeps the stored Firebase messaging token current. When the platform reports a token refresh,
 * the new token is fetched from FirebaseInstanceId and written to application preferences through
 * saveFCMtoken.
 */
package com.syrorio.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.utils.Logger;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "FCM_DEBUG";

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        saveFCMtoken(refreshedToken);
    }

    private void saveFCMtoken(String token) {
        Logger.d(TAG, "saveFCMtoken", "token=" + token);
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(MyFirebaseInstanceIDService.this);
        // Overwrites any previously saved token with the refreshed one.
        prefs.setFCMId(token);
    }
}
