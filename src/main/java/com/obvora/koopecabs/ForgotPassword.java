/*
 * Sends an email address to the server with the forgetpassword action and shows the server's reply
 * in a dialog. onCreate sets up the toolbar, views and a Volley queue owned by this activity; the
 * button trims the input, validates it with Global.ValidEmail and checks connectivity before
 * forgot_task posts the address to Global.URL. onDestroy stops the queue.
 */
package com.obvora.koopecabs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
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

public class ForgotPassword extends AppCompatActivity{
    RequestQueue queue;
    EditText email_add;
    Button forgot;
    ProgressWheel progress_wheel;
    String email_String;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgot_password);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow only closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView text_toolbar = (TextView) toolbar.findViewById(R.id.text_toolbar);
        text_toolbar.setText("Forgot Password");
        queue = Volley.newRequestQueue(this);
        progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        email_add = (EditText) findViewById(R.id.email_add);
        forgot = (Button) findViewById(R.id.req_new_pass);

        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means surrounding spaces are removed before both the email check
                // and the request.
                email_String = email_add.getText().toString().trim();
                // An invalid address only marks the field; a valid one clears any earlier error
                // before the online check, so the error disappears even when the device is
                // offline.
                if (!Global.ValidEmail(email_String)) {
                    email_add.setError(Html.fromHtml("<font color='red'>Enter correct emailid</font>"));

                } else {
                    email_add.setError(null);
                    if (Global.isOnline(ForgotPassword.this)) {
                        forgot_task(email_String);
                    } else {
                        Toast.makeText(ForgotPassword.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

    }

    /**
     * Posts the forgetpassword action with the given address. Statuses 1 and 0 both show the
     * server's msg in a dialog, so that text alone tells the user whether it worked; any other
     * status shows a generic error. A response without status or msg throws inside the try and is
     * only printed, so the wheel hides with no dialog.
     */
    public void forgot_task(String email_string) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", "forgetpassword");
            jsonObject.put("emailId", email_string);

            Log.e("", "forgot data   " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Shown before queueing; the response and error listeners both hide it first thing, so it
        // disappears whichever way the request ends.
        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("signup reponse", "" + response);
                        progress_wheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("1")) {

                                Global.msgDialog(ForgotPassword.this, jsonObject.getString("msg"));


                            } else if (jsonObject.getString("status").equals("0")) {

                                Global.msgDialog(ForgotPassword.this, jsonObject.getString("msg"));
                            } else {

                                Global.msgDialog(ForgotPassword.this, "Error in server");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any VolleyError, including a timeout after the single 30 s attempt, hides the
                // wheel and shows the same connection message.
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                Global.msgDialog(ForgotPassword.this, "Internet connection is slow");
            }
        });
        // Zero retries means each tap sends the reset request once.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate, ending its dispatcher threads with the activity.
        queue.stop();
        super.onDestroy();
    }
}
