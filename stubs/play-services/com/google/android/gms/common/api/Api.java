/* Stand-in for Google Play services base (not served): names an API added to a GoogleApiClient. */
package com.google.android.gms.common.api;

public class Api<O> {
}
