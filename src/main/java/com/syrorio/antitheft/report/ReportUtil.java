package com.syrorio.antitheft.report;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syrorio.entity.PendingRequestEntity;
import com.syrorio.entity.WiFiEntity;
import com.syrorio.prefs.ApplicationPreferences;
import com.syrorio.rest.request.ReportRequest;
import com.syrorio.service.PhotosService;
import com.syrorio.utils.ConnectionManager;
import com.syrorio.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Builds an anti-theft report. Blocks while waiting for a location fix and for photos, so it must
 * not run on the handler's thread.
 */
public class ReportUtil {

    private static final String TAG = ReportUtil.class.getSimpleName();
    private static final long LOCATION_WAIT_SECONDS = 30;
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    /**
     * @param handler     its looper receives the location update (main looper when null)
     * @param location    look up the location
     * @param photos      take front and back photos
     * @param requestType type of the request reported on, 0 when none asked for the report
     * @param request     request reported on, or null
     */
    public static ReportRequest createReport(Context context, Handler handler, boolean location, boolean photos,
                                             int requestType, PendingRequestEntity request) {
        ApplicationPreferences prefs = ApplicationPreferences.getInstance(context);
        ReportRequest report = new ReportRequest();
        report.setRequestUid(request == null ? null : request.getUid());
        report.setRequestType(requestType);

        if (location) {
            Location fix = getLocation(context, handler == null ? Looper.getMainLooper() : handler.getLooper());
            if (fix != null) {
                prefs.setAntitheftLastLocationLat(fix.getLatitude());
                prefs.setAntitheftLastLocationLng(fix.getLongitude());
                // Kept until a report carrying it is sent.
                prefs.setAntitheftReportLocation(fix.getLatitude() + "," + fix.getLongitude());
            }
            String saved = prefs.getAntitheftReportLocation();
            if (!TextUtils.isEmpty(saved)) {
                String[] latLng = saved.split(",");
                report.setLatitude(Double.valueOf(latLng[0]));
                report.setLongitude(Double.valueOf(latLng[1]));
            }
        }

        ConnectionManager connectionManager = ConnectionManager.getInstance(context);
        List<WiFiEntity> wifiList = new ArrayList<>(connectionManager.getWiFiList());
        if (connectionManager.isOnlineWiFi()) {
            // The connected network goes in too when the last scan missed it.
            WiFiEntity active = connectionManager.getActiveWifi();
            boolean scanned = false;
            for (WiFiEntity wifi : wifiList) {
                scanned |= TextUtils.equals(wifi.getSsid(), active.getSsid());
            }
            if (!scanned) {
                wifiList.add(0, active);
            }
        }
        report.setWifiList(wifiList);

        if (photos) {
            report.setPicture(PhotosService.takePictures(context));
        }
        Logger.d(TAG, "createReport", "report=" + report);
        return report;
    }

    /**
     * A fresh fix from GPS or network, waited for at most LOCATION_WAIT_SECONDS; else the newest
     * last known location; null without permission or providers.
     */
    private static Location getLocation(Context context, Looper looper) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final Location[] fix = new Location[1];
        final CountDownLatch latch = new CountDownLatch(1);
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                fix[0] = location;
                latch.countDown();
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            boolean requested = false;
            for (String provider : PROVIDERS) {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestSingleUpdate(provider, listener, looper);
                    requested = true;
                }
            }
            // Waiting on the looper's own thread would only block the update.
            if (requested && Looper.myLooper() != looper) {
                latch.await(LOCATION_WAIT_SECONDS, TimeUnit.SECONDS);
            }
            locationManager.removeUpdates(listener);
            if (latch.getCount() == 0) {
                return fix[0];
            }
            Location best = null;
            for (String provider : PROVIDERS) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            return best;
        } catch (Exception e) {
            Logger.e(TAG, "getLocation", e);
            return null;
        }
    }
}
