/* Stand-in for Firebase Crash Reporting (not served): reports nothing. */
package com.google.firebase.crash;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
    }
}
