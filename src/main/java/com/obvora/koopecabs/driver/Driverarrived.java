/*
 * Fills the ride-request screen from the fragment's arguments and retitles the host toolbar.
 * Absent keys show as empty values, and the status line appears only when an "end" value is
 * present.
 */
package com.obvora.koopecabs.driver;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvora.koopecabs.R;

/**
 * Shows the ride it is handed in its arguments: rider, phone, pickup, drop and, when given, the
 * ride status ("end").
 */
public class Driverarrived extends Fragment {

    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.driverarrived, container, false);
        // Needs the host to have R.id.toolbar containing R.id.text_toolbar; without them the next
        // line throws.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView text_toolbar = (TextView) toolbar.findViewById(R.id.text_toolbar);
        text_toolbar.setText("Ride Request");

        // Shown with no arguments, an empty Bundle stands in so each label still renders with a
        // blank value.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) rootView.findViewById(R.id.rider_name)).setText("Rider: " + args.getString("username", ""));
        ((TextView) rootView.findViewById(R.id.rider_phone)).setText("Phone: " + args.getString("userphone", ""));
        ((TextView) rootView.findViewById(R.id.pickup_text)).setText("Pickup: " + args.getString("pickuplocation", ""));
        ((TextView) rootView.findViewById(R.id.drop_text)).setText("Drop: " + args.getString("droplocation", ""));
        TextView ride_status = (TextView) rootView.findViewById(R.id.ride_status);
        String end = args.getString("end");
        // Null and "" both hide the line, so it takes space only once a status is handed in.
        if (TextUtils.isEmpty(end)) {
            ride_status.setVisibility(View.GONE);
        } else {
            ride_status.setText("Status: " + end);
        }
        return rootView;
    }
}
