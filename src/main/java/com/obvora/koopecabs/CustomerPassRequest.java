/*
 * Shows a form for a pass request (name, school, phone, pickup and drop addresses, email), checks
 * the fields locally and posts them as JSON to Global.URL through a Volley queue. onCreateView
 * binds the views and builds the queue. A submit click runs validateData, then an online check,
 * then submitRequest, whose response and error handlers hide the progress wheel and show a message
 * dialog. The queue is stopped in onDestroyView, so pending requests are not dispatched once the
 * view is torn down.
 */
package com.obvora.koopecabs;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.Util.Global;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerPassRequest extends Fragment {

    View rootView;
    EditText edit_fname,edit_schoolName,edit_phone,edit_pickupaddress,edit_dropaddress,edit_email;
    Button  button_submit;
    RequestQueue queue;
    ProgressWheel progress_wheel;
    FragmentManager manager;
    SharedPreferences prefs;
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.consumer_pass_request, container, false);

        manager  = getFragmentManager();

        // Reads the toolbar from the host activity, not from this fragment's layout, so the
        // activity must provide R.id.toolbar containing R.id.text_toolbar or this throws.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView page_tittle = (TextView)toolbar.findViewById(R.id.text_toolbar);
        page_tittle.setText("Pass Request");

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        edit_fname = (EditText) rootView.findViewById(R.id.edit_fname);
        edit_schoolName = (EditText) rootView.findViewById(R.id.edit_schoolName);
        edit_phone = (EditText) rootView.findViewById(R.id.edit_phone);
        edit_pickupaddress = (EditText) rootView.findViewById(R.id.edit_pickupaddress);
        edit_dropaddress = (EditText) rootView.findViewById(R.id.edit_dropaddress);
        edit_email = (EditText) rootView.findViewById(R.id.edit_email);
        button_submit = (Button) rootView.findViewById(R.id.button_submit);
        progress_wheel = (ProgressWheel)rootView.findViewById(R.id.progress_wheel);

        // A new queue is made each time the view is created and is paired with queue.stop() in
        // onDestroyView.
        queue = Volley.newRequestQueue(getActivity());


        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while reading, validating or submitting is only printed, so a
                // failed click leaves the form as it was and tells the user nothing.
                try {
                    String  fname   = edit_fname.getText().toString();
                    String  schoolName   = edit_schoolName.getText().toString();
                    String  phone   = edit_phone.getText().toString();
                    String  pickupaddress   = edit_pickupaddress.getText().toString();
                    String  dropaddress   = edit_dropaddress.getText().toString();
                    String  email   = edit_email.getText().toString();

                    // Validation runs before the connectivity check, so field errors show even
                    // when offline.
                    boolean val = validateData(fname, schoolName, phone, pickupaddress, dropaddress, email);
                    if (val) {
                        if (Global.isOnline(getActivity())) {
                            // The keyboard is hidden only when a request is actually about to be
                            // sent.
                            Global.hideKeyboardFrom(getActivity());
                            submitRequest(fname, schoolName, phone, pickupaddress, dropaddress, email);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue here keeps callbacks from touching views that are being destroyed.
        queue.stop();
        super.onDestroyView();
    }

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once, and
     * returns true only if none failed. For example, an empty name plus phone "987654321" sets
     * errors on both fields and returns false.
     */
    private boolean validateData(String fname, String schoolName, String phone, String pickupaddress, String dropaddress, String email) {
        boolean val = true;
        if(fname.isEmpty()){
            edit_fname.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            val=false;
        }
        if(schoolName.isEmpty()){
            edit_schoolName.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            val=false;
        }
        if(phone.isEmpty()){
            edit_phone.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            val=false;
        }else if (phone.length()!=10){
            edit_phone.setError(Html.fromHtml("<font color='red'>Invalid number</font>"));
            val=false;
        }
        if(pickupaddress.isEmpty()){
            edit_pickupaddress.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            val=false;
        }
        if(dropaddress.isEmpty()){
            edit_dropaddress.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            val=false;
        }
        if(email.isEmpty()){
            edit_email.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
            val=false;
        }else if (!Global.ValidEmail(email)){
            edit_email.setError(Html.fromHtml("<font color='red'>Invalid email</font>"));
            val=false;
        }


        return val;
    }


    public void submitRequest(String fname, String schoolName, String phone, String pickupaddress, String dropaddress, String email){

        JSONObject jsonBody = new JSONObject();

        // If a put fails, the error is printed and the possibly partial body is still sent below.
        try {
            jsonBody.put("action", "request");
            jsonBody.put("name", fname);
            jsonBody.put("schoolName", schoolName);
            jsonBody.put("email", email);
            jsonBody.put("phone", phone);
            jsonBody.put("PickupLocation", pickupaddress);
            jsonBody.put("DropeLocation", dropaddress);
            Log.e("", "request data   "+jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before the request is queued. Both handlers hide it again, so every outcome clears
        // it.
        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("request reponse",""+response);

                        progress_wheel.setVisibility(View.GONE);
                        try{
                            // Re-parses the response into a fresh object before reading status and
                            // msg.
                            JSONObject jsonObj    = new JSONObject(response.toString());

                            // Status "1" and "0" both show the server's msg. Any other status
                            // shows a generic text. A missing status or msg throws, is caught
                            // below, and no dialog appears.
                            if(jsonObj.getString("status").equals("1")){

                                Global.msgDialog(getActivity(),jsonObj.getString("msg"));
                            }
                            else if(jsonObj.getString("status").equals("0")){

                                Global.msgDialog(getActivity(),jsonObj.getString("msg"));
                            }else{
                                Global.msgDialog(getActivity(),"Error in server");
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Every Volley failure, whether a timeout, an HTTP error or a parse error, is
                // reported to the user as a slow connection.
                progress_wheel.setVisibility(View.GONE);

                Global.msgDialog(getActivity(),"Internet connection is slow");
            }
        });
        // 30 s timeout, no retries
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both listeners on the main thread, which is why they can change the
        // progress wheel and open dialogs directly.
        queue.add(jsonObjReq);
    }


}
