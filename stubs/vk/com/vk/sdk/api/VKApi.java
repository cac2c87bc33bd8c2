/* Stand-in for the VK Android SDK (not served): VKApi.users().get(). */
package com.vk.sdk.api;

public class VKApi {

    public static Users users() {
        return new Users();
    }

    public static class Users {
        public VKRequest get() {
            return new VKRequest();
        }
    }
}
