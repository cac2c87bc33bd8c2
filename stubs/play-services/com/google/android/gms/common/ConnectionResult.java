/* Stand-in for Google Play services base (not served): the status codes the app compares against. */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SERVICE_INVALID = 9;
}
