/* Stand-in for the VK Android SDK (not served): VKApiUser, the fields LoginActivity reads. */
package com.vk.sdk.api.model;

public class VKApiUser {
    public String first_name;
    public String last_name;
}
