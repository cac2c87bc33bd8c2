/* Stand-in for Google Play services maps (not served): told when the in-memory map is ready. */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}
