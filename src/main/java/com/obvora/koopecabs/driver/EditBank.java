/*
 * Lets a driver edit a stored bank account. The form is filled from intent extras on first launch,
 * or from the saved instance state after recreation. Confirm checks the fields one by one and
 * sends a single editBankAccount POST to Global.URL through a Volley queue that the activity owns.
 * The bankid value is passed unchanged into the request. A status of "1" closes the screen, "0"
 * shows the server's msg, and any other reply or a network error shows a dialog.
 */
package com.obvora.koopecabs.driver;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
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

public class EditBank extends AppCompatActivity
{
    EditText accountname,edit_name,edit_routingnumber,edit_accountnumber,edit_reenter;
    /**
     * The saved* values hold what arrived with the intent and are what onSaveInstanceState writes
     * back. The *_string fields and accountholdername are filled on each Confirm press and read by
     * edit_bank_task, so that method relies on the click handler having set them first.
     */
    String routingnumber_string,accountholdername,accountnumber_string,reenter_string,accountname_string,savedAccountName="",savedAccountNumber="",savedRoutingNumber="",savedHolderName="",bankAccountId = "";
    Button button_confirm;
    ProgressWheel progress_wheel;
    RequestQueue queue;
    SharedPreferences prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editbankdetail);

        Toolbar bar=(Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        bar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The view ids do not match the fields: accountname reads edit_fname, the account number
        // edit_lname, and edit_reenter, the view that gets hidden below, edit_phone.
        accountname        = (EditText)findViewById(R.id.edit_fname);
        edit_name        = (EditText)findViewById(R.id.edit_name);
        edit_routingnumber = (EditText)findViewById(R.id.edit_routingnumber);
        edit_accountnumber = (EditText)findViewById(R.id.edit_lname);
        edit_reenter     = (EditText)findViewById(R.id.edit_phone);


        // A null bundle means a fresh launch, so the values come from the intent. If the intent
        // has no extras, all five values become null, and that includes the account id.
        if (savedInstanceState == null)
        {
            Bundle extras = getIntent().getExtras();
            if(extras == null)
            {
                savedAccountName = null;
                savedAccountNumber = null;
                savedRoutingNumber= null;
                savedHolderName = null;
                bankAccountId = null;
            }
            else
            {
                savedAccountName= extras.getString("accountname");
                savedAccountNumber= extras.getString("accountnumber");
                savedRoutingNumber= extras.getString("routingnumber");
                savedHolderName= extras.getString("holdername");
                bankAccountId = extras.getString("bankid");
            }
        }
        else
        {
            // Reads back the same five keys that onSaveInstanceState stores; the String casts hold
            // because only strings are written under these keys.
            savedAccountName= (String)savedInstanceState.getSerializable("accountname");
            savedAccountNumber= (String)savedInstanceState.getSerializable("accountnumber");
            savedRoutingNumber= (String)savedInstanceState.getSerializable("routingnumber");
            savedHolderName= (String)savedInstanceState.getSerializable("holdername");
            bankAccountId= (String)savedInstanceState.getSerializable("bankid");

        }
        accountname.setText(savedAccountName);
        edit_accountnumber.setText(savedAccountNumber);
        edit_routingnumber.setText(savedRoutingNumber);
        edit_name.setText(savedHolderName);

        button_confirm=(Button)findViewById(R.id.button_confirm);
        // The re-entry field is hidden on this screen. Its text is read on Confirm but takes part
        // in neither the checks nor the request.
        edit_reenter.setVisibility(View.GONE);

        progress_wheel=(ProgressWheel)findViewById(R.id.progress_wheel);
        queue= Volley.newRequestQueue(this);
        button_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The holder name is taken untrimmed while the other three fields are trimmed;
                // these exact strings are what edit_bank_task sends.
                accountholdername= edit_name.getText().toString();
                accountname_string  =accountname.getText().toString().trim();
                routingnumber_string=edit_routingnumber.getText().toString().trim();
                accountnumber_string=edit_accountnumber.getText().toString().trim();
                reenter_string      =edit_reenter.getText().toString().trim();


                // The checks run in a fixed order: holder name, account name, routing number, then
                // account number. The first field that Global.validatename rejects gets the error
                // and the handler returns, so each press shows at most one error and sends no
                // request.
                if (!Global.validatename(accountholdername))
                {
                    edit_name.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }
                if (!Global.validatename(accountname_string))
                {
                    accountname.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }
                if (!Global.validatename(routingnumber_string))
                {
                    edit_routingnumber.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }
                if (!Global.validatename(accountnumber_string))
                {
                    edit_accountnumber.setError(Html.fromHtml("<font color='red'>Field can't be blank</font>"));
                    return;
                }

                accountname.setError(null);
                // The request is only built when Global.isOnline reports a connection; otherwise
                // the user gets a toast and nothing is sent.
                if (Global.isOnline(EditBank.this))
                {
                    edit_bank_task();
                }
                else
                {
                    Toast.makeText(EditBank.this, "No Internet Connection", Toast.LENGTH_LONG).show();
                }


            }
        });
    }


    /**
     * Stores the values that came with the intent, not the current text of the fields, under the
     * keys that onCreate reads when the bundle is non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putSerializable("accountname", savedAccountName);
        outState.putSerializable("accountnumber", savedAccountNumber);
        outState.putSerializable("routingnumber", savedRoutingNumber);
        outState.putSerializable("holdername", savedHolderName);
        outState.putSerializable("bankid", bankAccountId);
    }

    public void edit_bank_task()
    {
        // The progress wheel shown here is hidden again as the first step in both the success and
        // the error listener.
        progress_wheel.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put("action", "editBankAccount");
            jsonObject.put("userId", SessionManager.get_user_id(prefs));
            // A null bankAccountId, which happens when the activity was started without extras,
            // removes the key from the body instead of sending a JSON null.
            jsonObject.put("bankAccountId", bankAccountId);
            jsonObject.put("account_number", accountnumber_string);
            jsonObject.put("account_name", accountname_string);
            jsonObject.put("rauting_number", routingnumber_string);
            jsonObject.put("accountholder", accountholdername);
            // bank details are kept out of the log
            Log.e("","profile data   ");

        }
        catch (JSONException e)
        {
            // The exception is only printed, so the request below still goes out with whatever
            // keys were added before the failure.
            e.printStackTrace();

        }

        JsonObjectRequest jsonObjectRequest= new JsonObjectRequest(Request.Method.POST, Global.URL, jsonObject, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                Log.v("password reponse", "" + response);
                progress_wheel.setVisibility(View.GONE);

                try
                {
                    // getString turns a numeric status into text as well, so both 1 and "1" match
                    // the success branch.
                    JSONObject jsonObject = new JSONObject(response.toString());

                    if (jsonObject.getString("status").equals("1"))
                    {
                        Toast.makeText(EditBank.this, "Successfully Updated", Toast.LENGTH_LONG).show();
                        finish();
                    }

                    else if (jsonObject.getString("status").equals("0"))
                    {
                        Global.msgDialog(EditBank.this, jsonObject.getString("msg") );
                    }
                    else
                    {
                        Global.msgDialog(EditBank.this, "Error in server");
                    }

                }

                catch (Exception e)
                {
                    // A reply without a status key throws and ends up here. The wheel is already
                    // hidden at this point and no message is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                error.printStackTrace();
                progress_wheel.setVisibility(View.GONE);
                Global.msgDialog(EditBank.this, "Internet connection is slow");
            }
        });

        queue.add(jsonObjectRequest);

    }

    @Override
    protected void onDestroy()
    {
        // Stops the queue created in onCreate, so each instance of the activity uses and stops its
        // own queue.
        queue.stop();
        super.onDestroy();
    }
}
