/*
 * Collects a bank account's holder name, account name, routing number and account number,
 * validates them when confirm is pressed, and posts them to Global.URL as an addBankAccount JSON
 * request through a Volley queue. The click handler first copies the form into String fields, and
 * add_bank_task then builds the request from those fields. On status 1 the response handler clears
 * the form and puts a BankListing fragment into frame_container; other outcomes show a message
 * dialog. The queue lives from onCreate to onDestroy.
 */
package com.obvora.koopecabs.driver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import org.json.JSONException;
import org.json.JSONObject;

public class Addbank extends AppCompatActivity
{
    EditText edit_name,edit_routingnumber,edit_accountnumber,edit_reenter,accountname;
    Button button_confirm;
    /**
     * Snapshot of the form taken on each confirm click; add_bank_task builds its request from
     * these strings, not from the EditTexts.
     */
    String  accountholdername,routingnumber_string,accountnumber_string,reenter_string,accountname_string;
    RequestQueue queue;
    SharedPreferences prefs;
    ProgressWheel progress_wheel;
    /**
     * Used only on success, to put a BankListing fragment into frame_container.
     */
    FragmentManager manager;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addbankdetail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // The up arrow only closes this activity; nothing is saved.
                finish();
            }
        });

        // SessionManager.get_user_id reads the user id that each request sends from these
        // preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        manager = getSupportFragmentManager();
        // The view ids do not match the fields: accountname reads edit_fname, the account number
        // edit_lname, and the repeated account number edit_phone.
        accountname=(EditText)findViewById(R.id.edit_fname);
        edit_name=(EditText)findViewById(R.id.edit_name);
        edit_routingnumber=(EditText)findViewById(R.id.edit_routingnumber);
        edit_accountnumber=(EditText)findViewById(R.id.edit_lname);
        edit_reenter=(EditText)findViewById(R.id.edit_phone);
        button_confirm=(Button)findViewById(R.id.button_confirm);
        progress_wheel=(ProgressWheel)findViewById(R.id.progress_wheel);
        queue= Volley.newRequestQueue(this);
        button_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The holder name is sent as typed, while the other four values are trimmed.
                accountholdername=edit_name.getText().toString();
                accountname_string=accountname.getText().toString().trim();
                routingnumber_string=edit_routingnumber.getText().toString().trim();
                accountnumber_string=edit_accountnumber.getText().toString().trim();
                reenter_string=edit_reenter.getText().toString().trim();
                // Checks run from top to bottom and return at the first failure, so each click
                // shows only one error. The same validatename check guards the routing and account
                // numbers as well as the two names.
                if(!Global.validatename(accountholdername))
                {
                    edit_name.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }
                else if(!Global.validatename(accountname_string))
                {
                    accountname.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }
                else if(!Global.validatename(routingnumber_string))
                {
                    edit_routingnumber.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }
               else if(!Global.validatename(accountnumber_string))
                {
                    edit_accountnumber.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }
                else if(!reenter_string.equals(accountnumber_string))
                {
                    edit_reenter.setError(Html.fromHtml("<font color='red'>Account number did not match</font>"));
                    return;
                }

                accountname.setError(null);

                // When offline, only a toast is shown; nothing is sent and the form keeps its
                // text.
                if(Global.isOnline(Addbank.this))
                {
                    add_bank_task();
                }
                else
                {
                    Toast.makeText(Addbank.this,"No Internet Connection",Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    public void add_bank_task()
    {
        JSONObject json_bank=new JSONObject();
        try {
            json_bank.put("action", "addBankAccount");
            json_bank.put("userId",SessionManager.get_user_id(prefs));
            json_bank.put("account_number",accountnumber_string);
            json_bank.put("account_name",accountname_string);
            // The key is spelled rauting_number, the same key BankListing reads from the
            // getBankAccount response.
            json_bank.put("rauting_number",routingnumber_string);
            json_bank.put("accountholder",accountholdername);
            // bank details are kept out of the log
            Log.e("", "profile data   ");
        } catch (JSONException e) {
            // A failed put is only printed; the request is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }
        // The wheel is shown before the request is queued and is hidden by both the success and
        // the error listener.
        progress_wheel.setVisibility(View.VISIBLE);
        // Volley calls both listeners on the main thread, so they can change views directly.
        JsonObjectRequest bank_request=new JsonObjectRequest(Request.Method.POST, Global.URL, json_bank, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.v("password reponse", "" + response);
                progress_wheel.setVisibility(View.GONE);
                try {
                    // getString throws when status or msg is missing; the catch below then only
                    // prints the stack trace, and no dialog appears.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // status is compared as text: "1" means success, "0" shows the server's msg,
                    // and anything else shows a generic error.
                    if (jsonObject.getString("status").equals("1"))
                    {
                        Toast.makeText(Addbank.this, "Successfully Added", Toast.LENGTH_LONG).show();
                        accountname.setText("");
                        edit_routingnumber.setText("");
                        edit_accountnumber.setText("");
                        edit_reenter.setText("");
                        BankListing banklist=new BankListing();
                        // The replace needs a frame_container view in the addbankdetail layout to
                        // hold the list.
                        manager.beginTransaction().replace(R.id.frame_container,banklist).commit();

                    }
                    else if(jsonObject.getString("status").equals("0"))
                    {
                        Global.msgDialog(Addbank.this,jsonObject.getString("msg"));
                    }
                    else
                    {
                        Global.msgDialog(Addbank.this,"Error in server");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                // Every Volley error, whether a timeout, no connection or a server error code,
                // gets this same message.
                Global.msgDialog(Addbank.this, "Internet connection is slow");

            }
        });

        queue.add(bank_request);
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the queue halts its dispatcher threads, so no queued request is sent after the
        // activity goes away.
        queue.stop();
        super.onDestroy();
    }
}
