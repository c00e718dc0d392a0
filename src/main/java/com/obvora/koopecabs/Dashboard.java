/*
 * Loads the car types with a carType POST each time the view is created, turns each JSON entry
 * into a DataModel in the shared static list_car, and shows them in a horizontal row. Tapping a
 * row stores its index in the static clicked_posi and rebuilds the adapter so that row is drawn as
 * chosen; Confirmation_path later reads both statics. The pickup and drop fields open
 * Search_location with a type extra of source or destination. onResume copies the addresses from
 * Global back into those fields.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.Adapter.CarType_Adapter;
import com.obvora.koopecabs.Model.DataModel;
import com.obvora.koopecabs.Util.Global;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passenger dashboard: pickup and drop places (picked in Search_location) and the car types.
 */
public class Dashboard extends Fragment {
    public static double latitude, longitude;
    /**
     * Static so they outlive the fragment: list_car is null until the first successful response,
     * and clicked_posi stays -1, meaning no car chosen, until a row is tapped.
     */
    static ArrayList<DataModel> list_car;
    static int clicked_posi = -1;

    View rootView;
    RecyclerView recycler_car;
    TextView pickup, drop;
    ProgressWheel progress_wheel;
    RequestQueue queue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dashboard, container, false);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView text_toolbar = (TextView) toolbar.findViewById(R.id.text_toolbar);
        text_toolbar.setText("Dashboard");
        queue = Volley.newRequestQueue(getActivity());
        progress_wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        pickup = (TextView) rootView.findViewById(R.id.pickup);
        drop = (TextView) rootView.findViewById(R.id.drop);
        recycler_car = (RecyclerView) rootView.findViewById(R.id.recycler_car);
        recycler_car.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Each row gets a click listener as it is attached; a click highlights that car type.
        recycler_car.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getChildAdapterPosition gives the adapter index of the tapped row, for
                        // example 2 for the third car; a new CarType_Adapter is then built because
                        // the selection is passed in through its constructor.
                        clicked_posi = recycler_car.getChildAdapterPosition(v);
                        recycler_car.setAdapter(new CarType_Adapter(getActivity(), list_car, clicked_posi));
                        // Scrolling to the chosen index after the adapter swap keeps the tapped
                        // row in view.
                        recycler_car.scrollToPosition(clicked_posi);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        pickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type extra tells Search_location which end of the ride is being picked:
                // source here, destination for the drop field.
                startActivity(new Intent(getActivity(), Search_location.class).putExtra("type", "source"));
            }
        });
        drop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), Search_location.class).putExtra("type", "destination"));
            }
        });

        method_carType();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the queue made in onCreateView; a fresh one is created if the view is built again.
        queue.stop();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume, so an address stored in Global while another screen was in
        // front shows up on return.
        pickup.setText(Global.source_address);
        drop.setText(Global.destination_address);
    }

    public void method_carType() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "carType");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("cartype reponse", "" + response);
                        progress_wheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("1")) {
                                // list_car is replaced before parsing; if an entry lacks name,
                                // carTypeId or carTypeIcon, getString throws and the catch only
                                // logs it, so list_car keeps just the entries read so far while
                                // the row keeps its old adapter.
                                list_car = new ArrayList<DataModel>();
                                JSONArray jsonArray = jsonObject.getJSONArray("carType");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    DataModel model = new DataModel();
                                    model.setName(object.getString("name"));
                                    model.setCarId(object.getString("carTypeId"));
                                    model.setCarIcon(object.getString("carTypeIcon"));
                                    list_car.add(model);
                                }
                                recycler_car.setAdapter(new CarType_Adapter(getActivity(), list_car, clicked_posi));
                            } else if (jsonObject.getString("status").equals("0")) {
                                Global.msgDialog(getActivity(), jsonObject.getString("msg"));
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
                // A network error or timeout hides the wheel and shows a dialog; list_car and the
                // row are left unchanged.
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });
        // 30000 ms timeout and no retries, the same policy CustomerPassList and Login use.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);
    }
}
