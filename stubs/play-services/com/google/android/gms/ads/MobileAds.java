/* Stand-in for Google Play services ads (not served): no ad server, so initialising does nothing. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
