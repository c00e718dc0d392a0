// Plain stand-in for Google Places autocomplete (com.google.android.gms.location.places), which
// cannot be had here: only the members this app calls.
package com.google.android.gms.location.places.ui;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

public interface PlaceSelectionListener {
    void onPlaceSelected(Place place);

    void onError(Status status);
}
