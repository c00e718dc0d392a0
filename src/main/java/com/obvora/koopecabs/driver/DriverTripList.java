/*
 * Fetches the signed-in driver's trips from the web API and shows them in a list, or the server's
 * message when there are none. onCreateView builds the views and a request queue and fires the one
 * request; the response runs on the main thread, hides the progress wheel and picks what to show
 * by the "status" field. The fragment retitles the host activity's toolbar, so its host must have
 * R.id.toolbar holding R.id.text_toolbar.
 */
package com.obvora.koopecabs.driver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvora.koopecabs.Adapter.DriverTripListAdapter;
import com.obvora.koopecabs.Model.TripList;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "My Trips": the driver's shared trips through DriverTripListAdapter.
 */
public class DriverTripList extends Fragment {

    View rootView;
    ListView trip_list;
    TextView no_trip;
    ProgressWheel progress_wheel;
    /**
     * Created per view in onCreateView and stopped in onDestroyView.
     */
    RequestQueue queue;
    SharedPreferences prefs;
    /**
     * Replaced wholesale by the parsed list on success; the empty list set in onCreateView is
     * never shown.
     */
    ArrayList<TripList> arrayList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.driver_trip_list, container, false);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView text_toolbar = (TextView) toolbar.findViewById(R.id.text_toolbar);
        text_toolbar.setText("My Trips");
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        queue = Volley.newRequestQueue(getActivity());
        trip_list = (ListView) rootView.findViewById(R.id.trip_list);
        no_trip = (TextView) rootView.findViewById(R.id.no_trip);
        progress_wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        arrayList = new ArrayList<>();
        trip_task();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops this view's queue so its worker threads do not outlive the view; the next
        // onCreateView makes a new one.
        queue.stop();
        super.onDestroyView();
    }

    public void trip_task() {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "driverTripList");
            // Empty when no session is stored, so the request still goes out with userId "".
            json.put("userId", SessionManager.get_user_id(prefs));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hidden again in both the success and the error listener.
        progress_wheel.setVisibility(View.VISIBLE);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Global.URL, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("Trip list response", "" + response);
                progress_wheel.setVisibility(View.GONE);
                try {
                    // "1" lists the "trips" array, "0" shows the server's "msg" in place of the
                    // list, and anything else counts as a server fault; a missing key throws and
                    // is caught below, leaving the screen with neither list nor message.
                    if (response.getString("status").equals("1")) {
                        JSONArray array = response.getJSONArray("trips");
                        // Gson fills one TripList from each element of the array.
                        arrayList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<TripList>>(){}.getType());
                        no_trip.setVisibility(View.GONE);
                        trip_list.setVisibility(View.VISIBLE);
                        trip_list.setAdapter(new DriverTripListAdapter(getActivity(), arrayList));
                    } else if (response.getString("status").equals("0")) {
                        no_trip.setText(response.getString("msg"));
                        no_trip.setVisibility(View.VISIBLE);
                        trip_list.setVisibility(View.GONE);
                    } else {
                        Global.msgDialog(getActivity(), "Error in server");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                // Every Volley failure lands here, error replies from the server and timeouts
                // alike, with the same text.
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });
        queue.add(request);
    }
}
