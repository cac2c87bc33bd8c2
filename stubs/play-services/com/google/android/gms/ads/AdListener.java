/* Stand-in for Google Play services ads (not served): listener hooks; no ad ever loads, so none is called. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
