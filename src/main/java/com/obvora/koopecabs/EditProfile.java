/*
 * Fragment screen for editing the signed-in account's name and phone, plus car type and number for
 * accounts not of type U. onCreateView prefills fields from SessionManager, then fires two POSTs
 * to Global.URL on a per-view Volley queue: get_profile_task refreshes name and phone from the
 * server, and method_carType fills the car type spinner and preselects the stored type. The
 * confirm button validates input into the String fields and calls edit_profile_task, which saves
 * the returned user into preferences and opens the matching home activity. The spinner listener
 * keeps carTypeId in step with arrayList_carType by position.
 */
package com.obvora.koopecabs;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.Model.DataModel;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.obvora.koopecabs.driver.DriverHomeActivity;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfile extends Fragment {
    EditText edit_fname, edit_lname, edit_phone, edit_carnumber;
    Button button_confirm;
    SharedPreferences prefs;
    RequestQueue queue;
    ProgressWheel progress_wheel;
    /**
     * Written by the confirm listener just before edit_profile_task reads them; carTypeId instead
     * comes from the spinner listener and stays null until a spinner item is selected.
     */
    String fname_String, lname_String, phone_String, carTypeId, carnumberstring;
    FragmentManager manager;
    Spinner spinner;
    ArrayList<String> arrayList;
    /**
     * Parallel lists built in method_carType: entry i of arrayList is the name of entry i of
     * arrayList_carType, which lets a spinner position map back to a car type id.
     */
    ArrayList<DataModel> arrayList_carType;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edit_profile, container, false);

        manager = getFragmentManager();
        // The toolbar belongs to the host activity, so this fragment must be hosted by an activity
        // whose layout has a toolbar with a text_toolbar child.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView text_toolbar = (TextView) toolbar.findViewById(R.id.text_toolbar);
        text_toolbar.setText("Edit Profile");
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        edit_fname = (EditText) rootView.findViewById(R.id.edit_fname);
        edit_lname = (EditText) rootView.findViewById(R.id.edit_lname);
        edit_phone = (EditText) rootView.findViewById(R.id.edit_phone);
        edit_carnumber = (EditText) rootView.findViewById(R.id.edit_carnumber);
        button_confirm = (Button) rootView.findViewById(R.id.button_confirm);
        progress_wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        spinner = (Spinner) rootView.findViewById(R.id.spinner);
        queue = Volley.newRequestQueue(getActivity());
        Log.e("userId", "" + SessionManager.get_user_id(prefs));

        String fname = SessionManager.get_name(prefs);
        // The stored name is split at its first run of whitespace. "Ann Lee Ray" gives first name
        // "Ann" and last name "Lee Ray". Leading whitespace yields an empty first element.
        String[] fn = fname.split("\\s+", 2);
        edit_fname.setText(fn[0]);
        // A single-word name gives an array of length 1, so fn[1] throws and the empty catch
        // leaves the last name field as the layout sets it.
        try {
            edit_lname.setText(fn[1]);
        } catch (Exception e) {
        }
        edit_phone.setText(SessionManager.get_mobile(prefs));
        edit_carnumber.setText(SessionManager.get_vehiclenum(prefs));
        // The server's copy arrives later and overwrites these prefilled values; the preferences
        // give an immediate display meanwhile.
        get_profile_task();

        // Type U hides the car fields and every other type shows them, though only type E must
        // fill the car number on confirm.
        if (SessionManager.get_userType(prefs).equalsIgnoreCase("U")) {
            spinner.setVisibility(View.GONE);
            edit_carnumber.setVisibility(View.GONE);
        } else {
            spinner.setVisibility(View.VISIBLE);
            edit_carnumber.setVisibility(View.VISIBLE);
        }

        // The car type list is fetched for every account type, including U where the spinner stays
        // hidden.
        method_carType();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // position can index arrayList_carType directly because both lists were filled in
                // the same loop in the same order.
                carTypeId = arrayList_carType.get(position).getCarId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        button_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so input of only spaces becomes an empty string before
                // validation.
                fname_String = edit_fname.getText().toString().trim();
                lname_String = edit_lname.getText().toString().trim();
                phone_String = edit_phone.getText().toString().trim();

                // The checks form an else-if chain: only the first failing field gets an error,
                // and nothing is sent until all pass.
                if (!Global.validatename(fname_String)) {
                    edit_fname.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));

                } else if (!Global.validatename(lname_String)) {
                    edit_lname.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                } else if (!Global.validatename(phone_String)) {
                    edit_phone.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                } else if (SessionManager.get_userType(prefs).equalsIgnoreCase("E")) {
                    // carnumberstring is read only in this type E branch, so for other types it
                    // keeps its earlier value or null.
                    carnumberstring = edit_carnumber.getText().toString().trim();
                    if (!Global.validatename(carnumberstring)) {
                        edit_carnumber.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    } else {
                        edit_fname.setError(null);
                        if (Global.isOnline(getActivity())) {
                            edit_profile_task();
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {

                    edit_fname.setError(null);
                    if (Global.isOnline(getActivity())) {
                        edit_profile_task();
                    } else {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the queue created in onCreateView; each new view builds a fresh queue, so the two
        // are paired.
        queue.stop();
        super.onDestroyView();
    }

    /**
     * Requests the car type list with an action-only body. On status 1 it rebuilds both lists,
     * binds arrayList to the spinner and selects the entry whose name matches the stored car type
     * name. Each item needs name, carTypeId and carTypeIcon; a missing key throws and aborts the
     * rest of the parse before the adapter is set.
     */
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
                        // The lists are replaced before the status check, so a failed or non-1
                        // response leaves them empty rather than holding earlier entries.
                        arrayList_carType = new ArrayList<DataModel>();
                        arrayList = new ArrayList<>();

                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("1")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("carType");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    DataModel model = new DataModel();
                                    model.setName(object.getString("name"));
                                    model.setCarId(object.getString("carTypeId"));
                                    model.setCarIcon(object.getString("carTypeIcon"));
                                    arrayList_carType.add(model);
                                    arrayList.add(object.getString("name"));
                                }
                                ArrayAdapter<String> arrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item, arrayList);
                                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(arrayAdapter);
                                // When the list is empty the loop never runs and selection stays 0.
                                // Otherwise selection ends as indexOf of the stored car type name.
                                int selection = 0;
                                for (int j = 0; j < arrayList.size(); j++) {
                                    selection = arrayList.indexOf(SessionManager.get_cartypename(PreferenceManager.getDefaultSharedPreferences(getActivity())));

                                }
                                // With names [Mini, Sedan] and stored name Sedan, selection is 1;
                                // a stored name absent from the list gives indexOf's -1, which is
                                // passed on as is.
                                spinner.setSelection(selection);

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
                // Every failure shows the same connection message regardless of the VolleyError's
                // cause.
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });
        // A 30 s timeout with zero retries, as for the other requests here, so each POST is sent
        // once.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

    }

    /**
     * Sends the values captured by the confirm listener, plus car fields for type E. On status 1
     * it stores the returned user's email, id, phone and name; for usertype U it opens
     * HomeActivity, otherwise it also stores price from the top level and car type and number from
     * user, then opens DriverHomeActivity. The host activity is finished in both branches so back
     * does not return to this screen.
     */
    public void edit_profile_task() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "editprofile");
            jsonObject.put("userId", SessionManager.get_user_id(prefs));
            jsonObject.put("fname", fname_String);
            jsonObject.put("lname", lname_String);
            jsonObject.put("phone", phone_String);
            if (SessionManager.get_userType(prefs).equalsIgnoreCase("E")) {
                // String concatenation turns a null carTypeId or carnumberstring into the text
                // null.
                jsonObject.put("carTypeId", "" + carTypeId);
                jsonObject.put("car_number", "" + carnumberstring);
            }
            jsonObject.put("carTypeId", carTypeId);

            Log.e("", "profile data   " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("password reponse", "" + response);
                        progress_wheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("1")) {
                                // getString throws when a key is missing, which jumps to the
                                // catch: nothing after that key is saved, no screen opens and no
                                // toast appears.
                                JSONObject json = jsonObject.getJSONObject("user");
                                SessionManager.save_emailid(prefs, json.getString("emailId"));
                                SessionManager.save_user_id(prefs, json.getString("id"));
                                SessionManager.save_mobile(prefs, json.getString("phone"));
                                SessionManager.save_name(prefs, json.getString("name"));
                                // Routing uses usertype from the response, not the type stored
                                // locally.
                                if (json.getString("usertype").equalsIgnoreCase("U")) {
                                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                } else {
                                    SessionManager.save_price(prefs, jsonObject.getString("price"));
                                    SessionManager.save_cartypeid(prefs, json.getString("carTypeId"));
                                    SessionManager.save_cartypename(prefs, json.getString("carTypeName"));
                                    SessionManager.save_vehiclenum(prefs, json.getString("car_number"));
                                    Intent intent = new Intent(getActivity(), DriverHomeActivity.class);
                                    startActivity(intent);
                                    getActivity().finish();
                                }
                                Toast.makeText(getActivity(), "Profile Updated Successfully", Toast.LENGTH_LONG).show();
                            } else if (jsonObject.getString("status").equals("0")) {
                                Global.msgDialog(getActivity(), jsonObject.getString("msg"));
                            } else {
                                Global.msgDialog(getActivity(), "Error in server");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

    }

    /**
     * Fetches the profile for the stored user id and, on status 1, saves name and phone to
     * preferences and refills the name and phone fields with the server's values. totalAmount is
     * optional: its own try keeps a missing value from stopping the field updates.
     */
    public void get_profile_task() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "Profile");
            jsonObject.put("userId", SessionManager.get_user_id(prefs));

            Log.e("", "profile data   " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("profile reponse", "" + response);
                        progress_wheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("1")) {
                                JSONObject json = jsonObject.getJSONObject("user");
                                SessionManager.save_name(prefs, json.getString("name"));
                                SessionManager.save_mobile(prefs, json.getString("phone"));
                                try {
                                    SessionManager.save_price(prefs, jsonObject.getString("totalAmount"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String fname = json.getString("name");
                                // Same split as in onCreateView: at most two parts, the first word
                                // and then the rest.
                                String[] fn = fname.split("\\s+", 2);
                                edit_fname.setText(fn[0]);
                                // a single-word name has no last name part
                                if (fn.length > 1) {
                                    edit_lname.setText(fn[1]);
                                }
                                edit_phone.setText(json.getString("phone"));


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
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

    }
}
