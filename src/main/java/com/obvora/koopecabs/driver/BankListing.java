/*
 * Fetches the current user's bank accounts with a getBankAccount POST to Global.URL and lists them
 * through the inner Booking_adapter. BankListing_task runs from onCreateView and again from every
 * onResume, and each status 1 response rebuilds arrayList and sets a new adapter. Tapping a row
 * opens EditBank with that row's values as string extras, and the add button opens Addbank. The
 * Volley queue is made in onCreateView and stopped in onDestroyView.
 */
package com.obvora.koopecabs.driver;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.obvora.koopecabs.Model.ModelHistory;
import com.obvora.koopecabs.R;
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankListing extends Fragment {

    View rootView;
    Booking_adapter booking_adapter;
    ListView bank_listvw;
    ProgressWheel progress_wheel;
    RequestQueue queue;
    SharedPreferences prefs;
    /**
     * These are the rows behind the list. Each status 1 response replaces this list, and the row
     * click listener indexes it by position, so it must match the list the adapter shows.
     */
    ArrayList<ModelHistory> arrayList;
    Button addbank;
    TextView textView18;
    FragmentManager manager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.banklisting, container, false);
        manager=getFragmentManager();

        // The title goes on the host activity's toolbar, so the host layout must hold a toolbar
        // with a text_toolbar child, or this line throws a NullPointerException.
        Toolbar toolbar=(Toolbar)getActivity().findViewById(R.id.toolbar);
        TextView text_toolbar=(TextView)toolbar.findViewById(R.id.text_toolbar);
        text_toolbar.setText("Bank List");
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        queue = Volley.newRequestQueue(getActivity());
        progress_wheel=(ProgressWheel)rootView.findViewById(R.id.progress_wheel);
        textView18=(TextView)rootView.findViewById(R.id.textView18);
        bank_listvw=(ListView)rootView.findViewById(R.id.banklist);
        addbank=(Button)rootView.findViewById(R.id.button13);
        arrayList=new ArrayList<>();
        addbank.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Addbank is a separate activity; when it closes, onResume below fetches the list
                // again, so a new account shows up.
                Intent addbank=new Intent(getActivity(),Addbank.class);
                startActivity(addbank);
            }
        });
        // This is the first fetch; onResume fetches again, so two identical requests are sent when
        // the fragment is first shown.
        BankListing_task();
        bank_listvw.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent edit_bank=new Intent(getActivity(),EditBank.class);
                // The extras are read from the ModelHistory slots that BankListing_task fills.
                // String concatenation turns a null slot into the text "null".
                edit_bank.putExtra("accountnumber",""+arrayList.get(position).getPhone());
                edit_bank.putExtra("accountname",""+arrayList.get(position).getName());
                edit_bank.putExtra("routingnumber",""+arrayList.get(position).getRatting());
                edit_bank.putExtra("bankid",""+arrayList.get(position).getEmailId());
                edit_bank.putExtra("holdername",""+arrayList.get(position).getHoldername());
                startActivity(edit_bank);
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // onCreateView makes a new queue, so each view lifetime uses its own queue, and this one
        // stops with its view.
        queue.stop();
        super.onDestroyView();
    }

    public void BankListing_task()
    {
        JSONObject json_bank=new JSONObject();
        try {
            json_bank.put("action", "getBankAccount");
            json_bank.put("userId", SessionManager.get_user_id(prefs));
            // The body holds only the action and the user id, so this log shows no account
            // details.
            Log.e("", "Bank list data " + json_bank);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        progress_wheel.setVisibility(View.VISIBLE);
        JsonObjectRequest bank_request=new JsonObjectRequest(Request.Method.POST, Global.URL, json_bank, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // bank details are kept out of the log
                Log.v("Bank reponse", "" + response.optString("status"));
                progress_wheel.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // "1" fills the list, "0" swaps the list for the textView18 placeholder, and
                    // any other status shows an error dialog.
                    if (jsonObject.getString("status").equals("1"))
                    {
                       textView18.setVisibility(View.GONE);
                       bank_listvw.setVisibility(View.VISIBLE);
                       JSONArray accounts = jsonObject.getJSONArray("response");
                       arrayList = new ArrayList<>();

                       for (int i = 0; i < accounts.length(); i++)
                       {
                           JSONObject json_account = accounts.getJSONObject(i);
                           // Each JSON account maps onto a ModelHistory: rauting_number to
                           // ratting, account_name to name, account_number to phone, bankAccountId
                           // to emailId, and accountholder to holdername.
                           ModelHistory account=new ModelHistory();
                           account.setRatting(json_account.getString("rauting_number"));
                           account.setName(json_account.getString("account_name"));
                           account.setPhone(json_account.getString("account_number"));
                           account.setEmailId(json_account.getString("bankAccountId"));
                           account.setHoldername(json_account.getString("accountholder"));
                           arrayList.add(account);
                       }

                         booking_adapter = new Booking_adapter(getActivity(), arrayList);
                        bank_listvw.setAdapter(booking_adapter);
                        // A status 1 with an empty array keeps the empty list visible and shows a
                        // dialog. Status 0 shows the placeholder instead.
                        if (arrayList.isEmpty())
                        {
                            Global.msgDialog(getActivity(), "No Bank Found");
                        }

                    }
                    else if(jsonObject.getString("status").equals("0"))
                    {
                        textView18.setVisibility(View.VISIBLE);
                        bank_listvw.setVisibility(View.GONE);
                    }
                    else
                    {
                        Global.msgDialog(getActivity(),"Error in server");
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

        queue.add(bank_request);
    }


    /**
     * For each account, shows the account number with an "A/C : " prefix, the account name and the
     * routing number. getItem returns the position, not the model, so callers index the list
     * themselves.
     */
    public class Booking_adapter  extends BaseAdapter
    {
        ArrayList<ModelHistory> arrlist;
        LayoutInflater inflater;
        Context context;

        public Booking_adapter(Context context,  ArrayList<ModelHistory> arrlist)
        {
            this.context = context;
            this.arrlist = arrlist;
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public int getCount()
        {
            return arrlist.size();
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            final ViewHolder holder;
            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.banklistadapter, null);


                // The holder stores no views, so the three TextViews are looked up again on every
                // call.
                holder = new ViewHolder();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            // textvw_car shows the account number, textvw_date the account name, and textvw_cash
            // the routing number.
            TextView text_accountnumber = (TextView) convertView.findViewById(R.id.textvw_car);
            TextView text_accountname = (TextView) convertView.findViewById(R.id.textvw_date);
            TextView text_routingnumber = (TextView) convertView.findViewById(R.id.textvw_cash);

            // The account number gets an "A/C : " prefix. For example, account number 1234 is shown
            // as "A/C : 1234".
            text_routingnumber.setText(arrlist.get(position).getRatting());
            text_accountname.setText(arrlist.get(position).getName());
            text_accountnumber.setText("A/C : "+arrlist.get(position).getPhone());


            return convertView;
        }

        private class ViewHolder
        {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BankListing_task();
    }
}
