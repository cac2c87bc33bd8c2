/* Stand-in for the VK Android SDK (not served): VKList, a list of API models. */
package com.vk.sdk.api.model;

import java.util.ArrayList;

public class VKList<T> extends ArrayList<T> {
}
