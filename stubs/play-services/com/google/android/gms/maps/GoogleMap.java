/*
 * Stand-in for Google Play services maps (not served): keeps markers in memory, draws nothing;
 * a camera move finishes at once (onFinish is posted to the main thread).
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<MarkerOptions> markers = new ArrayList<>();

    GoogleMap() {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        markers.clear();
    }

    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public interface CancelableCallback {

        void onFinish();

        void onCancel();
    }
}
