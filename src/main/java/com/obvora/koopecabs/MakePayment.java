/*
 * Shows the payment-completed screen after a ride. It reads the amount, payment type, transaction
 * id, vendor id and request id from the launching intent, displays the rounded amount, and for
 * PayPal or card payments posts a payment record to the server. The user then picks a star rating
 * and submits it with a second POST, and on success the screen returns to HomeActivity after one
 * second. Both requests share the Volley queue created in onCreate and the progress wheel. The up
 * button, the back button and a successful rating each start HomeActivity and finish this
 * activity.
 */
package com.obvora.koopecabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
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
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MakePayment extends AppCompatActivity {

    RequestQueue queue;

    SharedPreferences prefs;
    TextView tv_paymentsend,toolbartext;
    ProgressWheel progress_wheel;
    RatingBar ratingBar;
    Button button18;

    /**
     * These are set once in onCreate from intent extras and reused by both network requests.
     * vendorid and regid come from the extras keyed "venderId" and "reqId".
     */
    String amount,paymentType,transID,vendorid,regid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_payment);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The queue must exist before Makepayment_task runs at the end of onCreate, and it is
        // stopped again in onDestroy.
        queue = Volley.newRequestQueue(this);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MakePayment.this, HomeActivity.class);
                startActivity(i);
                finish();
            }
        });

        toolbartext=(TextView)toolbar.findViewById(R.id.toolbartext);
        toolbartext.setText("Success");

        progress_wheel=(ProgressWheel)findViewById(R.id.progress_wheel);
        tv_paymentsend=(TextView)findViewById(R.id.tv_paymentsend);

        button18=(Button)findViewById(R.id.button18);

        ratingBar=(RatingBar)findViewById(R.id.ratingBar1);

        button18.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                float getrating = ratingBar.getRating();
                // A rating of zero means no star was chosen, so only a nonzero value starts the
                // request. The wheel is shown here because rating_task does not show it itself.
                if (getrating != 0) {
                    progress_wheel.setVisibility(View.VISIBLE);
                    rating_task(getrating);

                } else {
                    Global.msgDialog(MakePayment.this, "Select Rating first");
                }

            }
        });

        amount=getIntent().getStringExtra("amount");
        paymentType = getIntent().getStringExtra("paymentType");
        transID = getIntent().getStringExtra("transID");
        vendorid = getIntent().getStringExtra("venderId");
        regid=getIntent().getStringExtra("reqId");

        // Rounds to at most two decimals and parses the result back. For example, 12.3456 becomes
        // "12.35" and then 12.35, while 10 stays 10.0 and prints as "$10.0" because the text uses
        // the double's own string form. Locale.US fixes the decimal separator to a dot, so
        // Double.parseDouble can read the formatted text in any device locale.
        DecimalFormat format = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        double charges = Double.parseDouble(amount);
        double charge = Double.parseDouble(format.format(charges));

        tv_paymentsend.setText("Your payment of $" + charge + " has been completed.");

        // The comparison is exact and case-sensitive. For any other payment type the screen only
        // shows the message and no payment record is posted.
        if(paymentType.equals("paypal") || paymentType.equals("Credit Card"))
        {
            Makepayment_task();
        }
    }

    /**
     * Posts the payment details as a JSON body to Global.URL and acts on the server's status
     * field. "1" redisplays the same formatted amount, "0" shows the server's msg text in a
     * dialog, and any other value shows a generic error.
     */
    public void Makepayment_task()
    {
        JSONObject requestmap=new JSONObject();
        try {
            requestmap.put("action", "payment");
            requestmap.put("paymentType", paymentType);
            requestmap.put("userId", SessionManager.get_user_id(prefs));
            requestmap.put("venderId",vendorid);
            requestmap.put("responseData",transID);
            requestmap.put("reqId",regid);
            requestmap.put("amount",amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST,
                Global.URL, requestmap, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                System.out.println(response);
                Log.v("Makepayment reponse", "" + response);
                progress_wheel.setVisibility(View.GONE);
                try {

                    // A JSONException from a missing status or msg key lands in the catch below,
                    // which only logs it; the wheel has already been hidden above.
                    JSONObject paymentresponse = new JSONObject(response.toString());

                    if(paymentresponse.getString("status").equals("1"))
                    {


                        DecimalFormat format = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
                        double charges = Double.parseDouble(amount);
                        double charge = Double.parseDouble(format.format(charges));

                        tv_paymentsend.setText("Your payment of $" + charge + " has been completed.");

                    }else if (paymentresponse.getString("status").equals("0")) {
                        Global.msgDialog(MakePayment.this, paymentresponse.getString("msg"));
                    } else {
                        Global.msgDialog(MakePayment.this, "Error in server");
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

                Global.msgDialog(MakePayment.this, "Internet connection is slow");

            }
        });
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The retry policy set just before gives a 30 second timeout and zero retries, so Volley
        // does not resend this payment POST on its own after a timeout.
        queue.add(strReq);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue here keeps it from dispatching further requests once the activity is
        // gone.
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // HomeActivity is started explicitly so that back leads home instead of to whatever screen
        // launched this one.
        Intent i = new Intent(MakePayment.this, HomeActivity.class);
        startActivity(i);
        finish();
    }
    /**
     * Sends the chosen rating for the current vendor and user. The float is sent as text, so 4
     * stars becomes "4.0". Status handling matches Makepayment_task, except that success shows a
     * toast and schedules the return home.
     */
    public void rating_task(final float rating) {
        JSONObject requestmap=new JSONObject();
        try {

            requestmap.put("action", "submitRating");
            requestmap.put("rate", String.valueOf(rating));
            requestmap.put("venderId", vendorid);
            requestmap.put("userId", SessionManager.get_user_id(prefs));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest strReq = new JsonObjectRequest(Request.Method.POST,
                Global.URL, requestmap, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("Booking_History reponse", "" + response);
                try {
                    progress_wheel.setVisibility(View.GONE);

                    JSONObject ratingresponse = new JSONObject(response.toString());
                    if (ratingresponse.getString("status").equals("1")) {

                        Toast.makeText(MakePayment.this,"Driver Rated Successfully",Toast.LENGTH_SHORT).show();

                        // The Timer runs the task once after 1000 ms on its own background thread.
                        // The task starts HomeActivity, finishes this activity and cancels the
                        // timer so that thread ends.
                        final Timer timer = new Timer();
                        TimerTask task = new TimerTask(){
                            public void run(){
                                Intent i = new Intent(MakePayment.this, HomeActivity.class);
                                startActivity(i);
                                finish();
                                timer.cancel();
                            }
                        };
                        timer.schedule(task, 1000);


                    } else if (ratingresponse.getString("status").equals("0")) {
                        Global.msgDialog(MakePayment.this, ratingresponse.getString("msg"));
                    } else {
                        Global.msgDialog(MakePayment.this, "Error in server");
                    }

                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Hiding the wheel on failure undoes the VISIBLE set by the button handler, so the
                // user can press the button again to retry.
                progress_wheel.setVisibility(View.GONE);

                Global.msgDialog(MakePayment.this, "Internet connection is slow");

            }
        });
        // Adding request to request queue
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Uses the same 30 second timeout with no retries as the payment request.
        queue.add(strReq);
    }

}
