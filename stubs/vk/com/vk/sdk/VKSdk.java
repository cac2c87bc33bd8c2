/* Stand-in for the VK Android SDK (not served). There is no VK app or web login here: login opens
 * nothing and leaves no session, and no activity result is ever VK's. */
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class VKSdk {

    public static void initialize(Context context) {
    }

    public static void login(Activity activity, String... scope) {
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data, VKCallback<VKAccessToken> callback) {
        return false;
    }
}
