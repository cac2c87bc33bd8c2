/* Stand-in for the VK Android SDK (not served): VKError, only passed to callbacks. */
package com.vk.sdk.api;

public class VKError {
}
