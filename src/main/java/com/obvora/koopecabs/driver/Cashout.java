/*
 * A driver screen that fetches earnings totals and past cashout requests from the server and lets
 * the driver ask for a payout. When the view is created it posts a getCashOutAmount request with
 * empty dates. The Get button sends the same request again once both a start date and an end date
 * have been picked. A successful reply fills the three total labels and pre-fills the request
 * field with the pending amount, which is also kept in requestamount. It also reveals the cashout
 * button and rebuilds the list. The cashout button checks the typed amount against that kept
 * amount before posting requestTocashOut, and both requests go through one Volley queue that is
 * stopped in onDestroyView.
 */
package com.obvora.koopecabs.driver;

import android.app.DatePickerDialog;
import android.content.Context;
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cashout extends Fragment {
    View rootView;
    ListView triplist;
    Booking_adapter booking_adapter ;
    ArrayList<ModelHistory> arrayList ;
    SharedPreferences prefs ;
    FragmentManager manager;
    RequestQueue queue ;
    ProgressWheel progress_wheel;
    Button cashout, startdate, enddate,getcash;
    TextView amount_earned,amount_paid,amount_pending;
    /**
     * Both dates stay "" until a picker sets them, so the first fetch sends empty form_date and
     * to_date, and the Get button checks for "" before fetching again.
     */
    String selecteddate = "", endselecteddate = "";
    /**
     * requestamount holds the pending amount from the last successful fetch and is the upper limit
     * for a cashout, even if the user edits the input field.
     */
    String rupee_sign,requestamount="";
    EditText amounttoberequest ;
    /**
     * Each picker overwrites these with today's date before opening, so the dialog always starts
     * at today and not at the last choice.
     */
    int mYear, mMonth, mDay;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cashout, container, false);
        manager = getFragmentManager();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A new queue is made for each created view and is stopped again in onDestroyView.
        queue = Volley.newRequestQueue(getActivity());

        Toolbar top = (Toolbar) getActivity().findViewById(R.id.toolbar);
        TextView home_toolbar_text = (TextView) top.findViewById(R.id.text_toolbar);
        home_toolbar_text.setText("Cashout");
        progress_wheel = (ProgressWheel) rootView.findViewById(R.id.progress_wheel);
        cashout = (Button) rootView.findViewById(R.id.button6);
        startdate =(Button)rootView.findViewById(R.id.button7);
        enddate =(Button)rootView.findViewById(R.id.button8);
        getcash =(Button)rootView.findViewById(R.id.button9);
        amount_earned =(TextView)rootView.findViewById(R.id.textView9);
        amount_paid =(TextView)rootView.findViewById(R.id.textView19);
        amount_pending =(TextView)rootView.findViewById(R.id.textView29);
        amounttoberequest =(EditText)rootView.findViewById(R.id.textView39);
        triplist = (ListView) rootView.findViewById(R.id.triplist);
        rupee_sign = getActivity().getResources().getString(R.string.rupee_sign);
        startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePic();
            }
        });
        enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ENDDatePic();
            }
        });
        arrayList = new ArrayList<ModelHistory>();
        // The first fetch runs with empty dates, before any picker is used.
        GetCashout_task();
        getcash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selecteddate.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Select Start Date", Toast.LENGTH_SHORT).show();

                }else if(endselecteddate.equalsIgnoreCase("")){
                    Toast.makeText(getActivity(), "Select End Date", Toast.LENGTH_SHORT).show();

                }else {
                    GetCashout_task();
                }
            }
        });
        cashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are boxed Doubles, so the comparisons below auto-unbox them.
                Double pendingamount;
                Double enteredamount;
                try {
                    // If requestamount is still "" or the field is empty or not numeric,
                    // parseDouble throws and the toast is shown instead of sending a request.
                    pendingamount =Double.parseDouble(requestamount);
                    enteredamount =Double.parseDouble(amounttoberequest.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric amount entered
                    Toast.makeText(getActivity(), "Not a valid amount", Toast.LENGTH_SHORT).show();
                    return;
                }
                // For example, a pending amount of "250.5" with "300" typed is rejected here,
                // while "100" passes on to the zero check.
                if(pendingamount<enteredamount){
                    Toast.makeText(getActivity(), "Not a valid amount", Toast.LENGTH_SHORT).show();

                }else if(enteredamount==0.0){
                    Toast.makeText(getActivity(), "You can't request for cashout", Toast.LENGTH_SHORT).show();

                }else {

                    Cashout_task();
                }
            }
        });
        // The button stays hidden until a successful fetch makes it visible, so cashout can only
        // be tried after requestamount has been filled.
        cashout.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatchers, so requests from this view are no longer
        // processed once the view is gone.
        queue.stop();
        super.onDestroyView();
    }

    public void GetCashout_task() {
        // If a put throws, the stack trace is printed and the request still goes out with whatever
        // fields were already added.
        JSONObject data = new JSONObject();
        try {
            data.put("action", "getCashOutAmount");
            data.put("userId", SessionManager.get_user_id(prefs));
            data.put("form_date", "" + selecteddate);
            data.put("to_date", "" + endselecteddate);
            Log.e("", "CashOut_task data " + data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The wheel is hidden again in both the success listener and the error listener.
        progress_wheel.setVisibility(View.VISIBLE);

        // The JSON object is sent as the POST body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Global.URL, data, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("Cashout reponse", "" + response);
                progress_wheel.setVisibility(View.GONE);
                try {
                    JSONObject chk = new JSONObject(response.toString());

                    // A status of "1" means success, "0" shows the server's msg, and any other
                    // value shows a generic error. A missing key makes getString throw, which the
                    // catch below swallows.
                    if (chk.getString("status").equals("1")) {
                        amount_earned.setText("Total Earning :" + rupee_sign + chk.getString("totalEarnAmount"));
                        amount_paid.setText("Total Paid Amount :" + rupee_sign + chk.getString("totalPaidAmount"));
                        amount_pending.setText("Total Pending Amount :" + rupee_sign + chk.getString("totalpendingAmount"));
                        // The field and requestamount get the same pending value, but only
                        // requestamount is used as the limit in the cashout check.
                        amounttoberequest.setText(chk.getString("totalpendingAmount"));
                        requestamount =chk.getString("totalpendingAmount");
                        cashout.setVisibility(View.VISIBLE);
                        JSONArray jobsArray = chk.getJSONArray("response");
                        // A fresh list and adapter are built on every success, so rows from an
                        // earlier date range are replaced, not appended.
                        arrayList = new ArrayList<ModelHistory>();
                        for (int i = 0; i < jobsArray.length(); i++) {
                            JSONObject jb = jobsArray.getJSONObject(i);
                            ModelHistory cashoutRequest = new ModelHistory();
                            // The model's fields are reused: request_date goes into name,
                            // paid_date into date and paid_status into emailId. Booking_adapter
                            // reads them back from those same fields.
                            cashoutRequest.setName(jb.getString("request_date"));
                            cashoutRequest.setTotalPrice(jb.getString("request_amount"));
                            cashoutRequest.setDate(jb.getString("paid_date"));
                            cashoutRequest.setEmailId(jb.getString("paid_status"));
                            arrayList.add(cashoutRequest);
                        }
                        booking_adapter = new Booking_adapter(getActivity(), arrayList);
                        triplist.setAdapter(booking_adapter);


                    } else if (chk.getString("status").equals("0")) {
                        Global.msgDialog(getActivity(), chk.getString("msg"));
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
                // Every Volley failure, including server error codes, is reported with the same
                // slow-connection message.
                Global.msgDialog(getActivity(), "Internet connection is slow");
            }
        });

        queue.add(jsonObjReq);
    }

    /**
     * Sends the text currently in the field, not requestamount, together with the chosen dates. On
     * success it only shows the server message and does not refresh the totals or the list.
     */
    public void Cashout_task() {
        JSONObject data = new JSONObject();
        try {
            data.put("action", "requestTocashOut");
            data.put("userId", SessionManager.get_user_id(prefs));
            data.put("totalAmount", "" + amounttoberequest.getText().toString());
            data.put("form_date", "" + selecteddate);
            data.put("to_date", "" + endselecteddate);
            Log.e("", "CashOut_task data " + data);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        progress_wheel.setVisibility(View.VISIBLE);

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Global.URL, data, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.v("Cashout reponse", "" + response);
                progress_wheel.setVisibility(View.GONE);
                try {
                    JSONObject chk = new JSONObject(response.toString());

                    if (chk.getString("status").equals("1")) {
                        Toast.makeText(getActivity(),chk.getString("msg"),Toast.LENGTH_LONG).show();


                    } else if (chk.getString("status").equals("0")) {
                        Global.msgDialog(getActivity(), chk.getString("msg"));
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

        queue.add(jsonObjReq);
    }

    /**
     * Builds one row per cashout request from the ModelHistory list it is given, and shows a paid
     * or pending status for each.
     */
    public class Booking_adapter extends BaseAdapter {
        ViewHolder holder;
        Context context;
        LayoutInflater inflater;
        ArrayList<ModelHistory> arrlist;

        public Booking_adapter(Context context,
                               ArrayList<ModelHistory> arrlist) {
            this.context = context;
            this.arrlist = arrlist;
            inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the model, so callers must index arrlist directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return arrlist.size();
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // The ViewHolder has no fields, so the row views are looked up with findViewById on
            // every call even when a recycled view is reused.
            if (convertView == null) {

                // Inflating with a null parent means the row's root layout parameters from the XML
                // are not applied.
                convertView = inflater.inflate(R.layout.bankadapter, null);
                holder = new ViewHolder();
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            TextView text_date = (TextView) convertView.findViewById(R.id.textvw_car);
            TextView text_amount = (TextView) convertView.findViewById(R.id.textvw_date);
            TextView text_status = (TextView) convertView.findViewById(R.id.textvw_cash);
            ImageView imageView=(ImageView)convertView.findViewById(R.id.paid);
            text_amount.setText(rupee_sign + arrlist.get(position).getTotalPrice());
            // A paid_status of "1" shows the paid image and the paid date. Any other value, such
            // as "0", shows the "Pending" text and the request date.
            if (arrlist.get(position).getEmailId().equalsIgnoreCase("1")) {
                text_status.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                text_date.setText("Paid Date:" + arrlist.get(position).getDate());
            } else {
                text_status.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                text_status.setText("Pending");
                text_date.setText("Request Date:" + arrlist.get(position).getName());
            }
            return convertView;
        }

        private class ViewHolder {

        }

    }


    /**
     * Opens a date picker at today's date and stores the picked start date as a string in
     * selecteddate.
     */
    private void DatePic() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The picker's month is zero-based, so year Y, monthOfYear 2 and day 5
                        // become "Y-3-5", with no zero padding.
                        selecteddate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        startdate.setText(selecteddate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }

    /**
     * Works the same way as DatePic but writes endselecteddate and the end button's label. Nothing
     * checks that the end date comes after the start date.
     */
    private void ENDDatePic() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        // The same zero-based month adjustment applies, for example monthOfYear 11
                        // gives month 12.
                        endselecteddate = "" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
                        enddate.setText(endselecteddate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.setTitle("Select date");
        datePickerDialog.show();
    }
}
