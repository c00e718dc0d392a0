// Plain stand-in for Google Maps (com.google.android.gms.maps), which cannot be had here:
// only the members this app calls, keeping what the app does to the map (shown as text).
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the markers and the camera; SupportMapFragment's plain view shows them as text. */
public final class GoogleMap {
    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private LatLng cameraTarget;
    private float cameraZoom;
    private boolean myLocationEnabled;
    TextView label;

    public void clear() {
        markers.clear();
        show();
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        markers.add(marker);
        show();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) cameraTarget = update.target;
        if (update.zoom != null) cameraZoom = update.zoom;
        show();
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    void show() {
        if (label == null) return;
        StringBuilder text = new StringBuilder("Map (stand-in)");
        for (Marker m : markers) text.append("\nMarker: ").append(m.getTitle()).append(" ").append(m.getPosition());
        if (cameraTarget != null) text.append("\nCamera: ").append(cameraTarget).append(" zoom ").append(cameraZoom);
        label.setText(text);
    }
}
