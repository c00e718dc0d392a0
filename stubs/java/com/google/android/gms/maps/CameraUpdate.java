// Plain stand-in for Google Maps (com.google.android.gms.maps), which cannot be had here:
// only the members this app calls, keeping what the app does to the map (shown as text).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera change: a new target or a new zoom (the other is null). */
public final class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
