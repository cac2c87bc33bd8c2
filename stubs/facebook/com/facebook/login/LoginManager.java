/* Stand-in for the Facebook Android SDK 4.x (not served): LoginManager. There is no Facebook app or
 * web login here. Signed out, as it is unless a test sets a user with setUser, a login request ends
 * at once with onCancel on the registered callback. With a user set, it starts a login activity for
 * result under REQUEST_CODE; CallbackManager hands that result back, and RESULT_OK gives the callback
 * the user's token while any other result cancels. */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    /** Request code of the login activity that a signed-in user's login starts. */
    public static final int REQUEST_CODE = 1301;

    private static final LoginManager INSTANCE = new LoginManager();

    private static AccessToken user;
    private static JSONObject profile;

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests: signs this user in, or signs out when token is null. */
    public static void setUser(String token, String userId, String firstName, String lastName) {
        user = token == null ? null : new AccessToken(token, userId, null);
        Map<String, String> names = new HashMap<>();
        names.put("first_name", firstName);
        names.put("last_name", lastName);
        profile = new JSONObject(names);
    }

    /** The signed-in user's first_name and last_name, as GraphRequest answers them; null when signed out. */
    public static JSONObject getProfile() {
        return user == null ? null : profile;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        if (user != null) {
            activity.startActivityForResult(new Intent("com.facebook.LOGIN"), REQUEST_CODE);
        } else if (callback != null) {
            callback.onCancel();
        }
    }

    /** The login activity's result, from CallbackManager. */
    public void onActivityResult(int resultCode) {
        if (callback == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && user != null) {
            callback.onSuccess(new LoginResult(user));
        } else {
            callback.onCancel();
        }
    }
}
