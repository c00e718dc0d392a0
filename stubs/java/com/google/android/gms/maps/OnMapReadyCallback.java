// Plain stand-in for Google Maps (com.google.android.gms.maps), which cannot be had here:
// only the members this app calls, keeping what the app does to the map so tests can read it.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
