/*
 * Lists the signed-in passenger's passes, fetched by one checkUserPass POST each time the view is
 * created. The response replaces the passes list and the ListView adapter together, so a tapped
 * row index maps straight into passes and that pass is sent to PassDriverInfo. A status of 0 shows
 * the server message in place of the list. The request button swaps this fragment for the pass
 * request form in the same container, and the view's request queue is stopped when the view is
 * torn down.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvora.koopecabs.Adapter.CustomerTripListAdapter;
import com.obvora.koopecabs.Model.CheckUserPass;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The passenger's passes; a row opens PassDriverInfo, the button opens the pass request form.
 */
public class CustomerPassList extends Fragment {
    View rootView;
    ListView pass_list;
    TextView no_pass;
    ProgressWheel progress_wheel;
    RequestQueue queue;
    SharedPreferences prefs;
    /**
     * Starts empty and is replaced, not filled, by each successful response; it must stay the list
     * the adapter shows, or a row click would pick the wrong pass.
     */
    ArrayList<CheckUserPass> passes = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.pass_list, container, false);
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView text_toolbar = (TextView) toolbar.findViewById(R.id.text_toolbar);
        text_toolbar.setText("Koope Pass");
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        queue = Volley.newRequestQueue(getActivity());
        progress_wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        pass_list = (ListView) rootView.findViewById(R.id.pass_list);
        no_pass = (TextView) rootView.findViewById(R.id.no_pass);
        Button btn_request = (Button) rootView.findViewById(R.id.btn_request);
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // replace removes this fragment from frame_container, and this transaction adds
                // nothing to the back stack, so Back does not return to the list.
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new CustomerPassRequest()).commit();
            }
        });
        pass_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), PassDriverInfo.class);
                // Sent under the key driver_details; passing it through putExtra requires
                // CheckUserPass to be Serializable or Parcelable.
                intent.putExtra("driver_details", passes.get(i));
                startActivity(intent);
            }
        });
        pass_task();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the dispatchers of the queue made in onCreateView; a new queue is built if the
        // view is created again.
        queue.stop();
        super.onDestroyView();
    }

    public void pass_task() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "checkUserPass");
            // The user id comes from the session Login saved; a JSONException here is only logged,
            // and the request still goes out with whatever fields were put.
            jsonObject.put("userId", SessionManager.get_user_id(prefs));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("pass reponse", "" + response);
                        progress_wheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // status is compared as a string: "1" fills the list, "0" shows msg,
                            // and any other value opens an error dialog; a missing status key
                            // throws and is only logged, leaving the wheel hidden and the views as
                            // they were.
                            if (jsonObject.getString("status").equals("1")) {
                                passes = new Gson().fromJson(jsonObject.getJSONArray("pass").toString(),
                                        new TypeToken<ArrayList<CheckUserPass>>() {}.getType());
                                pass_list.setAdapter(new CustomerTripListAdapter(getActivity(), passes));
                                pass_list.setVisibility(View.VISIBLE);
                                no_pass.setVisibility(View.GONE);
                            } else if (jsonObject.getString("status").equals("0")) {
                                no_pass.setText(jsonObject.getString("msg"));
                                no_pass.setVisibility(View.VISIBLE);
                                pass_list.setVisibility(View.GONE);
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
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });
        // 30000 ms timeout with 0 retries, so one slow reply ends in the error dialog rather than
        // a resend.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);
    }
}
