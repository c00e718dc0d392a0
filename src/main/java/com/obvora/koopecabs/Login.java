/*
 * Checks the typed email and password locally, then sends them in one login POST. On status 1 it
 * copies the user fields into SharedPreferences through SessionManager before moving on. Drivers,
 * meaning any usertype other than U, also get price and car fields saved. The approved flag picks
 * the next screen, and this screen finishes so Back does not return to it. Server messages and
 * network failures are shown in dialogs, and the request queue is stopped with the activity.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in screen. Saves the session and opens Waiting (account not yet approved) or Disclaimer.
 */
public class Login extends AppCompatActivity {
    RequestQueue queue;
    EditText edit_email, edit_password;
    Button btn_login;
    TextView forgot_password;
    ProgressWheel progress_wheel;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        queue = Volley.newRequestQueue(this);
        progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        edit_email = (EditText) findViewById(R.id.edit_email);
        edit_password = (EditText) findViewById(R.id.edit_password);
        btn_login = (Button) findViewById(R.id.btn_login);
        forgot_password = (TextView) findViewById(R.id.forgot_password);

        forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Login.this, ForgotPassword.class));
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The email is trimmed before it is checked and sent; the password is sent as
                // typed, and only the blank check looks at its trimmed form, so "  " is refused
                // but " a " is sent with its spaces.
                String email = edit_email.getText().toString().trim();
                String password = edit_password.getText().toString();
                // Checks run in order and only the first failure is marked; login_task starts only
                // when both pass.
                if (!Global.ValidEmail(email)) {
                    edit_email.setError(Html.fromHtml("<font color='red'>Enter correct emailid</font>"));
                } else if (password.trim().length() == 0) {
                    edit_password.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                } else {
                    login_task(email, password);
                }
            }
        });
    }

    public void login_task(String email, String password) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "login");
            jsonObject.put("emailId", email);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("login reponse", "" + response);
                        progress_wheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("1")) {
                                // Each getString here throws if its key is missing, and the catch
                                // below only logs it, so an incomplete user object leaves the user
                                // on this screen with some fields already saved.
                                JSONObject json = jsonObject.getJSONObject("user");
                                SessionManager.save_user_id(prefs, json.getString("id"));
                                SessionManager.save_name(prefs, json.getString("name"));
                                SessionManager.save_emailid(prefs, json.getString("emailId"));
                                SessionManager.save_mobile(prefs, json.getString("phone"));
                                SessionManager.save_userType(prefs, json.getString("usertype"));
                                // Any usertype other than U, in any letter case, takes the driver
                                // branch.
                                if (!json.getString("usertype").equalsIgnoreCase("U")) {
                                    // price is read from the top level of the response, not from
                                    // the user object, and optString turns a missing key into an
                                    // empty string.
                                    SessionManager.save_price(prefs, jsonObject.optString("price"));
                                    SessionManager.save_cartypeid(prefs, json.optString("carTypeId"));
                                    SessionManager.save_cartypename(prefs, json.optString("carTypeName"));
                                    SessionManager.save_vehiclenum(prefs, json.optString("car_number"));
                                }
                                // Only an approved value of exactly "0" opens Waiting; a missing
                                // key gives an empty string and goes to Disclaimer.
                                if (json.optString("approved").equals("0")) {
                                    startActivity(new Intent(Login.this, Waiting.class));
                                } else {
                                    startActivity(new Intent(Login.this, Disclaimer.class));
                                }
                                // Finishing removes the login screen, so Back from the next screen
                                // does not land here.
                                finish();
                            } else if (jsonObject.getString("status").equals("0")) {
                                Global.msgDialog(Login.this, jsonObject.getString("msg"));
                            } else {
                                Global.msgDialog(Login.this, "Error in server");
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
                Global.msgDialog(Login.this, "Internet connection is slow");
            }
        });
        // 30000 ms timeout with no retries, so a slow server ends in the error dialog rather than
        // a second login attempt.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers along with the activity.
        queue.stop();
        super.onDestroy();
    }
}
