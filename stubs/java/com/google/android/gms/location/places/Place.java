// Plain stand-in for Google Places autocomplete (com.google.android.gms.location.places), which
// cannot be had here: only the members this app calls.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    CharSequence getAddress();

    LatLng getLatLng();
}
