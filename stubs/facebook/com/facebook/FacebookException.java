/* Stand-in for the Facebook Android SDK 4.x (not served): FacebookException. */
package com.facebook;

public class FacebookException extends RuntimeException {
}
