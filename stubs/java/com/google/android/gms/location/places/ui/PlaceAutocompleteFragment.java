// Plain stand-in for Google Places autocomplete (com.google.android.gms.location.places), which
// cannot be had here: only the members this app calls.
// A search box and a Search button; the typed text is looked up (case-insensitive part of the
// name or address) in places.json on the class path (stubs/resources), and the first match goes to
// the listener, or onError when nothing matches. Views carry the content descriptions
// "place_search" and "place_search_button".
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

public class PlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener listener;
    EditText searchBox;
    Button searchButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        searchBox = new EditText(inflater.getContext());
        searchBox.setHint("Search place");
        searchBox.setContentDescription("place_search");
        searchBox.setSingleLine(true);
        row.addView(searchBox, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        searchButton = new Button(inflater.getContext());
        searchButton.setText("Search");
        searchButton.setContentDescription("place_search_button");
        row.addView(searchButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchBox.getText().toString());
            }
        });
        return row;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    void search(String text) {
        if (listener == null) return;
        String query = text.trim().toLowerCase(Locale.ROOT);
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("places.json")) {
            JSONArray places = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            // A blank query skips the loop and goes straight to onError, and only the first match
            // in file order is handed on, whereas the real fragment shows a list of predictions
            // for the user to pick from.
            for (int i = 0; query.length() > 0 && i < places.length(); i++) {
                final JSONObject p = places.getJSONObject(i);
                if (p.getString("name").toLowerCase(Locale.ROOT).contains(query)
                        || p.getString("address").toLowerCase(Locale.ROOT).contains(query)) {
                    final LatLng latLng = new LatLng(p.getDouble("latitude"), p.getDouble("longitude"));
                    final String name = p.getString("name"), address = p.getString("address");
                    listener.onPlaceSelected(new Place() {
                        public CharSequence getName() {
                            return name;
                        }

                        public CharSequence getAddress() {
                            return address;
                        }

                        public LatLng getLatLng() {
                            return latLng;
                        }
                    });
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.onError(new Status(13, "No place matches"));
    }
}
