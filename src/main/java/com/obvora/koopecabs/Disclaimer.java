/*
 * Shows text fetched from the server under a terms checkbox that must be ticked before the screen
 * can be left forward. onCreate wires the toolbar and views, then calls Disclaimer_task, which
 * posts an action-only JSON body to Global.URL on a Volley queue owned by this activity and
 * renders the returned HTML into the disclaimer view. The continue button opens HomeActivity for
 * user type U and Success for any other type, finishing this screen either way. onDestroy stops
 * the queue.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

public class Disclaimer extends AppCompatActivity {
    RequestQueue queue;
    TextView toolbartext;
    ProgressWheel progress_wheel;
    Button btn_disclaimer;
    TextView disclaimer;
    SharedPreferences prefs;
    CheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        queue = Volley.newRequestQueue(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The up arrow only finishes this activity, returning to whichever screen started it.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbartext = (TextView) toolbar.findViewById(R.id.toolbartext);
        toolbartext.setText("Disclaimer");

        progress_wheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        btn_disclaimer = (Button) findViewById(R.id.btn_disclaimer);
        disclaimer = (TextView) findViewById(R.id.disclaimer);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        // The label is built from HTML so the terms phrase renders bold and colored; the entity
        // &amp; displays as a single ampersand.
        checkbox.setText(Html.fromHtml("You agree our <font color='#DAA733'><b> Terms &amp; Condition </b></font> ?"));

        // The fetch runs asynchronously, so the disclaimer view keeps its layout text and the
        // progress wheel stays visible until a response or error arrives.
        Disclaimer_task();

        btn_disclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkbox.isChecked()) {
                    // The type comparison ignores case, so u also counts as U; calling finish() in
                    // both branches keeps back navigation from returning here.
                    if(SessionManager.get_userType(prefs).equalsIgnoreCase("U"))
                    {
                        Intent intent = new Intent(Disclaimer.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else{
                Intent intent = new Intent(Disclaimer.this, Success.class);
                startActivity(intent);
                finish();}
                } else {
                    Global.msgDialog(Disclaimer.this, "Please accept Terms and Conditions");
                }
            }
        });
    }

    /**
     * Builds a body carrying only the action name, shows the progress wheel and queues a single
     * POST. Status 1 renders disclaimer.content as HTML, status 0 shows the server's msg, and any
     * other status shows a generic error. A missing key throws inside the try, is printed, and
     * leaves the text unchanged with no dialog.
     */
    public void Disclaimer_task() {

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("action", "disclaimer");

            Log.e("", "disclaimer data   " + jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.v("disclaimer reponse", "" + response);
                        progress_wheel.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("1")) {

                                JSONObject object = jsonObject.getJSONObject("disclaimer");

                                String content = object.getString("content");

                                disclaimer.setText(Html.fromHtml(content));


                            } else if (jsonObject.getString("status").equals("0")) {
                                Global.msgDialog(Disclaimer.this, jsonObject.getString("msg"));
                            } else {
                                Global.msgDialog(Disclaimer.this, "Error in server");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure, whatever its cause, hides the wheel and shows the same
                // connection message.
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                Global.msgDialog(Disclaimer.this, "Internet connection is slow");
            }
        });
        // This uses a 30 s timeout with zero retries, so the POST is sent once. The backoff
        // multiplier has no effect without retries.
        req.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(req);

    }

    @Override
    protected void onDestroy() {
        // Stops the queue created in onCreate so its dispatcher threads end with the activity.
        queue.stop();
        super.onDestroy();
    }
}
