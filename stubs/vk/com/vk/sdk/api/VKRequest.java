/* Stand-in for the VK Android SDK (not served): VKRequest, as VKApi.users().get() makes it. There is
 * no VK API here: with a user signed in through VKSdk, the listener is called on the main thread with
 * a list holding that user; signed out, it is never called. */
package com.vk.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.vk.sdk.VKSdk;
import com.vk.sdk.api.model.VKApiUser;
import com.vk.sdk.api.model.VKList;

public class VKRequest {

    public interface VKRequestListener {
        void onComplete(VKResponse response);
    }

    public void executeWithListener(VKRequestListener listener) {
        VKApiUser user = VKSdk.getUser();
        if (user != null) {
            VKList<VKApiUser> users = new VKList<>();
            users.add(user);
            final VKResponse response = new VKResponse();
            response.parsedModel = users;
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
        }
    }
}
