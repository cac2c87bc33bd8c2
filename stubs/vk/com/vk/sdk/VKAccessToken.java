/* Stand-in for the VK Android SDK (not served): VKAccessToken, the fields LoginActivity reads. */
package com.vk.sdk;

public class VKAccessToken {
    public String accessToken;
    public String userId;
    public String email;
}
