/* Stand-in for the VK Android SDK (not served): VKResponse. */
package com.vk.sdk.api;

public class VKResponse {
    public Object parsedModel;
}
