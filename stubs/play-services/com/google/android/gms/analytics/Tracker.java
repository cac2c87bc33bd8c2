/* Stand-in for Google Play services analytics (not served): every call does nothing. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void enableExceptionReporting(boolean enable) {
    }

    public void enableAdvertisingIdCollection(boolean enable) {
    }

    public void enableAutoActivityTracking(boolean enable) {
    }

    public void setAppVersion(String version) {
    }

    public void send(Map<String, String> params) {
    }
}
