// Plain stand-in for Google Maps (com.google.android.gms.maps), which cannot be had here:
// only the members this app calls, keeping what the app does to the map (shown as text).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
