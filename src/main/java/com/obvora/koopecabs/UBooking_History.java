/*
 * Fetches the signed-in account's rides from the server in one POST request and shows them in two
 * lists, finished rides and pending rides, with two tab buttons switching between them.
 * onCreateView wires the views and click handlers, then calls Booking_History_task, whose response
 * handler rebuilds historyList and pendingList and their adapters. The click handlers read
 * whichever lists are current when tapped. Tapping a finished ride opens a detail screen. Tapping
 * a pending ride opens an invoice screen for user type "U", or swaps in the driver's arrival
 * fragment for any other type.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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
import com.obvora.koopecabs.Adapter.Booking_adapter;
import com.obvora.koopecabs.Adapter.Booking_adapter1;
import com.obvora.koopecabs.Model.ModelHistory;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.obvora.koopecabs.driver.Driverarrived;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UBooking_History extends Fragment {

    View rootView;
    ListView booking_listvw, booking_listvw1;
    ProgressWheel progress_wheel;
    /**
     * Both lists start empty and are replaced wholesale, never appended to, each time a successful
     * response arrives, so a tap before the response finds nothing to show.
     */
    ArrayList<ModelHistory> historyList;
    ArrayList<ModelHistory1> pendingList;
    Booking_adapter booking_adapter;
    Booking_adapter1 booking_adapter1;
    SharedPreferences prefs;
    /**
     * A queue is created per view in onCreateView and stopped in onDestroyView, so its lifetime
     * matches the inflated layout rather than the fragment instance.
     */
    RequestQueue queue;
    /**
     * Only the driver branch of the pending-list click uses this, to replace the current fragment
     * in frame_container.
     */
    FragmentManager manager;
    Button pending,history;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.ubooking_history, container, false);
        manager=getFragmentManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        queue = Volley.newRequestQueue(getActivity());
        // The toolbar belongs to the host activity's layout, not this fragment's, so it is looked
        // up through getActivity() and relabelled each time this view is created.
        Toolbar toolbar = (Toolbar)getActivity().findViewById(R.id.toolbar);
        TextView text = (TextView) toolbar.findViewById(R.id.text_toolbar);
        text.setText("Booking History");
        toolbar.setVisibility(View.VISIBLE);

        progress_wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        booking_listvw = (ListView) rootView.findViewById(R.id.booking_listvw);
        booking_listvw1 = (ListView) rootView.findViewById(R.id.booking_listvw1);
        history=(Button) rootView.findViewById(R.id.button4);
        pending=(Button) rootView.findViewById(R.id.button5);
        historyList = new ArrayList<>();
        pendingList = new ArrayList<>();
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab does nothing while its list is empty, which includes the time before the
                // response arrives. A fresh adapter is built from the current list on each tap.
                if (!historyList.isEmpty())
                {
                    // The selected tab gets the tab_bg1 drawable and the other tab gets a flat
                    // colour, so the two tabs always show opposite styles after a switch.
                    history.setBackground(getResources().getDrawable(R.drawable.tab_bg1));
                    pending.setBackgroundColor(Color.parseColor("#DAA733"));
                    booking_adapter = new Booking_adapter(getActivity(), historyList);
                    booking_listvw.setAdapter(booking_adapter);
                    booking_listvw.setVisibility(View.VISIBLE);
                    booking_listvw1.setVisibility(View.GONE);
                }
            }
        });

        pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the history tab: it is ignored while pendingList is empty, otherwise it
                // shows booking_listvw1 and hides booking_listvw.
                if (!pendingList.isEmpty())
                {
                    pending.setBackground(getResources().getDrawable(R.drawable.tab_bg1));
                    history.setBackgroundColor(Color.parseColor("#DAA733"));
                    booking_adapter1 = new Booking_adapter1(getActivity(), pendingList);
                    booking_listvw1.setAdapter(booking_adapter1);
                    booking_listvw1.setVisibility(View.VISIBLE);
                    booking_listvw.setVisibility(View.GONE);
                }
            }
        });
        // Position i indexes historyList. This holds because historyList and its adapter are replaced
        // together in the response handler.
        booking_listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each extra is copied from the tapped ModelHistory into the intent, so
                // Bookingdetail receives plain strings and needs no access to this list.
                Intent intent=new Intent(getActivity(),Bookingdetail.class);
                intent.putExtra("totalPrice",historyList.get(i).getTotalPrice());
                intent.putExtra("totalDistance",historyList.get(i).getTotalDistance());
                intent.putExtra("totalTime",historyList.get(i).getTotalTime());
                intent.putExtra("name",historyList.get(i).getName());
                intent.putExtra("location",historyList.get(i).getPickuplatLong());
                intent.putExtra("droplocation",historyList.get(i).getDroplatlong());
                intent.putExtra("number",historyList.get(i).getPhone());
                intent.putExtra("date",historyList.get(i).getDate());
                intent.putExtra("avgspeed",historyList.get(i).getAvgspeed());
                intent.putExtra("pickupaddress",historyList.get(i).getPickuplocation());
                intent.putExtra("dropaddress",historyList.get(i).getDropLocation());
                startActivity(intent);
            }
        });
        booking_listvw1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The user type string from SessionManager decides the screen. A case-insensitive
                // match on "U" opens the invoice activity, and every other value, including an
                // empty one, takes the driver branch.
                if(SessionManager.get_userType(prefs).equalsIgnoreCase("U")){
                    Intent intent=new Intent(getActivity(),UserInvoicepage.class);
                    // The invoice screen gets the vendor id, which the history list's intent does
                    // not carry, along with pickup and drop times read from the pending record.
                    intent.putExtra("vendorid",pendingList.get(i).getVendorid());
                    intent.putExtra("regId",pendingList.get(i).getReqId());
                    intent.putExtra("totalPrice",pendingList.get(i).getTotalPrice());
                    intent.putExtra("totalDistance",pendingList.get(i).getTotalDistance());
                    intent.putExtra("totalTime",pendingList.get(i).getTotalTime());
                    intent.putExtra("pickupLocation",pendingList.get(i).getPickuplocation());
                    intent.putExtra("pickupTime",pendingList.get(i).getPickuptime());
                    intent.putExtra("dropLocation",pendingList.get(i).getDroplocation());
                    intent.putExtra("dropTime",pendingList.get(i).getDroptime());
                    intent.putExtra("avgspeed",pendingList.get(i).getAvgspeed());
                    startActivity(intent);
                }else{
                    // Instead of starting an activity, the driver branch hands the ride fields to
                    // Driverarrived as fragment arguments and replaces this fragment in place.
                    Driverarrived driverarrived = new Driverarrived();
                    Bundle bundle = new Bundle();
                    bundle.putString("reqid", pendingList.get(i).getReqId());
                    bundle.putString("userphone",pendingList.get(i).getPhone());
                    bundle.putString("droplocation",pendingList.get(i).getDroplocation());
                    bundle.putString("droplatlong",pendingList.get(i).getDroplatlong());
                    bundle.putString("userid",pendingList.get(i).getUserid());
                    bundle.putString("pickuplocation",pendingList.get(i).getPickuplocation());
                    bundle.putString("pickuplat",pendingList.get(i).getPickuplat());
                    bundle.putString("pickuplong",pendingList.get(i).getPickuplong());
                    bundle.putString("username",pendingList.get(i).getName());
                    bundle.putString("useremail",pendingList.get(i).getEmailId());
                    bundle.putString("pickuplatlong",pendingList.get(i).getPickuplatLong());
                    // The "end" key carries the ride's own status, read from the pending item's
                    // "status" field, which is separate from the response's top-level status.
                    bundle.putString("end",pendingList.get(i).getRidestatus());
                    bundle.putString("avgspeed",pendingList.get(i).getAvgspeed());
                    driverarrived.setArguments(bundle);
                    manager.beginTransaction().replace(R.id.frame_container, driverarrived).commit();

                }
            }
        });
        // The request is sent once per view creation, so returning to this fragment fetches the
        // lists again.
        Booking_History_task();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatcher threads, so requests still queued for this view
        // are not processed after the view is torn down.
        queue.stop();
        super.onDestroyView();
    }
    /**
     * Builds the JSON body from the session's user id and user type, posts it to Global.URL, and
     * fills both lists from the reply. The progress wheel is shown before sending and hidden in
     * both the success and the error listener.
     */
    public void Booking_History_task() {

        JSONObject data=new JSONObject();

        // If building the body throws, the exception is only printed and the request is still sent
        // with whatever keys were added.
        try {
            data.put("action","userHistory");
            data.put("userId", SessionManager.get_user_id(prefs));
            data.put("usertype", SessionManager.get_userType(prefs));
            Log.e("","Booking_History_task data "+data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req=new JsonObjectRequest(Request.Method.POST, Global.URL, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("Booking_History reponse","" + response);
                progress_wheel.setVisibility(View.GONE);
                try {
                    // The response is reparsed from its string form, and every field below is read
                    // with getString. A missing key throws, which the catch at the end handles.
                    JSONObject object = new JSONObject(response.toString());
                    // A status of "1" means data, "0" means the server's own message is shown, and
                    // any other value gets a generic dialog.
                    if(object.getString("status").equals("1")){
                        JSONArray historyArray=object.getJSONArray("history");
                        JSONArray pendingArray=object.getJSONArray("pending");
                        // A new list is assigned instead of clearing the old one. Older adapters
                        // keep their own list, so the adapter must be rebuilt right after, as it
                        // is below.
                        historyList = new ArrayList<>();
                        for (int i = 0; i < historyArray.length(); i++) {
                            JSONObject obj = historyArray.getJSONObject(i);
                            ModelHistory mobj = new ModelHistory();
                            mobj.setTotalTime(obj.getString("totalTime"));
                            mobj.setReqId(obj.getString("reqId"));
                            mobj.setTotalPrice(obj.getString("totalPrice"));
                            mobj.setTotalDistance(obj.getString("totalDistance"));
                            mobj.setPickuplatLong(obj.getString("pickuplatLong"));
                            mobj.setDroplatlong(obj.getString("droplatLong"));
                            mobj.setRatting(obj.getString("ratting"));
                            mobj.setDate(obj.getString("date"));
                            mobj.setName(obj.getString("name"));
                            mobj.setPhone(obj.getString("phone"));
                            mobj.setEmailId(obj.getString("emailId"));
                            mobj.setAvgspeed(obj.getString("avgspeed"));
                            mobj.setPickuplocation(obj.getString("pickupLocation"));
                            mobj.setDropLocation(obj.getString("dropLocation"));
                            historyList.add(mobj);
                        }
                        // Only the adapter is set here. Neither list's visibility changes, so
                        // which list appears on screen is left to the layout until a tab is
                        // tapped.
                        booking_adapter = new Booking_adapter(getActivity(), historyList);
                        booking_listvw.setAdapter(booking_adapter);
                        // If both arrays are empty, two dialogs are raised one after the other:
                        // this one, then the pending one.
                        if(historyList.isEmpty()){
                            Global.msgDialog(getActivity(),"No Booking History");
                        }
                        pendingList = new ArrayList<>();
                        for (int i = 0; i < pendingArray.length(); i++) {
                            JSONObject obj = pendingArray.getJSONObject(i);
                            ModelHistory1 mobj = new ModelHistory1();
                            mobj.setTotalTime(obj.getString("totalTime"));
                            mobj.setReqId(obj.getString("reqId"));
                            mobj.setTotalPrice(obj.getString("totalPrice"));
                            mobj.setTotalDistance(obj.getString("totalDistance"));
                            mobj.setPickuplatLong(obj.getString("pickuplatLong"));
                            mobj.setDroplatlong(obj.getString("droplatLong"));
                            mobj.setRatting(obj.getString("ratting"));
                            mobj.setDroplocation(obj.getString("dropLocation"));
                            mobj.setDate(obj.getString("date"));
                            mobj.setName(obj.getString("name"));
                            mobj.setPhone(obj.getString("phone"));
                            mobj.setEmailId(obj.getString("emailId"));
                            mobj.setPickuplocation(obj.getString("pickupLocation"));
                            mobj.setRidestatus(obj.getString("status"));
                            mobj.setDroptime(obj.getString("dropTime"));
                            mobj.setTotalTime(obj.getString("totalTime"));
                            mobj.setVendorid(obj.getString("venderId"));
                            mobj.setPickuptime(obj.getString("pickupTime"));
                            mobj.setAvgspeed(obj.getString("avgspeed"));
                            // These three fields are not read from the response and are set to
                            // empty strings. The driver branch of the pending click forwards them
                            // unchanged.
                            mobj.setPickuplat(""); mobj.setPickuplong(""); mobj.setUserid("");
                            pendingList.add(mobj);
                        }
                        booking_adapter1 = new Booking_adapter1(getActivity(), pendingList);
                        booking_listvw1.setAdapter(booking_adapter1);
                        if(pendingList.isEmpty()){
                            Global.msgDialog(getActivity(),"No Pending Booking");
                        }
                    }else if(object.getString("status").equals("0")){
                        Global.msgDialog(getActivity(), object.getString("msg"));
                    }else{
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
                // Every Volley failure, whether a timeout, no connection or an HTTP error status,
                // shows this same message.
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });
        // Per Volley's DefaultRetryPolicy, the timeout is 30000 ms with 0 retries, so a request
        // that times out once goes straight to the error listener and the backoff multiplier has
        // no effect.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

    }
}
