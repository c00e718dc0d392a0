/*
 * Shows the invoice for a finished ride and lets the rider settle it by cash, card or PayPal, with
 * an optional percentage tip. onCreate reads the trip details from the launching intent or from
 * saved state, fills the summary views, and wires up the tip checkbox, the tip spinner and the
 * three payment buttons. The tip listeners keep strtips, tipchecked and finaltotal in step. Each
 * payment path checks strtips to choose between the base totalPrice and finaltotal. Cash is
 * recorded by a JSON POST to Global.URL, PayPal goes through the SDK's PaymentActivity and returns
 * in onActivityResult, and both successful paths pass the same extras to MakePayment.
 */
package com.obvora.koopecabs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.obvora.koopecabs.Util.Global;
import com.obvora.koopecabs.Util.SessionManager;
import com.obvora.koopecabs.activity.PaymentActivityStript;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInvoicepage extends AppCompatActivity 
{
	TextView toolbartext;
	SharedPreferences prefs;
	RequestQueue queue;
	TextView tv_duration,tv_distance,tv_avgspeed,tv_totalfare,tv_totaldiscount,tv_date1,tv_address1,tv_date2,tv_address2,
	             tv_paycash,tv_creditcard;

	/**
	 * Trip details arrive as strings from intent extras or saved state; onCreate parses totalPrice
	 * and totalDistance as doubles, so both must hold numeric text.
	 */
	String reqid,totalPrice,totalDistance,pickupLocation,dropLocation,totalTime,pickupTime,dropTime,vendorid,avgspeed;
	ProgressWheel progress_wheel;
	/**
	 * Set to "paypal" just before the PayPal result is forwarded; the cash path passes the literal
	 * "cash" instead.
	 */
	String paymentType="";


	TextView tv_paypaypal;
	/**
	 * Charge last computed by a payment path, either the base or the tipped total; it is sent to
	 * MakePayment as text, so 230.0 becomes "230.0".
	 */
	Double amount;

	private static final String CONFIG_ENVIRONMENT = PayPalConfiguration.ENVIRONMENT_PRODUCTION;

	private static final String CONFIG_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

	/**
	 * Static, so every instance of this screen shares one configuration, attached to each PayPal
	 * intent; credit cards are turned off here, which leaves card payment to the separate card
	 * activity.
	 */
	private static PayPalConfiguration config = new PayPalConfiguration()
			.acceptCreditCards(false)
			.environment(CONFIG_ENVIRONMENT)
			.clientId(CONFIG_CLIENT_ID);

	JSONObject jsonpaypal;
	
	Spinner tips;
	CheckBox tipcheckbox;
	/**
	 * Tip percentage as digits without the "%", for example "15"; the empty string means no tip
	 * and is the test every payment path uses.
	 */
	String strtips="";
	/**
	 * Tipped total, meaningful only while tipchecked is true.
	 */
	double finaltotal =0;
	boolean tipchecked = false;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thankyou_layout);

		prefs= PreferenceManager.getDefaultSharedPreferences(this);
		// The queue belongs to this activity and is stopped in onDestroy.
		queue = Volley.newRequestQueue(this);

		Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// The up arrow opens HomeActivity and finishes this screen rather than returning to
		// whatever launched it.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent back = new Intent(UserInvoicepage.this, HomeActivity.class);
				startActivity(back);
				finish();
			}
		});


		/////////////////  custom toolbar text /////////////////////

		toolbartext = (TextView) mToolbar.findViewById(R.id.toolbartext);
		toolbartext.setText("Pay Your Bill !");
		/////////////////////////////

		progress_wheel	  =	 (ProgressWheel)		 findViewById(R.id.progress_wheel);

		tv_duration = (TextView) findViewById(R.id.tv_duration);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_avgspeed = (TextView) findViewById(R.id.tv_avgspeed);
		tv_totalfare = (TextView) findViewById(R.id.tv_totalfare);
		tv_totaldiscount = (TextView) findViewById(R.id.tv_totaldiscount);

		tv_date1 = (TextView) findViewById(R.id.tv_date1);
		tv_address1	= (TextView) findViewById(R.id.tv_address1);
		tv_date2 = (TextView) findViewById(R.id.tv_date2);
		tv_address2 = (TextView) findViewById(R.id.tv_address2);

		tv_paycash = (TextView) findViewById(R.id.tv_paycash);
		tv_creditcard = (TextView) findViewById(R.id.tv_creditcard);
		
	    tips = (Spinner)findViewById(R.id.tipspinner);
		tipcheckbox = (CheckBox)findViewById(R.id.tipchecked);
		
		// Each entry must be a whole number followed by one "%", because the listeners drop the
		// last character and run Integer.parseInt on the rest.
		List<String> list = new ArrayList<>();
		list.add("5%");
		list.add("10%");
		list.add("15%");
		list.add("25%");
		
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,R.layout.spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tips.setAdapter(dataAdapter);
		
		
		tipcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) 
			   {
			     if(ischecked)
			     {
				     tipchecked=true;
                     // strip the trailing "%" from the selected tip
                     strtips=tips.getSelectedItem().toString().substring(0, tips.getSelectedItem().toString().length()-1);
                   
                     // With "15%" selected, strtips is "15", so a totalPrice of "200" gives
                     // finaltotal = 200 + 15*200/100 = 230.0.
                     double price = Double.parseDouble(totalPrice);
                      
                     finaltotal=price+( Integer.parseInt(strtips)*price/100);
                     // The "##.##" pattern keeps at most two decimals, and Locale.US forces a dot
                     // separator so parseDouble can read the text back; the round trip shows
                     // 230.456 as 230.46 but 230 as 230.0.
                     tv_totalfare.setText("Total Fare :\u20B9"+Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(finaltotal)));
			     }
				
			     else
			     {
				     tipchecked=false;
			      	 tv_totalfare.setText("Total Fare :\u20B9"+Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(totalPrice))));
				     // Clearing strtips makes every payment path fall back to the untipped
				     // totalPrice.
				     strtips="";
			     }
			}
		});
		
		// A spinner change recomputes the total only while the box is ticked; otherwise finaltotal
		// is reset to the base price so no stale tipped value remains.
		tips.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				if(tipchecked)
			      {
					// Uses the same strip-and-parse as the checkbox listener, so switching from
					// 10% to 25% on a fare of 200 moves finaltotal from 220.0 to 250.0 and updates
					// strtips and the label together.
					strtips=tips.getSelectedItem().toString().substring(0, tips.getSelectedItem().toString().length()-1);
					double price = Double.parseDouble(totalPrice);
					
					finaltotal=price+( Integer.parseInt(strtips)*price/100);
					
			          tv_totalfare.setText("Total Fare :\u20B9"+Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(finaltotal)));
			      }
				else
				{
					 finaltotal=Double.parseDouble(totalPrice);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});


		// A fresh launch reads the intent extras, and a recreated activity reads the values
		// written in onSaveInstanceState; the keys match on both sides, including "regId" for
		// reqid.
		if (savedInstanceState == null) 
		{
			Bundle extras = getIntent().getExtras();
			// With no extras every field stays null, and parsing totalDistance and totalPrice
			// below then throws, so the launching code must supply these extras.
			if(extras == null) 
			{
				reqid= null;
				totalPrice = null;
				totalDistance = null;
				pickupLocation = null;
				pickupTime=null;
				dropLocation=null;
				dropTime=null;
				totalTime=null;
				vendorid=null;
				avgspeed=null;
				

			} 
			else
			{
				reqid= extras.getString("regId");
				vendorid = extras.getString("vendorid");
				totalPrice= extras.getString("totalPrice");
				totalDistance= extras.getString("totalDistance");
				totalTime= extras.getString("totalTime");
				pickupLocation= extras.getString("pickupLocation");
				pickupTime=extras.getString("pickupTime");
				dropLocation=extras.getString("dropLocation");
				dropTime=extras.getString("dropTime");
				avgspeed=extras.getString("avgspeed");
				
			}
		} 
		else 
		{
			reqid= (String) savedInstanceState.getSerializable("regId");
			vendorid= (String) savedInstanceState.getSerializable("vendorid");
			totalPrice= (String) savedInstanceState.getSerializable("totalPrice");
			totalDistance= (String) savedInstanceState.getSerializable("totalDistance");
			totalTime= (String) savedInstanceState.getSerializable("totalTime");
			pickupLocation= (String) savedInstanceState.getSerializable("pickupLocation");
			pickupTime= (String) savedInstanceState.getSerializable("pickupTime");
			dropLocation= (String) savedInstanceState.getSerializable("dropLocation");
			dropTime= (String) savedInstanceState.getSerializable("dropTime");
			avgspeed= (String) savedInstanceState.getSerializable("avgspeed");
			
		}

		// The "" prefix turns a null field into the text "null" rather than throwing.
		tv_duration.setText(""+totalTime);
		// Distance is rounded the same way as the fare and gets a "km" suffix, so "12.3456" shows
		// as 12.35km.
		tv_distance.setText((Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(totalDistance)))+"km"));
		tv_avgspeed.setText(""+avgspeed);
		tv_totalfare.setText("Total Fare :\u20B9"+Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(totalPrice))));
		tv_totaldiscount.setText("");

		tv_date1.setText(""+pickupTime);
		tv_address1.setText(""+pickupLocation);

		tv_address2.setText(""+dropLocation);
		tv_date2.setText(""+dropTime);
		
		tv_creditcard.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				Intent paymentintent = new Intent(UserInvoicepage.this,PaymentActivityStript.class);
				// Card payment sends the base price string when no tip is set, and otherwise the
				// tipped total as text such as "230.0", together with the vendor and request ids.
				if(strtips.equalsIgnoreCase(""))
				paymentintent.putExtra("amount", totalPrice);
				else
				paymentintent.putExtra("amount", finaltotal+"");
				paymentintent.putExtra("venderId",vendorid);
				paymentintent.putExtra("reqId",reqid);
				startActivity(paymentintent);
				
			}
		});
		
		tv_paycash.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Cash is confirmed in a dialog first; cancelling does nothing and leaves the
				// invoice open.
				AlertDialog.Builder dialog = new AlertDialog.Builder(UserInvoicepage.this);
				dialog.setTitle(getResources().getString(R.string.app_name));
				dialog.setMessage("Do u want to pay by cash ?");
				dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() 
				{

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						if(strtips.equalsIgnoreCase(""))
		                          amount = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(totalPrice)));
						else
							amount = Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(finaltotal));
						
						amount=Double.parseDouble(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(Double.parseDouble(totalPrice)));
						
						// MakeCashPayment_task recomputes amount from strtips before sending, so
						// the server and MakePayment get the tipped total whenever a tip is set.
						MakeCashPayment_task();
					}
				});

				dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
					}
				});

				dialog.show();
			}
		});

		tv_paypaypal = (TextView) findViewById(R.id.tv_paypaypal);

		tv_paypaypal.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(UserInvoicepage.this);
				dialog.setTitle(getResources().getString(R.string.app_name));
				dialog.setMessage("Are you sure you want to make payment with PayPal ?");
				dialog.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						MakePaymentPaypal();
					}
				});

				dialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});

				dialog.show();
			}
		});

	}


	/****************************** Make Payment on Paypal *************************/



		private void MakePaymentPaypal()
		{
			// Without a connection a message is shown and no PayPal screen opens.
			if (Global.isOnline(UserInvoicepage.this))
			{
				if(strtips.equalsIgnoreCase(""))
	             amount = Double.parseDouble(totalPrice);
				else
					amount = finaltotal;

			// The amount passes through String.valueOf into BigDecimal, so 230.0 becomes exactly
			// 230.0 and not the binary expansion the double constructor would give; the sale
			// intent asks PayPal for an immediate payment.
			PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(String.valueOf(amount)), "USD", "Total", PayPalPayment.PAYMENT_INTENT_SALE);

			Intent intent = new Intent(UserInvoicepage.this, PaymentActivity.class);

			intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

			intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
          
			// Request code 0; onActivityResult does not check it and branches only on the result
			// code.
			startActivityForResult(intent, 0);
			}
			else
				Global.msgDialog(UserInvoicepage.this, "No Internet Connection!");
		}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only RESULT_OK with a confirmation moves on to MakePayment; a cancelled or
		// invalid-extras result only shows a toast and leaves the invoice screen open.
		if (resultCode == Activity.RESULT_OK)
		{
	  	   PaymentConfirmation confirm = (PaymentConfirmation) data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

	  	   if (confirm != null)
	  	   {
	  		  try {
	  			 jsonpaypal = confirm.toJSONObject();
	  			 System.out.println(jsonpaypal);
	  			// The transaction id comes from the "response" object of the confirmation JSON; a
	  			// missing key throws JSONException, which is logged, and then neither the toast
	  			// nor the hand-off happens.
	  			String paypalid = jsonpaypal.getJSONObject("response").getString("id");

	  			  Toast.makeText(UserInvoicepage.this, "Payment has been done successfully", Toast.LENGTH_LONG).show();
	  			
	  			  if (paypalid!=null)
	  				{
	  				  paymentType="paypal";
	  				  	// Uses the amount set in MakePaymentPaypal, so the recorded value matches
	  				  	// the charge; finish removes the invoice from the back stack.
	  				  	Intent pay = new Intent(UserInvoicepage.this, MakePayment.class);
			    		pay.putExtra("paymentType", paymentType);
			    		pay.putExtra("amount", String.valueOf(amount));
			    		pay.putExtra("transID", paypalid);
		                pay.putExtra("venderId", vendorid);
		                pay.putExtra("tips", strtips);
			    		pay.putExtra("reqId", reqid);
			    		startActivity(pay);
			    		finish();

	  				}
	  			  
	  		  } 
	  		  catch (JSONException e) 
	  		  {
	  			  Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
	  		  }
	  	   } 
		} 
		else if (resultCode == Activity.RESULT_CANCELED) 
		{
			Toast.makeText(UserInvoicepage.this, "User Canceled the Transaction.", Toast.LENGTH_LONG).show();
		}
		else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) 
		{
			Toast.makeText(UserInvoicepage.this, "An invalid payment was sent. Please see docs.", Toast.LENGTH_LONG).show();
		}
	}

	public void MakeCashPayment_task() 
		{
			// Request body for the shared endpoint, where "action" selects the payment operation;
			// "responseData" carries the fixed text "cash payment", which is also sent as transID
			// on success.
			JSONObject job = new JSONObject();
			try {
				job.put("action", "payment");
				job.put("paymentType", "cash");
				job.put("userId", SessionManager.get_user_id(prefs));
				job.put("venderId", vendorid);
				// Same rule as the other paths: an empty strtips charges totalPrice and anything
				// else charges finaltotal, and the result is kept in amount for the success
				// intent.
				if(strtips.equalsIgnoreCase(""))
	             amount = Double.parseDouble(totalPrice);
				else
					amount = finaltotal;
				job.put("amount", amount);

		    	job.put("reqId", reqid);
		    	job.put("driverTip", strtips);
		    	job.put("responseData", "cash payment");
		    	Log.e("", "Makepayment_task data   "+job);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The wheel is shown before the request is queued and hidden in both the success and
			// error listeners.
			progress_wheel.setVisibility(View.VISIBLE);
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.POST, Global.URL, job, 
					new Response.Listener<JSONObject>()	{
						@Override
						public void onResponse(JSONObject response1) {
							System.out.println(response1);
							Log.v("Makepayment reponse", "" + response1);
							progress_wheel.setVisibility(View.GONE);
							try {


								JSONObject	response = new JSONObject(response1.toString());

								// Status "1" moves on to MakePayment, "0" shows the server's msg,
								// and any other value shows a generic error; a missing status or
								// msg throws, and the catch below only prints the exception.
								if (response.getString("status").equals("1"))
					    		{

					    			Intent intent = new Intent(UserInvoicepage.this, MakePayment.class);
					    			intent.putExtra("venderId", vendorid);
					    			intent.putExtra("tips", strtips);
					    			intent.putExtra("reqId", reqid);
					    			intent.putExtra("paymentType", "cash");
					    			intent.putExtra("amount", String.valueOf(amount));
					    			intent.putExtra("transID", "cash payment");
					    			startActivity(intent);
					    			finish();
					    		}
					    		else if (response.getString("status").equals("0"))
					    		{
					    		Global.msgDialog(UserInvoicepage.this, response.getString("msg"));
					    		}
					    		else
					    		{
					    			Global.msgDialog(UserInvoicepage.this, "Error in server");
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
							 Global.msgDialog(UserInvoicepage.this, "Internet connection is slow");
						}
					}) ;

			// A 30-second timeout with zero retries sends the POST once, and a timeout goes
			// straight to the error listener.
			jr.setRetryPolicy(new DefaultRetryPolicy(30000,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			queue.add(jr);
		}



	   @Override
	   protected void onSaveInstanceState(Bundle outState)
	    {
		      super.onSaveInstanceState(outState);
		      // These keys mirror the ones read back in onCreate; the tip fields are not written
		      // here.
		      outState.putSerializable("regId", reqid);
		      outState.putSerializable("vendorid", vendorid);
		      outState.putSerializable("totalPrice", totalPrice);
		      outState.putSerializable("totalDistance", totalDistance);
		      outState.putSerializable("totalTime", totalTime);
		      outState.putSerializable("pickupLocation", pickupLocation);
		      outState.putSerializable("pickupTime", pickupTime);
		      outState.putSerializable("dropLocation", dropLocation);
		      outState.putSerializable("dropTime", dropTime);
		      outState.putSerializable("avgspeed", avgspeed);
	    }

	   @Override
	   protected void onDestroy()
	    {
		      // Stops the dispatcher threads of the queue created in onCreate.
		      queue.stop();
		      super.onDestroy();
	    }

	   @Override
	   public void onBackPressed() 
	    {
		      // super finishes this activity, and HomeActivity is then started explicitly, the
		      // same route as the toolbar's up arrow.
		      super.onBackPressed();
		      Intent back = new Intent(UserInvoicepage.this, HomeActivity.class);
			  startActivity(back);
			  finish();
	        
	    }

}
