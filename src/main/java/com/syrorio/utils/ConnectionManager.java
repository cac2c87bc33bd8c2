/*
 * Reports Wi-Fi and network connectivity and turns the latest Wi-Fi scan into WiFiEntity objects,
 * all through one lazily created shared instance. The constructor fetches the Wi-Fi and
 * connectivity system services once. isOnline and isOnlineWiFi fetch the connectivity service
 * again if that first attempt left it null. getWiFiList rebuilds the cached scan list, and
 * getActiveWifi reads that cache to fill security, signal and channel for the connected network,
 * so getWiFiList should run first.
 */
package com.syrorio.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.syrorio.entity.WiFiEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ConnectionManager {

    /**
     * Created on the first getInstance call; the Context passed then is kept, and any Context
     * given to later calls is ignored.
     */
    private static ConnectionManager instance = null;
    // index in this list is the 2.4 GHz channel number
    private static final List<Integer> channelsFrequency = new ArrayList<>(
            Arrays.asList(
                    0,
                    2412, 2417, 2422, 2427,
                    2432, 2437, 2442, 2447,
                    2452, 2457, 2462, 2467,
                    2472, 2484
            )
    );

    private WifiManager wifiManager = null;
    private ConnectivityManager connectivityManager = null;
    private Context context;
    private WiFiEntity activeWiFi;
    private List<WiFiEntity> listWiFi;

    /**
     * Services come from the application context. If a lookup throws, the exception is swallowed,
     * the field stays null, and a failure on the first lookup also skips the second; isWifiEnabled
     * then reports false.
     */
    private ConnectionManager(Context context) {
        this.context = context;
        try {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {

        }
    }

    public static ConnectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConnectionManager(context);
        }
        return instance;
    }

    public boolean isWifiEnabled() {
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            return true;
        }
        return false;
    }

    public boolean isOnline() {
        if (connectivityManager == null && context != null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // A network that is still connecting also counts, so this can be true before traffic
            // actually flows.
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    public boolean isOnlineWiFi() {
        if (connectivityManager == null && context != null) {
            connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            Logger.d("CheckConnection", "wifi: " + wifi.isConnected());
            return wifi.isConnected();
        } else {
            return false;
        }
    }

    public boolean isOnlineMobile() {
        NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        Logger.d("CheckConnection", "mobile: " + (mobile != null ? mobile.isConnected() : "null"));
        return mobile != null && mobile.isConnected();
    }

    public WiFiEntity getActiveWifi() {
        // Each call builds a fresh entity and also keeps it in activeWiFi; any exception below is
        // swallowed, returning whatever fields were set by then.
        activeWiFi = new WiFiEntity();
        try {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String ssid = wifiInfo.getSSID();
            try {
                // The platform reports a known SSID wrapped in double quotes, while scan results
                // carry it bare, so the quotes are stripped to let the two match.
                ssid = ssid.replaceAll("\"", "");
            } catch (Exception e) {

            }
            activeWiFi.setSsid(ssid);
            activeWiFi.setMacAddress(wifiInfo.getMacAddress());
            // If getWiFiList has not run yet, listWiFi is null, the loop throws, and the result
            // holds only the SSID and MAC address. The first scan entry with an equal SSID wins.
            for (WiFiEntity item : listWiFi) {
                try {
                    ssid = ssid.replaceAll("\"", "");
                } catch (Exception e) {

                }
                if (ssid.equals(item.getSsid())) {
                    activeWiFi.setSecurity(item.getSecurity());
                    activeWiFi.setSignalStrength(item.getSignalStrength());
                    activeWiFi.setChannel(item.getChannel());
                    break;
                }
            }
        } catch (Exception e) {

        }
        return activeWiFi;
    }

    public List<WiFiEntity> getWiFiList() {
        // Replaces the cached list on each call; a null scan result yields an empty list.
        listWiFi = new ArrayList<>();
        List<ScanResult> listScanResults = wifiManager.getScanResults();
        Logger.d("ConnectionManager", "getWiFiList", "listScanResults=" + (listScanResults != null ? listScanResults.size() : "null"));
        for (int i = 0; (listScanResults != null && i < listScanResults.size()); i++) {
            ScanResult scan = listScanResults.get(i);
            WiFiEntity wifiEntity = new WiFiEntity();
            wifiEntity.setSsid(scan.SSID);
            wifiEntity.setSecurity(scan.capabilities);
            wifiEntity.setMacAddress(scan.BSSID);
            wifiEntity.setSignalStrength(String.valueOf(scan.level));
            wifiEntity.setChannel(String.valueOf(getChannelFromFrequency(scan.frequency)));
            listWiFi.add(wifiEntity);
        }
        return listWiFi;
    }

    /**
     * Maps a frequency in MHz to a 2.4 GHz channel by its position in channelsFrequency: 2437
     * gives 6 and 2484 gives 14. Any frequency not in the table, including every 5 GHz one, gives
     * -1.
     */
    private int getChannelFromFrequency(int frequency) {
        return channelsFrequency.indexOf(frequency);
    }
}
