/* Stand-in for the Facebook Android SDK 4.x (not served): GraphResponse, only passed to callbacks. */
package com.facebook;

public class GraphResponse {
}
