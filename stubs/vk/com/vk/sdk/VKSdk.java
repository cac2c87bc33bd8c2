/* Stand-in for the VK Android SDK (not served). There is no VK app or web login here. Signed out, as
 * it is unless a test sets a user with setUser, login opens nothing and no activity result is VK's.
 * With a user set, login starts a login activity for result under REQUEST_CODE; onActivityResult
 * takes that code with RESULT_OK, hands the callback the user's token and returns true, and
 * VKApi.users().get() answers the user's names. */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.vk.sdk.api.model.VKApiUser;

public class VKSdk {
    /** Request code of the login activity that a signed-in user's login starts. */
    public static final int REQUEST_CODE = 1302;

    private static VKAccessToken token;
    private static VKApiUser user;

    /** For tests: signs this user in, or signs out when accessToken is null. */
    public static void setUser(String accessToken, String userId, String email, String firstName, String lastName) {
        token = null;
        user = null;
        if (accessToken != null) {
            token = new VKAccessToken();
            token.accessToken = accessToken;
            token.userId = userId;
            token.email = email;
            user = new VKApiUser();
            user.first_name = firstName;
            user.last_name = lastName;
        }
    }

    /** The signed-in user's profile, as VKRequest answers it; null when signed out. */
    public static VKApiUser getUser() {
        return user;
    }

    public static void initialize(Context context) {
    }

    public static void login(Activity activity, String... scope) {
        if (token != null) {
            activity.startActivityForResult(new Intent("com.vk.LOGIN"), REQUEST_CODE);
        }
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || token == null) {
            return false;
        }
        callback.onResult(token);
        return true;
    }
}
