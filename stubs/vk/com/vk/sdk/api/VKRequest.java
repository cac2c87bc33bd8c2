/* Stand-in for the VK Android SDK (not served): VKRequest. There is no VK API here, so a request
 * sends nothing and the listener is never called. */
package com.vk.sdk.api;

public class VKRequest {

    public interface VKRequestListener {
        void onComplete(VKResponse response);
    }

    public void executeWithListener(VKRequestListener listener) {
    }
}
