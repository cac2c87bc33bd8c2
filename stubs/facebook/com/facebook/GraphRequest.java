/* Stand-in for the Facebook Android SDK 4.x (not served): GraphRequest. There is no Graph API here:
 * with a user signed in through LoginManager, executeAsync calls the callback on the main thread with
 * that user's first_name and last_name; signed out, the callback is never called. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONObject;

public class GraphRequest {
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        final JSONObject profile = LoginManager.getProfile();
        if (profile != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(profile, new GraphResponse()));
        }
    }
}
