package com.syrorio.taigautil;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class GetInfoUtil {

    // The Wi-Fi MAC address, or null when it cannot be read (since Android 6 the system
    // reports 02:00:00:00:00:00).
    public static String getMACAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo != null ? wifiInfo.getMacAddress() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
